/*
 * Tests the launch path. Splash starts the next activity only after a delay, which afterWait polls
 * for, and MainActivity then copies the database so that TaminDbHelper can read two chapters. A
 * stored text_SizedV of "true" in PageSharedPrefs stops Splash from opening anything.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Splash waits, then opens MainActivity, which copies the database from the assets. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Polls every 100 ms for up to 50 rounds, about five seconds, and returns null if nothing was
     * started by then.
     */
    static Intent afterWait(Splash splash) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void withoutLicenceStateSplashOpensMainActivityWhichCopiesTheDatabase() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing is started at once, which shows the opening is delayed.
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
        Intent next = afterWait(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        // The database file must exist with content before the helper reads it.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("tamindb.db").length() > 0);
        TaminDbHelper helper = new TaminDbHelper(RuntimeEnvironment.getApplication());
        Cursor chapters = helper.getCategories();
        assertEquals(2, chapters.getCount());
        chapters.close();
        helper.close();
    }

    @Test
    public void withTheLicenceStateTrueMainActivityIsNotOpened() throws Exception {
        // The value is committed before Splash is built, so it is already in place when Splash
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("PageSharedPrefs", 0).edit().putString("text_SizedV", "true").commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(afterWait(splash));
    }
}

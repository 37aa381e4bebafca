/*
 * Base for the Robolectric screen tests. Before each test it builds the database through
 * TaminDbHelper, and its static helpers drive screens the way a user would. Every action ends with
 * idle, which runs the main looper for a span of virtual time so that posted work and animations
 * settle before assertions. follow reads the last started intent from the application shadow,
 * checks its target and starts that screen, so a chain of screens is walked one hop at a time.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * What the screen tests share: the database copied as MainActivity copies it on start, and the
 * user's steps, starting a screen, tapping, reading the popup on top and the screen opened next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Context context;

    @Before
    public void copyDatabase() {
        // The Robolectric application serves as the context for every helper that subclasses
        // create.
        context = RuntimeEnvironment.getApplication();
        TaminDbHelper helper = new TaminDbHelper(context);
        helper.createDatabase();
        // Closing releases this helper. Later steps open the database again through new helpers.
        helper.close();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, resume and visible before it is
        // returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Starts the screen that the given one opened last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second call with no new start returns
        // null. Tests use that to prove nothing more was opened.
        Intent next = shadowOf(from.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(View view) {
        view.performClick();
        idle(0);
    }

    static void tapRow(ListView list, int position) {
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one: position 3 with first visible 2 is child 1.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle(0);
    }

    /** Runs the step on a thread of its own and fails if it has not ended within ten seconds. */
    static void endsInTime(Runnable step) throws Exception {
        // A daemon thread lets the JVM exit even if the step never returns.
        ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        });
        // get with a timeout throws TimeoutException after ten seconds, and any failure inside the
        // step comes back wrapped in ExecutionException.
        worker.submit(step).get(10, TimeUnit.SECONDS);
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        return popup.getContentView();
    }

    static boolean popupShowing() {
        // Unlike popup, this expects a popup to have been shown and would throw
        // NullPointerException otherwise.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

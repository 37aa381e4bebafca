/*
 * Runs the app's start outside the normal test run, on a 360 by 640 dp xhdpi screen with native
 * graphics. It waits up to ten seconds for Splash to start a screen and builds MainActivity from
 * that intent. It then prints each tile's first child text and saves a PNG of the whole window.
 */
package com.almedex.bime.lawbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, as a user's launcher starts it: Splash, then after its wait
 * MainActivity, whose tile labels are printed and whose screen is saved to target/screens/main.png.
 * Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // Up to 100 rounds of 100 ms; a Splash that started nothing is reported by the explicit
        // AssertionError below.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("Splash opened no screen");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tiles = {R.id.linearGhavanin, R.id.linearEdameMataleb, R.id.linearFavs, R.id.linearNotes, R.id.linearHelp};
        for (int id : tiles) {
            // Each tile's first child is read as its label TextView; any other first child type
            // throws ClassCastException.
            System.out.println(((TextView) ((ViewGroup) main.findViewById(id)).getChildAt(0)).getText());
        }
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/main.png");
        // mkdirs creates target/screens before writing. The quality argument of 100 is ignored for
        // PNG, which is lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
    }
}

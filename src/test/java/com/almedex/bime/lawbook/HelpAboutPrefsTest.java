/*
 * Covers Help's texts and its link to settings, About's round trip back to MainActivity, and the
 * settings screen. The settings screen shows each stored preference as a label, opens a radio
 * popup per setting, stores the choice on OK, and resets to defaults. Help's test also measures a
 * JustifyText line that can fit only one word per line, under a ten-second limit.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Help, About and the settings screen, each opened from MainActivity. */
public class HelpAboutPrefsTest extends AppTest {

    @Test
    public void helpShowsItsTextsAndOpensSettings() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.linearHelp));
        Help help = follow(main, Help.class);
        View screen = help.getWindow().getDecorView();
        assertEquals("راهنمای برنامه", text(screen, R.id.aboutUsTextView1));
        assertEquals("فصل ها را از صفحه اصلی باز کنید.", text(screen, R.id.aboutUsTextView2));
        assertTrue(text(screen, R.id.aboutUsTextViewRest).contains("یادداشت"));
        // a justified line that holds a single word
        JustifyText line = new JustifyText(help);
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The word grows by appending the same text until it measures at least 200 pixels, so two
        // copies joined by a space cannot share a 300-pixel line.
        String word = "";
        while (line.getPaint().measureText(word) < 200) word += "بیمه";
        line.setText(word + " " + word);
        // measure runs on another thread, so a measure that never returns fails the test after ten
        // seconds instead of hanging it.
        endsInTime(() -> line.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED));
        tap(help.findViewById(R.id.ivSettings));
        follow(help, Prefs.class);
    }

    @Test
    public void aboutOpensAndReturns() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.ivAbout));
        AboutUs about = follow(main, AboutUs.class);
        // Back from About starts MainActivity again.
        about.onBackPressed();
        follow(about, MainActivity.class);
    }

    @Test
    public void settingsShowStoredValuesAndStoreEachChoice() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // These values are stored before the screen is built, so the labels must show them. Margin
        // and style are left unset and show their default labels.
        prefs.edit().putString("pref_fontSize", "20").putString("pref_lineSpace", "high")
                .putString("pref_textAlign", "justify").putString("pref_font", "iran_sans_medium").commit();
        // The controller is kept so that the same screen instance can be read again after each
        // choice.
        ActivityController<Prefs> controller = Robolectric.buildActivity(Prefs.class).setup();
        idle(0);
        View screen = controller.get().getWindow().getDecorView();
        assertEquals("20", text(screen, R.id.size));
        assertEquals("زیاد", text(screen, R.id.spacing));
        assertEquals("تراز", text(screen, R.id.align));
        assertEquals("ایران متوسط", text(screen, R.id.font));
        assertEquals("معمولی", text(screen, R.id.margin));
        assertEquals("سفید", text(screen, R.id.style));

        int[][] rows = {{R.id.size_bt, R.id.radio9, R.id.radio3}, {R.id.spacing_bt, R.id.radio3, R.id.radio1},
                {R.id.align_bt, R.id.radio4, R.id.radio2}, {R.id.font_bt, R.id.radio4, R.id.radio5},
                {R.id.margin_bt, R.id.radio2, R.id.radio3}, {R.id.style_bt, R.id.radio1, R.id.radio3}};
        for (int[] row : rows) {
            tap(controller.get().findViewById(row[0]));
            assertTrue(((RadioButton) popup().findViewById(row[1])).isChecked());
            ((RadioButton) popup().findViewById(row[2])).setChecked(true);
            // OK stores the checked option and closes the popup before the next row's button is
            // tapped.
            tap(popup().findViewById(R.id.txt_settings_ok));
        }
        // The chosen radios store 8, low, center, iran_sans_bold, high and black.
        assertEquals("8", prefs.getString("pref_fontSize", null));
        assertEquals("low", prefs.getString("pref_lineSpace", null));
        assertEquals("center", prefs.getString("pref_textAlign", null));
        assertEquals("iran_sans_bold", prefs.getString("pref_font", null));
        assertEquals("high", prefs.getString("pref_lineMargin", null));
        assertEquals("black", prefs.getString("pref_textStyle", null));
        // The labels refresh right after each OK.
        screen = controller.get().getWindow().getDecorView();
        assertEquals("8", text(screen, R.id.size));
        assertEquals("سیاه", text(screen, R.id.style));

        // Reset writes the defaults back, for example 14 for size and iran_sans_ultra_light for
        // font, and the labels follow.
        tap(controller.get().findViewById(R.id.returnToDefault));
        assertEquals("14", prefs.getString("pref_fontSize", null));
        assertEquals("iran_sans_ultra_light", prefs.getString("pref_font", null));
        assertEquals("14", text(controller.get().getWindow().getDecorView(), R.id.size));
    }
}

/*
 * Tests drive an article's reading settings popup in the reader opened by ReaderTest.open, and
 * check three things for each control: the value written to the default shared preferences, which
 * icon the popup marks as chosen, and the effect on the article page or its pager. The helpers are
 * shared across tests. settings taps the page's settings button and returns the shown popup, icon
 * reads which drawable resource an ImageView was built from, and prefs reads the same store the
 * app writes. Each test reopens the reader, so the popup must be opened again before its controls
 * are tapped. pageColour and textLuminance measure rendered colour.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The reading settings popup of an article: each choice is stored and applied to the page. */
public class ReadingSettingsTest extends AppTest {

    /**
     * Returns the resource id the ImageView's drawable was created from, read through
     * Robolectric's drawable shadow. This lets the tests tell a black (chosen) icon from a grey600
     * (not chosen) one without comparing pixels.
     */
    static int icon(View popup, int id) {
        return shadowOf(((ImageView) popup.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the article's reading settings popup. */
    static View settings(ArticleShowActivity reader) {
        // The popup exists only after the settings button is tapped; popup() then returns the
        // popup that is showing.
        tap(reader.findViewById(R.id.pageButtonSettings));
        return popup();
    }

    /**
     * This is the default preferences file that the reader's choices land in. Values are stored as
     * strings, so the tests compare "16", not 16.
     */
    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Test
    public void fontSizeStepsByTwoWithinItsBounds() {
        // The size starts at 14 and steps by two: one plus tap gives 16 in the store, in the label
        // and in the body text. The bounds are then tried by writing the store directly. From 40,
        // plus leaves 40; from 4, minus leaves 4; from 6, minus reaches 4. The checked range is
        // therefore 4 to 40.
        ArticleShowActivity reader = ReaderTest.open(1, "ghavanin");
        View popup = settings(reader);
        assertEquals("14", text(popup, R.id.fontSizeTV));
        tap(popup.findViewById(R.id.fontSizePlusIV));
        assertEquals("16", prefs().getString("pref_fontSize", null));
        assertEquals("16", text(popup, R.id.fontSizeTV));
        TextView body = ReaderTest.page(reader, "1").findViewById(R.id.textArticleText);
        // getTextSize is in pixels, and dividing by scaledDensity turns it back into sp, so a 16
        // sp setting must come out as 16 within 0.01.
        assertEquals(16f, body.getTextSize() / body.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // commit writes synchronously, so 40 is in the store before the next tap.
        prefs().edit().putString("pref_fontSize", "40").commit();
        tap(popup.findViewById(R.id.fontSizePlusIV));
        assertEquals("40", prefs().getString("pref_fontSize", null));
        prefs().edit().putString("pref_fontSize", "4").commit();
        tap(popup.findViewById(R.id.fontSizeMinusIV));
        assertEquals("4", text(popup, R.id.fontSizeTV));
        prefs().edit().putString("pref_fontSize", "6").commit();
        tap(popup.findViewById(R.id.fontSizeMinusIV));
        assertEquals("4", prefs().getString("pref_fontSize", null));
    }

    @Test
    public void spacingMarginAlignmentAndStyleAreStoredMarkedAndApplied() throws Exception {
        ArticleShowActivity reader = ReaderTest.open(1, "ghavanin");
        View popup = settings(reader);
        // Mid spacing is the default and already shows its black icon before any tap.
        assertEquals(R.drawable.ic_format_spacing_mid_black_24dp, icon(popup, R.id.fontSpacingMidIV));

        // Choosing high stores "high", turns the high icon black and the mid icon grey600, and
        // sets the body's line spacing multiplier to 1.4.
        tap(popup.findViewById(R.id.fontSpacingHighIV));
        assertEquals("high", prefs().getString("pref_lineSpace", null));
        assertEquals(R.drawable.ic_format_spacing_high_black_24dp, icon(popup, R.id.fontSpacingHighIV));
        assertEquals(R.drawable.ic_format_spacing_mid_grey600_24dp, icon(popup, R.id.fontSpacingMidIV));
        assertEquals(1.4f, ((TextView) ReaderTest.page(reader, "1").findViewById(R.id.textArticleText)).getLineSpacingMultiplier(), 0.001);

        // The low margin is applied to the pager's left margin, which reads 5 pixels here.
        tap(popup.findViewById(R.id.fontMarginLowIV));
        assertEquals("low", prefs().getString("pref_lineMargin", null));
        ViewPager pager = reader.findViewById(R.id.textMainPager);
        assertEquals(5, ((ViewGroup.MarginLayoutParams) pager.getLayoutParams()).leftMargin);

        // Justify hides the plain TextView and shows the TextViewEx, which starts with the same
        // article text.
        tap(popup.findViewById(R.id.fontFormatJustifyIV));
        assertEquals("justify", prefs().getString("pref_textAlign", null));
        assertEquals(R.drawable.ic_format_align_justify_black_24dp, icon(popup, R.id.fontFormatJustifyIV));
        View page = ReaderTest.page(reader, "1");
        assertEquals(View.GONE, page.findViewById(R.id.textArticleText).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.textArticleTextEx).getVisibility());
        assertTrue(text(page, R.id.textArticleTextEx).startsWith("بیمه عقدی است"));
        // a word wider than the page
        TextViewEx justified = page.findViewById(R.id.textArticleTextEx);
        // The word grows four letters at a time until its measured width reaches twice the view's
        // width. It then cannot fit on one line, so the justifying draw must cope with a single
        // unbreakable word.
        String word = "";
        while (justified.getPaint().measureText(word) < 2 * justified.getWidth()) word += "بیمه";
        justified.setJustifiedText(word, true);
        // The draw is run under endsInTime, so a draw that does not return on such a word is
        // reported as a failure.
        endsInTime(() -> justified.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))));
        // Left alignment brings the plain TextView back with LEFT | CENTER_VERTICAL gravity; the
        // page is looked up again after the tap instead of reusing the earlier reference.
        tap(popup.findViewById(R.id.fontFormatLeftIV));
        page = ReaderTest.page(reader, "1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.textArticleText).getVisibility());
        assertEquals(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL, ((TextView) page.findViewById(R.id.textArticleText)).getGravity());

        // Sepia is stored and its icon turns black, while the white style's icon shows grey600.
        tap(popup.findViewById(R.id.colorSyleSepiaIV));
        assertEquals("sepia", prefs().getString("pref_textStyle", null));
        assertEquals(R.drawable.ic_format_text_style_sepia_black_24dp, icon(popup, R.id.colorSyleSepiaIV));
        assertEquals(R.drawable.ic_format_text_style_white_grey600_24dp, icon(popup, R.id.colorSyleWhiteIV));
    }

    /** The colour that shows below the short article, where the page has no text. */
    static int pageColour(ArticleShowActivity reader) {
        // Draws the whole pager into a bitmap of its own size and samples the middle column two
        // pixels above the bottom edge. For a short article that point lies below the text, so it
        // gives the background colour.
        ViewPager pager = reader.findViewById(R.id.textMainPager);
        Bitmap shot = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        pager.draw(new Canvas(shot));
        return shot.getPixel(pager.getWidth() / 2, pager.getHeight() - 2);
    }

    static float textLuminance(View page, int id) {
        // Color.luminance is 0 for black and 1 for white; the style test treats under 0.1 as dark
        // and over 0.6 as light.
        return Color.luminance(((TextView) page.findViewById(id)).getCurrentTextColor());
    }

    /**
     * Native graphics mode makes draw produce real pixels, which pageColour needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textStyleColoursThePageAndItsText() {
        ArticleShowActivity reader = ReaderTest.open(1, "ghavanin");
        View popup = settings(reader);
        // The black style gives a page darker than 0.1 luminance, with light text in both the
        // plain and the justified text views.
        tap(popup.findViewById(R.id.colorSyleBlackIV));
        assertEquals("black", prefs().getString("pref_textStyle", null));
        assertTrue(Color.luminance(pageColour(reader)) < 0.1);
        View page = ReaderTest.page(reader, "1");
        assertTrue(textLuminance(page, R.id.textArticleText) > 0.6);
        assertTrue(textLuminance(page, R.id.textArticleTextEx) > 0.6);

        // The white style paints the page exactly Color.WHITE, with dark article text and a dark
        // note.
        tap(popup.findViewById(R.id.colorSyleWhiteIV));
        assertEquals(Color.WHITE, pageColour(reader));
        page = ReaderTest.page(reader, "1");
        assertTrue(textLuminance(page, R.id.textArticleText) < 0.1);
        assertTrue(textLuminance(page, R.id.textViewNote) < 0.1);
    }

    @Test
    public void fontPopupChecksTheStoredFontAndStoresTheChoice() {
        // The label shows the stored font's name, and the font popup checks radio1 for it.
        // Checking radio5 and pressing ok stores iran_sans_bold, updates the label in the settings
        // popup and closes the font popup.
        ArticleShowActivity reader = ReaderTest.open(1, "ghavanin");
        View settings = settings(reader);
        assertEquals("ایران خیلی نازک", text(settings, R.id.fontLabelTV));
        tap(settings.findViewById(R.id.fontLL));
        // popup() now returns the font popup, opened from the settings popup.
        View fonts = popup();
        assertTrue(((RadioButton) fonts.findViewById(R.id.radio1)).isChecked());
        ((RadioButton) fonts.findViewById(R.id.radio5)).setChecked(true);
        tap(fonts.findViewById(R.id.txt_settings_ok));
        assertEquals("iran_sans_bold", prefs().getString("pref_font", null));
        assertEquals("ایران ضخیم", text(settings, R.id.fontLabelTV));
        assertFalse(popupShowing());
    }

    @Test
    public void brightnessFollowsTheSystemAndNeedsThePermissionToChange() {
        // Brightness 128 in manual mode (0) is set before the reader opens. 128 of 255 is about 50
        // percent, so the seek bar starts at 50 and enabled.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Writing settings then follows the WRITE_SETTINGS permission, as on a device where the
        // user grants or withdraws it
        ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // With WRITE_SETTINGS granted, changes from the popup reach the system settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ArticleShowActivity reader = ReaderTest.open(1, "ghavanin");
        View popup = settings(reader);
        SeekBar seek = popup.findViewById(R.id.brightnessSeekBar);
        assertEquals(50, seek.getProgress());
        assertTrue(seek.isEnabled());

        // Progress 20 is written back as brightness 51, that is 20 percent of 255.
        seek.setProgress(20);
        assertEquals(51, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // Auto sets the mode to 1, disables the seek bar and marks the auto icon black.
        tap(popup.findViewById(R.id.brightnessAutoIV));
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        assertFalse(seek.isEnabled());
        assertEquals(R.drawable.ic_brightness_auto_black_24dp, icon(popup, R.id.brightnessAutoIV));

        // Once the permission is withdrawn, tapping auto again starts the
        // ACTION_MANAGE_WRITE_SETTINGS screen and leaves the mode at 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_SETTINGS);
        tap(popup.findViewById(R.id.brightnessAutoIV));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(reader).getNextStartedActivity().getAction());
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
    }
}

/*
 * Home screen of the app. On creation it reads the saved font choice and uses reflection to swap
 * Typeface's static default fonts for that asset. It then prepares the database through
 * TaminDbHelper and wires seven views to one click handler. Each handled click starts the matching
 * screen and finishes this activity, so returning here needs a fresh start of MainActivity. The
 * prefs field is set in onCreate and read later by onClick for the last page read.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    SharedPreferences prefs;
    TaminDbHelper database = null;

    public static void setAppFont(Context context, final String defaultFontNameToOverride,
                                  final String customFontFileNameInAssets) {
        // Loads the .ttf from the APK assets; the path is relative to the assets root, such as
        // fonts/iran_sans_light.ttf.
        final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        overrideTypeface(defaultFontNameToOverride, customFontTypeface);
    }

    protected static void overrideTypeface(final String defaultFontNameToOverride, final Typeface customFontTypeface) {
        try {
            // Looks up a static field of Typeface by name, such as DEFAULT or SANS_SERIF; a name
            // that does not exist lands in the NoSuchFieldException branch, which only logs and
            // leaves the platform font in place.
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // The target object is null because the field is static; afterwards any code reading
            // that Typeface constant gets the custom face.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The helper is closed right after createDatabase. A failed copy ends the app through the
     * Error that createDatabase throws rather than continuing without data.
     */
    public void openDatabase() {
        database = new TaminDbHelper(this);
        database.createDatabase();
        database.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the default exit transition with the close animation pair.
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
    }

    @Override
    public void onClick(View v) {
        Intent startIntent;
        // Each recognised view builds its own Intent; the default case returns, so a click from
        // any other view starts nothing and does not finish this screen.
        switch (v.getId()) {
            case R.id.linearGhavanin: startIntent = new Intent(getBaseContext(), CatBase.class); startIntent.putExtra("baseType", "ghavanin"); break;
            case R.id.linearFavs: startIntent = new Intent(getBaseContext(), CatBase.class); startIntent.putExtra("baseType", "favs"); break;
            case R.id.linearNotes: startIntent = new Intent(getBaseContext(), CatBase.class); startIntent.putExtra("baseType", "notes"); break;
            case R.id.linearEdameMataleb: startIntent = new Intent(getBaseContext(), ArticleShowActivity.class);
                                          startIntent.putExtra("baseType", "resume"); startIntent.putExtra("catName", "ادامه مطالعه");
                                          // Reopens the article last stored under lastPageID, or
                                          // ID 1 when nothing has been saved yet.
                                          startIntent.putExtra("articleID", prefs.getInt("lastPageID", 1)); break;
            case R.id.linearHelp: startIntent = new Intent(getBaseContext(), Help.class); break;
            case R.id.ivAbout: startIntent = new Intent(getBaseContext(), AboutUs.class); break;
            case R.id.ivSettings: startIntent = new Intent(getBaseContext(), Prefs.class); break;
            default: return;

        }
        startActivity(startIntent);
        // Finishing here removes the home screen from the back stack, so back on the next screen
        // does not land here.
        finish();
        overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImageView ivSettings, ivAbout;
        LinearLayout linearGhavanin, linearEdameMataleb, linearFavs, linearNotes, linearHelp;

        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The chain below passes each of the five known names through unchanged and maps a missing
        // or unknown value to iran_sans_ultra_light.
        String selectedFont = prefs.getString("pref_font", "iran_sans_ultra_light");
        String fontName;
        if (selectedFont.contentEquals("iran_sans_bold"))
            fontName = "iran_sans_bold";
        else if (selectedFont.contentEquals("iran_sans_medium"))
            fontName = "iran_sans_medium";
        else if (selectedFont.contentEquals("iran_sans_regular"))
            fontName = "iran_sans_regular";
        else if (selectedFont.contentEquals("iran_sans_light"))
            fontName = "iran_sans_light";
        else if (selectedFont.contentEquals("iran_sans_ultra_light"))
            fontName = "iran_sans_ultra_light";
        else fontName = "iran_sans_ultra_light";

        // Builds the asset path, for example iran_sans_bold becomes fonts/iran_sans_bold.ttf.
        fontName = "fonts/" + fontName + ".ttf";
        // The three overrides run before setContentView so the views inflated there already see
        // the replaced Typeface fields.
        setAppFont(getBaseContext(), "DEFAULT", fontName);
        setAppFont(getBaseContext(), "MONOSPACE", fontName);
        setAppFont(getBaseContext(), "SANS_SERIF", fontName);
        setContentView(R.layout.activity_main_base);
        getSupportActionBar().hide();
        // Runs on the main thread before the listeners are attached, so no tap can be handled
        // before the database step has finished.
        openDatabase();
        linearGhavanin = (LinearLayout) findViewById(R.id.linearGhavanin);
        linearEdameMataleb = (LinearLayout) findViewById(R.id.linearEdameMataleb);
        linearFavs = (LinearLayout) findViewById(R.id.linearFavs);
        linearNotes = (LinearLayout) findViewById(R.id.linearNotes);
        linearHelp = (LinearLayout) findViewById(R.id.linearHelp);
        ivSettings = (ImageView) findViewById(R.id.ivSettings);
        ivAbout = (ImageView) findViewById(R.id.ivAbout);
        linearGhavanin.setOnClickListener(this);
        linearEdameMataleb.setOnClickListener(this);
        linearFavs.setOnClickListener(this);
        linearNotes.setOnClickListener(this);
        linearHelp.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        ivAbout.setOnClickListener(this);
    }
}

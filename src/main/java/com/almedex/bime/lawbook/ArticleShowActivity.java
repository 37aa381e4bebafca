/*
 * Shows articles loaded from a local database in a swipeable pager, one article per page, with its
 * number, title, text, old-article wording, remark and corrige rows, and the user's note.
 * loadArticles fills four parallel lists, selects the requested article and wires the footer
 * buttons. The pager adapter builds each page from those lists plus per-article database queries,
 * and applyReadingSettings then styles that page from shared preferences. Pager positions run in
 * reverse of list order, so every handler converts currentIndex with size minus one minus index
 * before it reads a list. The settings, font and note popups write preferences or database rows
 * and then reset the adapter so the pages are rebuilt.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that holds the pager, its popups and the navigation back to the screen that opened it;
 * each page the adapter builds reassigns its view fields.
 */
public class ArticleShowActivity extends Activity {

	//initialize variables
	private List<String> titles = new ArrayList<>();
	/**
	 * Four parallel lists filled row by row in loadArticles, so one index refers to the same
	 * article in each; list index i is shown at pager position size - 1 - i. ids holds the _id
	 * column as strings, which is why lookups convert articleId with Integer.toString.
	 */
	private List<String> ids = new ArrayList<>();
	private List<String> texts = new ArrayList<>();
	private List<String> articleNumbers = new ArrayList<>();
	/**
	 * Created in loadArticles and used by every query after that; the favorite and note writes
	 * call openDatabase and close around their inserts, updates and deletes.
	 */
	TaminDbHelper database = null;
	/**
	 * Cursor over all articles; loadArticles closes it as soon as it has copied the rows into the
	 * lists.
	 */
	Cursor cursor;

	/**
	 * Radio button of the font popup. It is reassigned when that popup opens and again when its OK
	 * button reads the checked choice.
	 */
	RadioButton selectedRadio;
	/**
	 * Font name label inside the settings popup. It is assigned when that popup opens and written
	 * by the font popup's OK button, so the font popup depends on the settings popup having set
	 * it.
	 */
	TextView fontLabelView;

	/**
	 * Pager position of the article being shown, not a list index; titles.size() - currentIndex -
	 * 1 converts it to a list index. Once a known article is opened it stays between 0 and size -
	 * 1, and both the footer buttons and the page-change listener move it.
	 */
	int currentIndex;
	/**
	 * These view fields hold the views of the page the adapter built most recently, because
	 * instantiateItem reassigns all of them. applyReadingSettings and the note code act on
	 * whatever page that is.
	 */
	TextView numberView;
	TextView textView;
	TextView titleView;
	TextView noteView;
	/**
	 * TextViewEx twins of the plain text views. applyReadingSettings shows the twins for justify
	 * alignment and the plain views for the other three alignments.
	 */
	TextViewEx articleTextEx;
	TextView oldArticleView;
	TextViewEx oldArticleTextEx;
	TextViewEx remarkTextEx;
	TextViewEx corrigeTextEx;
	TextView corrigeView;
	TextView remarkView;
	/**
	 * Both come from the launching intent's extras. categoryName also fills the toolbar label, and
	 * baseType chooses where the back actions return.
	 */
	private String categoryName;
	private String baseType;
	ViewPager pager;
	/**
	 * _id of the article to open first, matched against ids in loadArticles; categoryId is handed
	 * back to CatDetailed when the user leaves.
	 */
	int articleId;
	int categoryId;
	/**
	 * Section layouts of the page built most recently. textExceptionLinearLayout wraps the remark,
	 * corrige and note sections and is hidden when all three are GONE.
	 */
	LinearLayout notesLinearLayout;
	LinearLayout remarksLinearLayout;
	LinearLayout corrigesLinearLayout;
	LinearLayout textExceptionLinearLayout;
	ArticlePagerAdapter adapter;
	ImageView iconView;
	/**
	 * Static, so every method and anonymous listener reads the same default preferences; onCreate
	 * assigns it before anything reads it.
	 */
	static SharedPreferences prefs;
	/**
	 * Bookmark icon in the footer. It switches between the outline and the filled drawable to show
	 * whether the current article has a favorites row.
	 */
	private ImageView favIcon;



	//change typeface to customized font
	public static void applyFontFromAsset(Context context, String fontName, String fontAssetName) {
		// Loads the font file from the app's assets and passes it to setTypefaceField, which
		// replaces the named static Typeface field. fontName must be a declared field of Typeface
		// such as DEFAULT; otherwise the lookup fails and only a stack trace is printed.
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		setTypefaceField(fontName, font);
	}


	//set new value to predefined typeface field
	protected static void setTypefaceField(String fieldName, Typeface value) {
		// Writes a static field of Typeface through reflection, so code that reads that field
		// afterwards anywhere in the process gets the new value. setAccessible lifts the Java
		// access check before the write. Both failure kinds are printed and otherwise ignored,
		// which leaves the old typeface in place.
		try {
			Field field = Typeface.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(null, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}


	//check whether the app may modify system settings such as brightness
	private boolean canWriteSettings () {
		// Below Android M, write access to system settings is treated as granted. From M on it
		// depends on Settings.System.canWrite, which the user grants on the system screen opened
		// by ACTION_MANAGE_WRITE_SETTINGS.
		boolean permission = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			 permission = true;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			permission = Settings.System.canWrite(this);
		}
		return permission;
	}


	//apply settings that are set from settings menu
	private void applyReadingSettings() {
		//create and initialize settings objects
		String prefFontSize = prefs.getString("pref_fontSize", "14");
		// Applies the six reading preferences to the view fields, which point at the page built
		// last. The method must therefore run after instantiateItem has filled them, or the first
		// view call fails on null. The defaults match those used by the settings popup, so a fresh
		// install reads size 14, mid spacing, mid margin, right alignment, white style and the
		// ultra-light font.
		String prefLineSpace = prefs.getString("pref_lineSpace", "mid");
		String prefLineMargin = prefs.getString("pref_lineMargin", "mid");
		String prefTextAlign = prefs.getString("pref_textAlign", "right");
		String prefTextStyle = prefs.getString("pref_textStyle", "white");
		String prefFont = prefs.getString("pref_font", "iran_sans_ultra_light");


		//set new typeface
		String mFont = "iran_sans_ultra_light";
		// Only the five known font keys are accepted, and any other stored value falls back to
		// ultra-light, so the path built below names one of five asset files. Example:
		// "iran_sans_medium" gives "fonts/iran_sans_medium.ttf".
		if (prefFont.contentEquals("iran_sans_bold"))
			mFont = "iran_sans_bold";
		else if (prefFont.contentEquals("iran_sans_medium"))
			mFont = "iran_sans_medium";
		else if (prefFont.contentEquals("iran_sans_regular"))
			mFont = "iran_sans_regular";
		else if (prefFont.contentEquals("iran_sans_light"))
			mFont = "iran_sans_light";
		else if (prefFont.contentEquals("iran_sans_ultra_light"))
			mFont = "iran_sans_ultra_light";
		// Three of Typeface's default families are replaced with the same file, so later reads of
		// any of them, monospace included, get the chosen font.
		applyFontFromAsset(getBaseContext(), "DEFAULT", "fonts/" + mFont + ".ttf");
		applyFontFromAsset(getBaseContext(), "MONOSPACE", "fonts/" + mFont + ".ttf");
		applyFontFromAsset(getBaseContext(), "SANS_SERIF", "fonts/" + mFont + ".ttf");


		//set new font size
		numberView.setTextSize(Integer.valueOf(prefFontSize));
		// The stored size is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException. The single-argument setTextSize takes the number in scaled pixels
		// (sp), and the parse is repeated for each of the eleven views.
		textView.setTextSize(Integer.valueOf(prefFontSize));
		titleView.setTextSize(Integer.valueOf(prefFontSize));
		oldArticleView.setTextSize(Integer.valueOf(prefFontSize));
		remarkView.setTextSize(Integer.valueOf(prefFontSize));
		corrigeView.setTextSize(Integer.valueOf(prefFontSize));
		noteView.setTextSize(Integer.valueOf(prefFontSize));
		articleTextEx.setTextSize(Integer.valueOf(prefFontSize));
		oldArticleTextEx.setTextSize(Integer.valueOf(prefFontSize));
		remarkTextEx.setTextSize(Integer.valueOf(prefFontSize));
		corrigeTextEx.setTextSize(Integer.valueOf(prefFontSize));


		//set new line space size
		if (prefLineSpace.contentEquals("low")) {
			// setLineSpacing(0, m) adds no extra pixels and multiplies the line height by m: 1.0
			// for low, 1.2 for mid and 1.4 for high. An unknown stored value leaves the spacing
			// the views already have.
			numberView.setLineSpacing(0, 1f);
			textView.setLineSpacing(0, 1f);
			titleView.setLineSpacing(0, 1f);
			oldArticleView.setLineSpacing(0, 1f);
			remarkView.setLineSpacing(0, 1f);
			corrigeView.setLineSpacing(0, 1f);
			noteView.setLineSpacing(0, 1f);
			articleTextEx.setLineSpacing(0, 1f);
			oldArticleTextEx.setLineSpacing(0, 1f);
			remarkTextEx.setLineSpacing(0, 1f);
			corrigeTextEx.setLineSpacing(0, 1f);
		}
		else if (prefLineSpace.contentEquals("mid")) {
			numberView.setLineSpacing(0, 1.2f);
			textView.setLineSpacing(0, 1.2f);
			titleView.setLineSpacing(0, 1.2f);
			oldArticleView.setLineSpacing(0, 1.2f);
			remarkView.setLineSpacing(0, 1.2f);
			corrigeView.setLineSpacing(0, 1.2f);
			noteView.setLineSpacing(0, 1.2f);
			articleTextEx.setLineSpacing(0, 1.2f);
			oldArticleTextEx.setLineSpacing(0, 1.2f);
			remarkTextEx.setLineSpacing(0, 1.2f);
			corrigeTextEx.setLineSpacing(0, 1.2f);
		}
		else if (prefLineSpace.contentEquals("high")) {
			numberView.setLineSpacing(0, 1.4f);
			textView.setLineSpacing(0, 1.4f);
			titleView.setLineSpacing(0, 1.4f);
			oldArticleView.setLineSpacing(0, 1.4f);
			remarkView.setLineSpacing(0, 1.4f);
			corrigeView.setLineSpacing(0, 1.4f);
			noteView.setLineSpacing(0, 1.4f);
			articleTextEx.setLineSpacing(0, 1.4f);
			oldArticleTextEx.setLineSpacing(0, 1.4f);
			remarkTextEx.setLineSpacing(0, 1.4f);
			corrigeTextEx.setLineSpacing(0, 1.4f);
		}
		//enable marquee on the title
		titleView.setSelected(true);


		//set new line margins
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) pager.getLayoutParams();
		// Margins go on the pager's layout params in raw pixels: 5, 10 or 15 on all four sides.
		// requestLayout makes the new margins take effect, and an unknown value leaves the
		// existing ones. The cast requires the pager's parent to give it margin-capable layout
		// params.
		int margin = 10;
		if (prefLineMargin.contentEquals("low")) {
			margin = 5;
			marginParams.setMargins(margin, margin, margin, margin);
			pager.requestLayout();
		}
		else if (prefLineMargin.contentEquals("mid")) {
			margin = 10;
			marginParams.setMargins(margin, margin, margin, margin);
			pager.requestLayout();
		}
		else if (prefLineMargin.contentEquals("high")) {
			margin = 15;
			marginParams.setMargins(margin, margin, margin, margin);
			pager.requestLayout();
		}


		//set new align
		int alignType = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		// Right, center and left set gravity on the seven plain views, show the plain text views
		// and hide the TextViewEx twins. Justify does the reverse and sets no gravity. An unknown
		// value changes neither gravity nor visibility.
		if (prefTextAlign.contentEquals("right")) {
			alignType = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			numberView.setGravity(alignType);
			textView.setGravity(alignType);
			titleView.setGravity(alignType);
			oldArticleView.setGravity(alignType);
			remarkView.setGravity(alignType);
			corrigeView.setGravity(alignType);
			noteView.setGravity(alignType);
			textView.setVisibility(View.VISIBLE);
			oldArticleView.setVisibility(View.VISIBLE);
			remarkView.setVisibility(View.VISIBLE);
			corrigeView.setVisibility(View.VISIBLE);
			articleTextEx.setVisibility(View.GONE);
			oldArticleTextEx.setVisibility(View.GONE);
			remarkTextEx.setVisibility(View.GONE);
			corrigeTextEx.setVisibility(View.GONE);
		}
		else if (prefTextAlign.contentEquals("center")) {
			alignType = Gravity.CENTER;
			numberView.setGravity(alignType);
			textView.setGravity(alignType);
			titleView.setGravity(alignType);
			oldArticleView.setGravity(alignType);
			remarkView.setGravity(alignType);
			corrigeView.setGravity(alignType);
			noteView.setGravity(alignType);
			textView.setVisibility(View.VISIBLE);
			oldArticleView.setVisibility(View.VISIBLE);
			remarkView.setVisibility(View.VISIBLE);
			corrigeView.setVisibility(View.VISIBLE);
			articleTextEx.setVisibility(View.GONE);
			oldArticleTextEx.setVisibility(View.GONE);
			remarkTextEx.setVisibility(View.GONE);
			corrigeTextEx.setVisibility(View.GONE);
		}
		else if (prefTextAlign.contentEquals("left")) {
			alignType = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			numberView.setGravity(alignType);
			textView.setGravity(alignType);
			titleView.setGravity(alignType);
			oldArticleView.setGravity(alignType);
			remarkView.setGravity(alignType);
			corrigeView.setGravity(alignType);
			noteView.setGravity(alignType);
			textView.setVisibility(View.VISIBLE);
			oldArticleView.setVisibility(View.VISIBLE);
			remarkView.setVisibility(View.VISIBLE);
			corrigeView.setVisibility(View.VISIBLE);
			articleTextEx.setVisibility(View.GONE);
			oldArticleTextEx.setVisibility(View.GONE);
			remarkTextEx.setVisibility(View.GONE);
			corrigeTextEx.setVisibility(View.GONE);
		}
		else if (prefTextAlign.contentEquals("justify")) {
			textView.setVisibility(View.GONE);
			oldArticleView.setVisibility(View.GONE);
			remarkView.setVisibility(View.GONE);
			corrigeView.setVisibility(View.GONE);
			articleTextEx.setVisibility(View.VISIBLE);
			oldArticleTextEx.setVisibility(View.VISIBLE);
			remarkTextEx.setVisibility(View.VISIBLE);
			corrigeTextEx.setVisibility(View.VISIBLE);
		}


		//set new text style: the page behind the text and the article's text colour
		int pageColor = getResources().getColor(R.color.style_white_page);
		// White applies unless sepia or black is stored. The page colour goes on the pager
		// background, which all pages share, while the text colour goes on the eleven views of the
		// page built last.
		int textColor = getResources().getColor(R.color.style_white_text);
		if (prefTextStyle.contentEquals("white")) {
			pageColor = getResources().getColor(R.color.style_white_page);
			textColor = getResources().getColor(R.color.style_white_text);
		}
		else if (prefTextStyle.contentEquals("sepia")) {
			pageColor = getResources().getColor(R.color.style_sepia_page);
			textColor = getResources().getColor(R.color.style_sepia_text);
		}
		else if (prefTextStyle.contentEquals("black")) {
			pageColor = getResources().getColor(R.color.style_black_page);
			textColor = getResources().getColor(R.color.style_black_text);
		}
		pager.setBackgroundColor(pageColor);
		numberView.setTextColor(textColor);
		textView.setTextColor(textColor);
		titleView.setTextColor(textColor);
		oldArticleView.setTextColor(textColor);
		remarkView.setTextColor(textColor);
		corrigeView.setTextColor(textColor);
		noteView.setTextColor(textColor);
		articleTextEx.setTextColor(textColor);
		oldArticleTextEx.setTextColor(textColor);
		remarkTextEx.setTextColor(textColor);
		corrigeTextEx.setTextColor(textColor);

	}

	//load articles to pager
	public void loadArticles() {
    	// Fills the lists from all article rows and selects the requested article, then installs
    	// the page transformer and the listeners of the footer buttons, the pager and the share
    	// icon. Callers must have set pager, adapter and iconView first, as onCreate does. Each
    	// add is followed by notifyDataSetChanged, so the adapter count, read from titles, keeps
    	// up with the rows as they arrive.
    	database = new TaminDbHelper(getBaseContext());
    	cursor = database.getAllArticles();      
    	while (cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String id = cursor.getString(cursor.getColumnIndex("_id"));
            String text = cursor.getString(cursor.getColumnIndex("text"));
            String articleNumber = cursor.getString(cursor.getColumnIndex("article_number"));
            titles.add(title);
            adapter.notifyDataSetChanged();
            ids.add(id);
            adapter.notifyDataSetChanged();
            texts.add(text);
            adapter.notifyDataSetChanged();
            articleNumbers.add(articleNumber);
            adapter.notifyDataSetChanged();
    	}
        cursor.close();
        Log.v("articleID",""+articleId);
        Log.v("indexOfarticleID",""+ids.indexOf(Integer.toString(articleId)));
        // Converts the list index of articleId into a pager position. Example: with five rows of
        // ids "1" to "5" and articleId 2, indexOf gives 1 and currentIndex = 5 - 1 - 1 = 3;
        // position 3 maps back to index 5 - 1 - 3 = 1, which is id "2". The id must be in ids.
        // Otherwise indexOf returns -1, currentIndex equals the list size, and the favorites
        // lookup below reads index -1 and throws; onCreate catches and prints that exception.
        currentIndex = titles.size() - ids.indexOf(Integer.toString(articleId)) - 1;
        pager.setCurrentItem(currentIndex);

        // The transformer is installed only from Honeycomb on, so earlier devices keep the plain
        // slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) pager.setPageTransformer(true, new DepthPageTransformer());

    	//footer navigation buttons
        LinearLayout buttonPrev = (LinearLayout) findViewById(R.id.pageButtonPrev);
        // buttonPrev raises the pager position, which shows an earlier row of the lists; buttonNext
        // does the reverse.
        LinearLayout buttonNext = (LinearLayout) findViewById(R.id.pageButtonNext);
        LinearLayout buttonSettings = (LinearLayout) findViewById(R.id.pageButtonSettings);
        LinearLayout buttonFav = (LinearLayout) findViewById(R.id.pageButtonFav);
        LinearLayout buttonNote = (LinearLayout) findViewById(R.id.pageButtonNote);

        favIcon = (ImageView) findViewById(R.id.pageIVFav);
    	TextView toolbarInfo = (TextView) findViewById(R.id.textViewCurrentMarhale);
    	toolbarInfo.setText(categoryName);
    	// The bookmark icon starts filled when at least one favorites row exists for the current
    	// article and as an outline when none does. After that, the pager listener and the
    	// bookmark button keep it in step.
    	Cursor favCursor = database.getFavoritesByArticle(ids.get(ids.size() - 1 - currentIndex));
        if (favCursor.getCount() == 0)
        	favIcon.setImageResource(R.drawable.ic_bookmark_plus_outline_grey600_36dp);
        else 
        	favIcon.setImageResource(R.drawable.ic_bookmark_grey600_36dp);
        favCursor.close();

        try {
        	// The runnable is posted to the main-thread looper and runs 500 ms later. It shows the
        	// current article's notes, re-sets the adapter so every page is rebuilt, returns the
        	// pager to currentIndex and recomputes the bottom section's visibility. The
        	// surrounding try covers only the posting; an exception thrown inside run is not
        	// caught here.
        	new Handler().postDelayed(new Runnable() {
        		@Override
        		public void run() {
        			//check whether note is available and show notes layout
        			Cursor notesCursor = database.getNotesByArticle(ids.get(ids.size() - 1 - currentIndex));
        			String text = "";
        			while (notesCursor.moveToNext()) {
        				String noteText = notesCursor.getString(notesCursor.getColumnIndex("text"));
        				// Note rows are joined with no separator. A single row shows as it stands,
        				// and no rows leave text empty, which hides the notes section.
        				text = text + noteText;
        			}
        			notesCursor.close();
        			if (text.length() > 0)
        				notesLinearLayout.setVisibility(View.VISIBLE);
        			else if (text.length() == 0)
        				notesLinearLayout.setVisibility(View.GONE);
        			noteView.setText(text);
            
        			pager.setAdapter(adapter);
        			// Every setAdapter call in this class is followed by
        			// setCurrentItem(currentIndex), so the rebuilt pager returns to the article
        			// being read instead of starting from its first position.
        			pager.setCurrentItem(currentIndex);

        			//hide bottom section if it is empty
        			if (remarksLinearLayout.getVisibility() == View.GONE && corrigesLinearLayout.getVisibility() == View.GONE && notesLinearLayout.getVisibility() == View.GONE) {
        				textExceptionLinearLayout.setVisibility(View.GONE);
        			} else
        				textExceptionLinearLayout.setVisibility(View.VISIBLE);
        		}
        	}, 500);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }


        //listener for pager and update information accordingly
    	pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    		@Override
    		public void onPageSelected(int position) {
    			// Uses the newly selected position, not currentIndex, to refresh the bookmark icon
    			// and the note section from the database, because currentIndex is only moved at
    			// the end of this method.
    			Cursor favCursor = database.getFavoritesByArticle(ids.get(ids.size() - 1 - position));
    			if (favCursor.getCount() == 0)
    				favIcon.setImageResource(R.drawable.ic_bookmark_plus_outline_grey600_36dp);
    			else 
    				favIcon.setImageResource(R.drawable.ic_bookmark_grey600_36dp);
    			favCursor.close();
				
    			Cursor notesCursor = database.getNotesByArticle(ids.get(ids.size() - 1 - position));
    			String text = "";
    			while (notesCursor.moveToNext()) {
    				String noteText = notesCursor.getString(notesCursor.getColumnIndex("text"));
    				text = text + noteText;
    			}
    			notesCursor.close();
    			if (text.length() > 0)
    				notesLinearLayout.setVisibility(View.VISIBLE);
    			else if (text.length() == 0)
    				notesLinearLayout.setVisibility(View.GONE);
    			noteView.setText(text);

				
				// These layouts are the fields the adapter assigned last, so the check follows
				// whichever page was built most recently.
				if (remarksLinearLayout.getVisibility() == View.GONE && corrigesLinearLayout.getVisibility() == View.GONE && notesLinearLayout.getVisibility() == View.GONE) {
					textExceptionLinearLayout.setVisibility(View.GONE);
				} else
					textExceptionLinearLayout.setVisibility(View.VISIBLE);

    			// currentIndex moves one step toward position rather than being set to it. After a
    			// footer button press it already equals position and is left unchanged.
    			if (position < currentIndex)
    				currentIndex--;
    			else if (position > currentIndex)
    				currentIndex++;
    		}

    		@Override
    		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    		}

    		@Override
    		public void onPageScrollStateChanged(int state) {
    		}
    	});

        buttonPrev.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// The upper bound keeps currentIndex at most size - 1, the last pager position; at
        		// that end the press does nothing.
        		if (currentIndex < (titles.size() - 1))
        			try {
        				currentIndex++;
        				pager.setCurrentItem(currentIndex);
        			} catch (Exception e) {
        				e.printStackTrace();    		            	        
        			}
        	}
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// The lower bound stops at position 0, which shows the last row of the lists.
        		if (currentIndex > 0)
        			try {
        				currentIndex--;
        				pager.setCurrentItem(currentIndex);
        			} catch (Exception e) {
        				e.printStackTrace();    		            	        
        			}
        	}
        });
        
        buttonSettings.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		showSettingsPopup();
        	}
        });
        
        buttonFav.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Toggles the favorite. The cursor is queried before openDatabase, so its count
        		// reflects the state before this press. With no row, one is inserted with the
        		// article's id and title and the icon is filled; with a row, it is deleted and the
        		// outline icon comes back.
        		Cursor favCursor = database.getFavoritesByArticle(ids.get(titles.size()-currentIndex-1));
        		database.openDatabase();
        		if (favCursor.getCount() == 0) {
        			database.insertFavorite(ids.get(titles.size() - currentIndex - 1), titles.get(titles.size() - currentIndex - 1));
        			favIcon.setImageResource(R.drawable.ic_bookmark_grey600_36dp);
        		} else {
        			database.deleteFavorite(ids.get(titles.size() - currentIndex - 1));
        			favIcon.setImageResource(R.drawable.ic_bookmark_plus_outline_grey600_36dp);
        		}
        		favCursor.close();
        		database.close();

        	}
        });
        
        buttonNote.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		showNotePopup(ids.get(titles.size()-currentIndex-1));
        	}
        });

        iconView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		//share content
        		try {
        			// Builds a plain-text share message for the current article. Example: title T,
        			// old-article title O, text X and one remark R give "T\n\nO\nX\nR\n", and
        			// dropping the last character yields "T\n\nO\nX\nR". Only the first
        			// old-article row is used, while every remark and corrige row is appended. The
        			// progress dialog is shown and cancelled within this same click.
        			final ProgressDialog dialog = new ProgressDialog(ArticleShowActivity.this);
        			dialog.setMessage("جمع آوری اطلاعات"); // Setting Message
        			dialog.setCancelable(false);
        			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        			dialog.show();
        			String subject = titles.get(titles.size() - currentIndex - 1) + "\n\n";
					Cursor oldArticlesCursor = database.getOldArticles(ids.get(titles.size() - currentIndex - 1));
					oldArticlesCursor.moveToFirst();
					if (oldArticlesCursor.getCount() != 0) {
						String labelText = oldArticlesCursor.getString(oldArticlesCursor.getColumnIndex("title"));
						subject = subject + labelText + "\n";
					}
					oldArticlesCursor.close();
        			subject = subject + texts.get(titles.size() - currentIndex - 1) + "\n";
        			Cursor remarksCursor = database.getRemarksByArticle(ids.get(titles.size() - currentIndex - 1));
        			if (remarksCursor.getCount() != 0)
        				while (remarksCursor.moveToNext()) {
        					String reText = remarksCursor.getString(remarksCursor.getColumnIndex("title"));
        					subject = subject + reText + "\n";
        				}
        			remarksCursor.moveToFirst();
        			remarksCursor.close();
        			Cursor corrigesCursor = database.getCorrigeByArticle(ids.get(titles.size() - currentIndex - 1));
        			if (corrigesCursor.getCount() != 0) {
        				while (corrigesCursor.moveToNext()) {
        					String reText = corrigesCursor.getString(corrigesCursor.getColumnIndex("title"));
        					subject = subject + reText + "\n";
        				}
        			}
					try {
						// Removes the trailing newline. The subject begins with the title plus two
						// newlines, so it has at least two characters here.
						subject = subject.substring(0, subject.length() - 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
        			// Removes only the line-break, bold and underline tags; any other tags or
        			// entities in the stored text stay in the shared message as they are.
        			String cleanText = subject.replace("<br/>", "").replace("</u>", "").replace("<u>","").replace("</b>","").replace("<b>","");
        			Intent sendIntent = new Intent(Intent.ACTION_SEND);
        			sendIntent.setType("text/plain");
        			sendIntent.putExtra(Intent.EXTRA_SUBJECT, titles.get(titles.size() - currentIndex - 1));
        			sendIntent.putExtra(Intent.EXTRA_TEXT, cleanText);
        			// The chooser lists apps that accept ACTION_SEND with text/plain.
        			// EXTRA_SUBJECT carries the title alone, while EXTRA_TEXT carries the whole
        			// cleaned message.
        			startActivity(Intent.createChooser(sendIntent, "اشتراک توسط:"));
        			dialog.cancel();
        			corrigesCursor.close();

	        	} catch (Exception e){
	        		e.printStackTrace();
	        	}
        	}
        });
	}

	//show font selection popup window
	protected void showFontPopup(int selectedIndex) {
		// selectedIndex is the view id of the radio button to pre-check, chosen by the caller from
		// the stored font key. An id not found in the inflated layout makes findViewById return
		// null and setChecked fail. The popup fills the screen and takes focus, and tapping its
		// background or Cancel dismisses it without changes.
		LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = inflater.inflate(R.layout.settings_font, (ViewGroup) findViewById(R.id.settings_font_layout));
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, -1, -1);
		//hide popup onLayoutClick
		LinearLayout backFontLayout = (LinearLayout) popupView.findViewById(R.id.settings_font_bg);
		backFontLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		final RadioGroup radioGrp = (RadioGroup) popupView.findViewById(R.id.radioGroupFont);
		selectedRadio = (RadioButton) popupView.findViewById(selectedIndex);
		selectedRadio.setChecked(true);
		TextView cancelButton = (TextView) popupView.findViewById(R.id.txt_settings_cancel);
		TextView okButton = (TextView) popupView.findViewById(R.id.txt_settings_ok);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int selectedId = radioGrp.getCheckedRadioButtonId();
				selectedRadio = (RadioButton) popupView.findViewById(selectedId);
				String fontValue = "iran_sans_ultra_light";
				SharedPreferences.Editor editor = prefs.edit();
				// Maps the checked button's label text to a stored font key, and a label matching
				// none of the five keeps the ultra-light key. The label shown in the settings
				// popup is then derived back from that key, so it names the font actually stored.
				if (selectedRadio.getText().toString().contentEquals("ایران ضخیم"))
					fontValue = "iran_sans_bold";
				else if (selectedRadio.getText().toString().contentEquals("ایران متوسط"))
					fontValue = "iran_sans_medium";
				else if (selectedRadio.getText().toString().contentEquals("ایران معمولی"))
					fontValue = "iran_sans_regular";
				else if (selectedRadio.getText().toString().contentEquals("ایران نازک"))
					fontValue = "iran_sans_light";
				else if (selectedRadio.getText().toString().contentEquals("ایران خیلی نازک"))
					fontValue = "iran_sans_ultra_light";
				if (fontValue.contentEquals("iran_sans_bold"))
					fontLabelView.setText("ایران ضخیم");
				else if (fontValue.contentEquals("iran_sans_medium"))
					fontLabelView.setText("ایران متوسط");
				else if (fontValue.contentEquals("iran_sans_regular"))
					fontLabelView.setText("ایران معمولی");
				else if (fontValue.contentEquals("iran_sans_light"))
					fontLabelView.setText("ایران نازک");
				else if (fontValue.contentEquals("iran_sans_ultra_light"))
					fontLabelView.setText("ایران خیلی نازک");
				// commit updates the preferences before it returns, so applyReadingSettings right
				// after reads the new key from prefs.
				editor.putString("pref_font", fontValue);
				editor.commit();
				popupWindow.dismiss();
				// Re-styling the last built page alone is not enough. Re-setting the adapter
				// rebuilds every page, each page calls applyReadingSettings in instantiateItem,
				// and setCurrentItem returns the pager to the article being read.
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});
	}
	
	//show note popup window
	protected void showNotePopup(final String articleID) {
    	// Edits the note of articleID. The note cursor opened here stays open while the popup is
    	// shown, so its count can decide between update, insert and delete when the button is
    	// pressed; both the button and a background tap close it. Only the first note row prefills
    	// the editor.
    	LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    	final View popupView = inflater.inflate(R.layout.note_popup, (ViewGroup) findViewById(R.id.go_to_layout));
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    	popupWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, -1, -1);
        LinearLayout backgroundView = (LinearLayout) popupView.findViewById(R.id.go_to_back);
        final EditText note = (EditText) popupView.findViewById(R.id.editTextNote);
        TextView closeBtn = (TextView) popupView.findViewById(R.id.txt_settings_accept);
        final Cursor noteCursor = database.getNotesByArticle(articleID);
        if (noteCursor.getCount() != 0) {
        	noteCursor.moveToFirst();
        	String noteText = noteCursor.getString(noteCursor.getColumnIndex("text"));
        	note.setText(noteText);
        }
        //hide popup layout on click
    	backgroundView.setOnClickListener(new View.OnClickListener() {
					
    		@Override
    		public void onClick(View v) {
    			popupWindow.dismiss();
        		noteCursor.close();
        	}
		});
        closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-empty text updates the existing row or inserts a new one. Empty text deletes
				// the row if one exists, so clearing the editor removes the note. Each write is
				// wrapped in openDatabase and close.
				if (!note.getText().toString().contentEquals("")) {
					notesLinearLayout.setVisibility(View.VISIBLE);
					database.openDatabase();
					if (noteCursor.getCount() != 0)
						database.updateNote(articleID, note.getText().toString());
					else
						database.insertNote(articleID, note.getText().toString());
					database.close();
				}else {
					notesLinearLayout.setVisibility(View.GONE);
					if (noteCursor.getCount() != 0) {
						database.openDatabase();
						database.deleteNote(articleID);
						database.close();
					}
				}
				noteCursor.close();
				// The note view and section layouts here belong to the page built last. Re-setting
				// the adapter rebuilds all pages from the database, which brings the saved note
				// onto the current article.
				noteView.setText(note.getText().toString());
				pager.setAdapter(adapter);
	        	pager.setCurrentItem(currentIndex);
				popupWindow.dismiss();
				
				if (remarksLinearLayout.getVisibility() == View.GONE && corrigesLinearLayout.getVisibility() == View.GONE && notesLinearLayout.getVisibility() == View.GONE) {
					textExceptionLinearLayout.setVisibility(View.GONE);
				} else
					textExceptionLinearLayout.setVisibility(View.VISIBLE);
			}
		});
        
	}
	
	//show settings popup window
	protected void showSettingsPopup() {
		//create and initialize objects
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    	// Opens the reading-settings popup. It marks the stored choice of each setting with a
    	// black icon and the other choices grey. Each control stores its new value, updates the
    	// icons, re-applies the settings and rebuilds the pages. It also assigns fontLabelView,
    	// which the font popup opened from here writes to.
    	final View popupView = inflater.inflate(R.layout.settings_popup, (ViewGroup) findViewById(R.id.go_to_layout));
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
    	popupWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, -1, -1);
        LinearLayout backgroundView = (LinearLayout) popupView.findViewById(R.id.go_to_back);
        LinearLayout fontLayout = (LinearLayout) popupView.findViewById(R.id.fontLL);
        fontLabelView = (TextView) popupView.findViewById(R.id.fontLabelTV);
        final ImageView fontSizePlusButton = (ImageView) popupView.findViewById(R.id.fontSizePlusIV);
        final ImageView fontSizeMinusButton = (ImageView) popupView.findViewById(R.id.fontSizeMinusIV);
        final TextView fontSizeTextView = (TextView) popupView.findViewById(R.id.fontSizeTV);
        final ImageView colorSyleBlack = (ImageView) popupView.findViewById(R.id.colorSyleBlackIV);
        final ImageView colorSyleSepia = (ImageView) popupView.findViewById(R.id.colorSyleSepiaIV);
        final ImageView colorSyleWhite = (ImageView) popupView.findViewById(R.id.colorSyleWhiteIV);
        final ImageView fontFormatJustify = (ImageView) popupView.findViewById(R.id.fontFormatJustifyIV);
        final ImageView fontFormatLeft = (ImageView) popupView.findViewById(R.id.fontFormatLeftIV);
        final ImageView fontFormatCenter = (ImageView) popupView.findViewById(R.id.fontFormatCenterIV);
        final ImageView fontFormatRight = (ImageView) popupView.findViewById(R.id.fontFormatRightIV);
        final ImageView fontSpaceHigh = (ImageView) popupView.findViewById(R.id.fontSpacingHighIV);
        final ImageView fontSpaceMid = (ImageView) popupView.findViewById(R.id.fontSpacingMidIV);
        final ImageView fontSpaceLow = (ImageView) popupView.findViewById(R.id.fontSpacingLowIV);
        final ImageView fontMarginHigh = (ImageView) popupView.findViewById(R.id.fontMarginHighIV);
        final ImageView fontMarginMid = (ImageView) popupView.findViewById(R.id.fontMarginMidIV);
        final ImageView fontMarginLow = (ImageView) popupView.findViewById(R.id.fontMarginLowIV);
        final ImageView brightnessAuto = (ImageView) popupView.findViewById(R.id.brightnessAutoIV);
        final SeekBar brightnessSeek = (SeekBar) popupView.findViewById(R.id.brightnessSeekBar);
        try {
            int curBrightnessValue = Settings.System.getInt(
                    getBaseContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            int autoBrightness = Settings.System.getInt(
                    getBaseContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);

            // The bar is enabled only in manual mode. If either setting is missing, the exception
            // is printed and the bar and icon stay as inflated.
            if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                // System brightness runs from 0 to 255, and the code scales it to 0 to 100 for the
                // bar. Example: brightness 128 gives 128 * 100 / 255 = 50 with integer division,
                // and moving the bar to 50 later writes 50 * 255 / 100 = 127, so a round trip can
                // lose a step. The bar is set before its listener is attached below, so this does
                // not write brightness.
                int curBrightness = curBrightnessValue * 100 / 255;
                brightnessSeek.setEnabled(true);
                brightnessSeek.setProgress(curBrightness);
                brightnessAuto.setImageResource(R.drawable.ic_brightness_auto_grey600_24dp);
            }
            else if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                int curBrightness = curBrightnessValue * 100 / 255;
                brightnessSeek.setEnabled(false);
                brightnessSeek.setProgress(curBrightness);
                brightnessAuto.setImageResource(R.drawable.ic_brightness_auto_black_24dp);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }


		//get present settings
		String prefFontSize = prefs.getString("pref_fontSize", "14");
		// Same keys and defaults as in applyReadingSettings. A stored value that matches none of a
		// setting's options leaves that setting's icons as inflated.
		String prefLineSpace = prefs.getString("pref_lineSpace", "mid");
		String prefLineMargin = prefs.getString("pref_lineMargin", "mid");
		String prefTextAlign = prefs.getString("pref_textAlign", "right");
		String prefTextStyle = prefs.getString("pref_textStyle", "white");
		String prefFont = prefs.getString("pref_font", "iran_sans_ultra_light");


		//apply current settings
		fontSizeTextView.setText(prefFontSize);

		if (prefLineSpace.contentEquals("low")) {
			fontSpaceLow.setImageResource(R.drawable.ic_format_spacing_low_black_24dp);
			fontSpaceMid.setImageResource(R.drawable.ic_format_spacing_mid_grey600_24dp);
			fontSpaceHigh.setImageResource(R.drawable.ic_format_spacing_high_grey600_24dp);
		} else if (prefLineSpace.contentEquals("mid")) {
			fontSpaceLow.setImageResource(R.drawable.ic_format_spacing_low_grey600_24dp);
			fontSpaceMid.setImageResource(R.drawable.ic_format_spacing_mid_black_24dp);
			fontSpaceHigh.setImageResource(R.drawable.ic_format_spacing_high_grey600_24dp);
		} else if (prefLineSpace.contentEquals("high")) {
			fontSpaceLow.setImageResource(R.drawable.ic_format_spacing_low_grey600_24dp);
			fontSpaceMid.setImageResource(R.drawable.ic_format_spacing_mid_grey600_24dp);
			fontSpaceHigh.setImageResource(R.drawable.ic_format_spacing_high_black_24dp);
		}
		
		if (prefFont.contentEquals("iran_sans_bold"))
			fontLabelView.setText("ایران ضخیم");
		else if (prefFont.contentEquals("iran_sans_medium"))
			fontLabelView.setText("ایران متوسط");
		else if (prefFont.contentEquals("iran_sans_regular"))
			fontLabelView.setText("ایران معمولی");
		else if (prefFont.contentEquals("iran_sans_light"))
			fontLabelView.setText("ایران نازک");
		else if (prefFont.contentEquals("iran_sans_ultra_light"))
			fontLabelView.setText("ایران خیلی نازک");
		
		if (prefTextStyle.contentEquals("white")) {
			colorSyleWhite.setImageResource(R.drawable.ic_format_text_style_white_black_24dp);
			colorSyleSepia.setImageResource(R.drawable.ic_format_text_style_sepia_grey600_24dp);
			colorSyleBlack.setImageResource(R.drawable.ic_format_text_style_black_grey600_24dp);
		} else if (prefTextStyle.contentEquals("sepia")) {
			colorSyleWhite.setImageResource(R.drawable.ic_format_text_style_white_grey600_24dp);
			colorSyleSepia.setImageResource(R.drawable.ic_format_text_style_sepia_black_24dp);
			colorSyleBlack.setImageResource(R.drawable.ic_format_text_style_black_grey600_24dp);
		} else if (prefTextStyle.contentEquals("black")) {
			colorSyleWhite.setImageResource(R.drawable.ic_format_text_style_white_grey600_24dp);
			colorSyleSepia.setImageResource(R.drawable.ic_format_text_style_sepia_grey600_24dp);
			colorSyleBlack.setImageResource(R.drawable.ic_format_text_style_black_black_24dp);
		}
		
		if (prefLineMargin.contentEquals("low")) {
			fontMarginLow.setImageResource(R.drawable.ic_format_margin_low_black_24dp);
			fontMarginMid.setImageResource(R.drawable.ic_format_margin_mid_grey600_24dp);
			fontMarginHigh.setImageResource(R.drawable.ic_format_margin_high_grey600_24dp);
		} else if (prefLineMargin.contentEquals("mid")) {
			fontMarginLow.setImageResource(R.drawable.ic_format_margin_low_grey600_24dp);
			fontMarginMid.setImageResource(R.drawable.ic_format_margin_mid_black_24dp);
			fontMarginHigh.setImageResource(R.drawable.ic_format_margin_high_grey600_24dp);
		} else if (prefLineMargin.contentEquals("high")) {
			fontMarginLow.setImageResource(R.drawable.ic_format_margin_low_grey600_24dp);
			fontMarginMid.setImageResource(R.drawable.ic_format_margin_mid_grey600_24dp);
			fontMarginHigh.setImageResource(R.drawable.ic_format_margin_high_black_24dp);
		}
		
		if (prefTextAlign.contentEquals("right")) {
			fontFormatRight.setImageResource(R.drawable.ic_format_align_right_black_24dp);
			fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_grey600_24dp);
			fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_grey600_24dp);
			fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_grey600_24dp);
		} else if (prefTextAlign.contentEquals("center")) {
			fontFormatRight.setImageResource(R.drawable.ic_format_align_right_grey600_24dp);
			fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_black_24dp);
			fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_grey600_24dp);
			fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_grey600_24dp);
		} else if (prefTextAlign.contentEquals("left")) {
			fontFormatRight.setImageResource(R.drawable.ic_format_align_right_grey600_24dp);
			fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_grey600_24dp);
			fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_black_24dp);
			fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_grey600_24dp);
		} else if (prefTextAlign.contentEquals("justify")) {
			fontFormatRight.setImageResource(R.drawable.ic_format_align_right_grey600_24dp);
			fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_grey600_24dp);
			fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_grey600_24dp);
			fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_black_24dp);
		}


		//onLayoutClick events for controls
		fontLayout.setOnClickListener(new View.OnClickListener() {
			// Maps the stored font key to one of five radio ids, defaulting to radio1, and opens
			// the font popup over this one.
			public void onClick(View v) {
				int selectedIndex = R.id.radio1;
				String prefFont = prefs.getString("pref_font", "iran_sans_ultra_light");
				if (prefFont.contentEquals("iran_sans_ultra_light"))
					selectedIndex = R.id.radio1;
				else if (prefFont.contentEquals("iran_sans_light"))
					selectedIndex = R.id.radio2;
				else if (prefFont.contentEquals("iran_sans_regular"))
					selectedIndex = R.id.radio3;
				else if (prefFont.contentEquals("iran_sans_medium"))
					selectedIndex = R.id.radio4;
				else if (prefFont.contentEquals("iran_sans_bold"))
					selectedIndex = R.id.radio5;

				showFontPopup(selectedIndex);
			}
		});

		fontSizePlusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sizes below 40 grow by 2, so starting from the default 14 the sizes stay even
				// and stop at 40; at 40 the same value is written back. Example: 38 becomes 40,
				// and 40 stays 40.
				int fontSize = Integer.valueOf(prefs.getString("pref_fontSize", "14"));
				if (fontSize < 40)
					fontSize = fontSize + 2;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_fontSize", Integer.toString(fontSize));
				editor.commit();
				fontSizeTextView.setText(Integer.toString(fontSize));
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		fontSizeMinusButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int fontSize = Integer.valueOf(prefs.getString("pref_fontSize", "14"));
				// Only sizes above 4 shrink, so 6 becomes 4 and 4 stays 4; the value is stored and
				// the pages rebuilt either way.
				if (fontSize > 4)
					fontSize = fontSize - 2;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_fontSize", Integer.toString(fontSize));
				editor.commit();
				fontSizeTextView.setText(Integer.toString(fontSize));
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});	    


		// Each style button stores its key, marks itself black and the other two grey, then
		// re-applies the settings. The rebuild is needed because only the pager background is
		// shared, while the text colours sit on each page's own views.
		colorSyleBlack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				colorSyleWhite.setImageResource(R.drawable.ic_format_text_style_white_grey600_24dp);
				colorSyleSepia.setImageResource(R.drawable.ic_format_text_style_sepia_grey600_24dp);
				colorSyleBlack.setImageResource(R.drawable.ic_format_text_style_black_black_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_textStyle", "black");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		colorSyleSepia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				colorSyleWhite.setImageResource(R.drawable.ic_format_text_style_white_grey600_24dp);
				colorSyleSepia.setImageResource(R.drawable.ic_format_text_style_sepia_black_24dp);
				colorSyleBlack.setImageResource(R.drawable.ic_format_text_style_black_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_textStyle", "sepia");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		colorSyleWhite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				colorSyleWhite.setImageResource(R.drawable.ic_format_text_style_white_black_24dp);
				colorSyleSepia.setImageResource(R.drawable.ic_format_text_style_sepia_grey600_24dp);
				colorSyleBlack.setImageResource(R.drawable.ic_format_text_style_black_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_textStyle", "white");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		// The alignment buttons store one of four keys. Justify swaps the plain text views for
		// their TextViewEx twins on every rebuilt page.
		fontFormatJustify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontFormatRight.setImageResource(R.drawable.ic_format_align_right_grey600_24dp);
				fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_grey600_24dp);
				fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_grey600_24dp);
				fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_black_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_textAlign", "justify");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		fontFormatLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontFormatRight.setImageResource(R.drawable.ic_format_align_right_grey600_24dp);
				fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_grey600_24dp);
				fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_black_24dp);
				fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_textAlign", "left");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		fontFormatCenter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontFormatRight.setImageResource(R.drawable.ic_format_align_right_grey600_24dp);
				fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_black_24dp);
				fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_grey600_24dp);
				fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_textAlign", "center");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});		

		fontFormatRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontFormatRight.setImageResource(R.drawable.ic_format_align_right_black_24dp);
				fontFormatCenter.setImageResource(R.drawable.ic_format_align_center_grey600_24dp);
				fontFormatLeft.setImageResource(R.drawable.ic_format_align_left_grey600_24dp);
				fontFormatJustify.setImageResource(R.drawable.ic_format_align_justify_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_textAlign", "right");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});
		
		// The spacing buttons store low, mid or high, which applyReadingSettings maps to
		// line-height multipliers of 1.0, 1.2 and 1.4.
		fontSpaceHigh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontSpaceLow.setImageResource(R.drawable.ic_format_spacing_low_grey600_24dp);
				fontSpaceMid.setImageResource(R.drawable.ic_format_spacing_mid_grey600_24dp);
				fontSpaceHigh.setImageResource(R.drawable.ic_format_spacing_high_black_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_lineSpace", "high");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});		

		fontSpaceMid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontSpaceLow.setImageResource(R.drawable.ic_format_spacing_low_grey600_24dp);
				fontSpaceMid.setImageResource(R.drawable.ic_format_spacing_mid_black_24dp);
				fontSpaceHigh.setImageResource(R.drawable.ic_format_spacing_high_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_lineSpace", "mid");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		fontSpaceLow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontSpaceLow.setImageResource(R.drawable.ic_format_spacing_low_black_24dp);
				fontSpaceMid.setImageResource(R.drawable.ic_format_spacing_mid_grey600_24dp);
				fontSpaceHigh.setImageResource(R.drawable.ic_format_spacing_high_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_lineSpace", "low");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		// The margin buttons store low, mid or high, which applyReadingSettings maps to pager
		// margins of 5, 10 and 15 pixels.
		fontMarginHigh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontMarginLow.setImageResource(R.drawable.ic_format_margin_low_grey600_24dp);
				fontMarginMid.setImageResource(R.drawable.ic_format_margin_mid_grey600_24dp);
				fontMarginHigh.setImageResource(R.drawable.ic_format_margin_high_black_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_lineMargin", "high");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});		

		fontMarginMid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontMarginLow.setImageResource(R.drawable.ic_format_margin_low_grey600_24dp);
				fontMarginMid.setImageResource(R.drawable.ic_format_margin_mid_black_24dp);
				fontMarginHigh.setImageResource(R.drawable.ic_format_margin_high_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_lineMargin", "mid");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});

		fontMarginLow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fontMarginLow.setImageResource(R.drawable.ic_format_margin_low_black_24dp);
				fontMarginMid.setImageResource(R.drawable.ic_format_margin_mid_grey600_24dp);
				fontMarginHigh.setImageResource(R.drawable.ic_format_margin_high_grey600_24dp);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("pref_lineMargin", "low");
				editor.commit();
				applyReadingSettings();
				pager.setAdapter(adapter);
				pager.setCurrentItem(currentIndex);
			}
		});		

		brightnessAuto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Toggles system brightness between automatic and manual. Without write access
					// the system permission screen opens instead and nothing changes, so the user
					// must press again after granting. Manual mode enables the bar, and automatic
					// mode disables it. A missing setting or a refused write is printed by the
					// catch.
					boolean settingsCanWrite = canWriteSettings();
					if (!settingsCanWrite) {
						//if it is marshmallow
						Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
						startActivity(settingsIntent);
					}
					else {
						int curBrightnessValue = Settings.System.getInt(
								getBaseContext().getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS);
						int autoBrightness = Settings.System.getInt(
								getBaseContext().getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS_MODE);
						
						if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
							brightnessSeek.setEnabled(false);
							brightnessAuto.setImageResource(R.drawable.ic_brightness_auto_black_24dp);
							
							Settings.System.putInt(getBaseContext().getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS_MODE,
									Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
						} else if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
							brightnessSeek.setEnabled(true);
							brightnessAuto.setImageResource(R.drawable.ic_brightness_auto_grey600_24dp);
							
							Settings.System.putInt(getBaseContext().getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS_MODE,
									Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		


		brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Writes brightness on every progress change, scaling back to 0 to 255; without
				// write access each change opens the permission screen. Example: progress 80
				// writes 80 * 255 / 100 = 204.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext())) {
					Settings.System.putInt(getBaseContext().getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							progress * 255 / 100);
				} else {
					//if it is marshmallow
					Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					startActivity(settingsIntent);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		//hide popup on onLayoutClick event
    	backgroundView.setOnClickListener(new View.OnClickListener() {
			@Override
    		public void onClick(View v) {
    			popupWindow.dismiss();
    		}
		});
	}
	
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the activity, but the rest still runs: it
        // stores the current article's id as lastPageID and starts the screen chosen by baseType.
        // baseType must be non-null, so the activity needs its extras. For an unknown baseType the
        // method returns after storing the id.
        super.onBackPressed();
		Intent i;
		SharedPreferences.Editor editor = prefs.edit();
        // Integer.valueOf turns the stored _id string back into an int, and titles.size() -
        // currentIndex - 1 converts the pager position into the list index.
        editor.putInt("lastPageID", Integer.valueOf(ids.get(titles.size() - currentIndex - 1)));
        editor.commit();
		if (baseType.contentEquals("resume")) {
			i = new Intent(getBaseContext(), MainActivity.class);
		}
		else if (baseType.contentEquals("ghavanin")) {
			// For "ghavanin" the category name picks the destination. Any name other than the one
			// compared here returns to CatDetailed with the same category extras, while that name
			// returns to CatBase.
			if (!categoryName.contentEquals("جست و جو")) {
				i = new Intent(getBaseContext(), CatDetailed.class);
				i.putExtra("baseType", baseType);
				i.putExtra("catName", categoryName);
				i.putExtra("catID", categoryId);
			}
			else {
				i = new Intent(getBaseContext(), CatBase.class);
				i.putExtra("baseType", baseType);
			}
		}
		else if (baseType.contentEquals("favs")) {
			i = new Intent(getBaseContext(), CatBase.class);
			i.putExtra("baseType", baseType);
		} else if (baseType.contentEquals("notes")) {
			i = new Intent(getBaseContext(), CatBase.class);
			i.putExtra("baseType", baseType);
		}
		else return;
		startActivity(i);
		finish();
		// Called after finish, this sets the closing animation pair for the transition.
		overridePendingTransition( R.anim.anim_window_close_in, R.anim.anim_window_close_out );
    }	

    /**
     * Reads the launch extras, sets up the pager with an empty adapter, then loads the articles.
     * The order matters because loadArticles notifies the adapter and attaches a listener to
     * iconView, so both must already be assigned. Without extras, articleId and categoryId stay 0
     * and the string fields stay null. Any exception from loadArticles is printed, and the back
     * button is still wired.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first because applyReadingSettings and every handler read this static field.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		setContentView(R.layout.article_show_activity);
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			articleId = extras.getInt("articleID");
			categoryName = extras.getString("catName");
			baseType = extras.getString("baseType");
			categoryId = extras.getInt("catID");
		}

		pager = (ViewPager) findViewById(R.id.textMainPager);

		//initialize main pager adapter
		adapter = new ArticlePagerAdapter();
		// The adapter is installed while the lists are still empty; loadArticles fills them and
		// notifies it.
		pager.setAdapter(adapter);
		
		//back button
		ImageView buttonBack = (ImageView) findViewById(R.id.ivBack);
		iconView = (ImageView) findViewById(R.id.imageViewIcon);

		try {
			//load articles to pager
			loadArticles();
		} catch (Exception e) {
			e.printStackTrace();
		}

        buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed by storing lastPageID and opening the screen chosen by
				// baseType, but without calling super first, so an unknown baseType returns and
				// leaves this activity open.
				Intent i;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("lastPageID", Integer.valueOf(ids.get(titles.size()-currentIndex-1)));
				editor.commit();
				if (baseType.contentEquals("resume")) {
					i = new Intent(getBaseContext(), MainActivity.class);
				}
				else if (baseType.contentEquals("ghavanin")) {
					if (!categoryName.contentEquals("جست و جو")) {
						i = new Intent(getBaseContext(), CatDetailed.class);
						i.putExtra("baseType", baseType);
						i.putExtra("catName", categoryName);
						i.putExtra("catID", categoryId);
					}
					else {
						i = new Intent(getBaseContext(), CatBase.class);
						i.putExtra("baseType", baseType);
					}
				}
				else if (baseType.contentEquals("favs")) {
					i = new Intent(getBaseContext(), CatBase.class);
					i.putExtra("baseType", baseType);
				} else if (baseType.contentEquals("notes")) {
					i = new Intent(getBaseContext(), CatBase.class);
					i.putExtra("baseType", baseType);
				}
				else return;
				startActivity(i);
				finish();
				overridePendingTransition( R.anim.anim_window_close_in, R.anim.anim_window_close_out );
			}
		});
	}
	
	/**
	 * Page transformer that shrinks and fades pages as they slide. Pages within one width of
	 * centre are scaled between 0.8 and 1 and faded between 0.3 and 1, and pages further out are
	 * made fully transparent.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.8f;
		private static final float MIN_ALPHA = 0.3f;

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]

				// Modify the default slide transition to shrink the page as
				// well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// Example: position 0.1 gives scaleFactor max(0.8, 0.9) = 0.9; on a 1000 by 2000
				// page, horzMargin = 1000 * 0.1 / 2 = 50 and vertMargin = 100, and a position
				// above zero shifts the page by -50 + 100 / 2 = 0. At position 0.2 or beyond, the
				// scale stays at the 0.8 floor.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					// The shift is mirrored by side: pages left of centre get horzMargin -
					// vertMargin / 2, and pages to the right get its negation.
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				// Both axes scale alike. The alpha below maps the scale linearly onto 0.3 to 1:
				// scale 0.9 gives 0.3 + (0.1 / 0.2) * 0.7 = 0.65, scale 1 gives 1, and scale 0.8
				// gives 0.3.
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(MIN_ALPHA + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)));

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}

	}



	@Override
	public void recreate() {
		// From Honeycomb on, the framework's recreate is used. On earlier versions the activity
		// restarts itself with its own intent, adding the "pageIDIndex" extra with 200,
		// suppressing the transition animation and finishing the current instance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.recreate();
		} else {
			getIntent().putExtra("pageIDIndex",200);
			Intent intent = getIntent();
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/**
	 * Adapter whose count is the number of titles. Position p shows list index size - 1 - p, so
	 * the last row loaded appears first. Each page is inflated fresh, and its views are also
	 * written to the activity's view fields.
	 */
	private class ArticlePagerAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
        	//forces every page to be recreated when the data set changes
        	return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            // Builds one page. It fills the number, title and text from the lists, queries the
            // old-article, corrige, remark and note rows for that article, styles the page through
            // applyReadingSettings and adds it to the pager. Reassigning the activity's view
            // fields first is what lets applyReadingSettings reach this page's views. An exception
            // while filling is printed, and the page is still added with whatever was set.
            LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.article_show_item, null);
            numberView = (TextView) layout.findViewById(R.id.textArticleNumber);
            textView = (TextView) layout.findViewById(R.id.textArticleText);
            titleView = (TextView) layout.findViewById(R.id.textArticleTitle);
            oldArticleView = (TextView) layout.findViewById(R.id.textOldArticle);
            remarkView = (TextView) layout.findViewById(R.id.textViewRemark);
            corrigeView = (TextView) layout.findViewById(R.id.textViewCorrige);
            noteView = (TextView) layout.findViewById(R.id.textViewNote);
            remarksLinearLayout = (LinearLayout) layout.findViewById(R.id.remarkLayout);
            notesLinearLayout = (LinearLayout) layout.findViewById(R.id.notesLayout);
            corrigesLinearLayout = (LinearLayout) layout.findViewById(R.id.corrigeLayout);
            textExceptionLinearLayout = (LinearLayout) layout.findViewById(R.id.exceptionLayout);
            LinearLayout oldArticleLinearLayout = (LinearLayout) layout.findViewById(R.id.llOldArticle);

            oldArticleTextEx = (TextViewEx) layout.findViewById(R.id.textOldArticleEx);
            articleTextEx = (TextViewEx) layout.findViewById(R.id.textArticleTextEx);
            corrigeTextEx = (TextViewEx) layout.findViewById(R.id.textViewCorrigeEx);
            remarkTextEx = (TextViewEx) layout.findViewById(R.id.textViewRemarkEx);

            // The underline flag is ORed into the existing paint flags, so the other flags are
            // kept.
            oldArticleView.setPaintFlags(oldArticleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            try {
            	titleView.setText(titles.get(ids.size() - 1 - position));
            	// The number view shows a fixed label followed by the stored article number.
            	numberView.setText("ماده " + articleNumbers.get(ids.size() - 1 - position));
            	textView.setText(Html.fromHtml(texts.get(ids.size() - 1 - position)));
                // Both the plain and the justified view get the article. The justified one
                // receives the plain string from Html.fromHtml, so its tags are dropped rather
                // than rendered.
                articleTextEx.setJustifiedText(Html.fromHtml(texts.get(ids.size() - 1 - position)).toString(), true);

                Cursor oldArticleCursor = database.getOldArticles(ids.get(ids.size() - 1 - position));
                String text = "";
				while (oldArticleCursor.moveToNext()) {
            		String labelText = oldArticleCursor.getString(oldArticleCursor.getColumnIndex("title"));
            		// Old-article rows are joined without a separator, and an empty result hides
            		// the whole old-article block.
            		text = text + labelText;
        	}
            	oldArticleCursor.close();
                if (text.length() > 0)
                	oldArticleLinearLayout.setVisibility(View.VISIBLE);
                else if (text.length() == 0)
                	oldArticleLinearLayout.setVisibility(View.GONE);
                oldArticleView.setText(Html.fromHtml(text));
                oldArticleTextEx.setJustifiedText(Html.fromHtml(text).toString(), true);

                Cursor corrigeCursor = database.getCorrigeByArticle(ids.get(ids.size() - 1 - position));
        		String corrigeText = "";
        		while (corrigeCursor.moveToNext()) {
        			String labelText = corrigeCursor.getString(corrigeCursor.getColumnIndex("title"));
        			corrigeText = corrigeText + labelText + "<br/>";
        		}
        		corrigeCursor.close();
        		if (corrigeText.length() > 0)
        		{
        				corrigesLinearLayout.setVisibility(View.VISIBLE);
        				// Each row ends with "<br/>", five characters, so cutting five removes
        				// only the final break. Example: rows A and B give "A<br/>B<br/>", which
        				// is trimmed to "A<br/>B". The cut runs only when text exists, so an empty
        				// string is never trimmed.
        				corrigeText = corrigeText.substring(0, corrigeText.length() - 5);
        		}
        		else if (corrigeText.length() == 0)
        				corrigesLinearLayout.setVisibility(View.GONE);
        		corrigeView.setText(Html.fromHtml(corrigeText));
                corrigeTextEx.setJustifiedText(Html.fromHtml(corrigeText).toString(), true);

                Cursor remarkCursor = database.getRemarksByArticle(ids.get(ids.size() - 1 - position));
        		String remarkText = "";
        		while (remarkCursor.moveToNext())
        		{
        			String remarkTitle = remarkCursor.getString(remarkCursor.getColumnIndex("title"));
        			remarkText = remarkText + remarkTitle + "<br/>";
        		}
        		remarkCursor.close();
        		if (remarkText.length() > 0)
        		{
        			remarksLinearLayout.setVisibility(View.VISIBLE);
        			// Same trimming as for corrige rows: the final five-character break is removed
        			// only when at least one remark was read.
        			remarkText = remarkText.substring(0, remarkText.length() - 5);
        		}
        		else if (remarkText.length() == 0)
        			remarksLinearLayout.setVisibility(View.GONE);
        		remarkView.setText(Html.fromHtml(remarkText));
                remarkTextEx.setJustifiedText(Html.fromHtml(remarkText).toString(), true);

                Cursor notesCursor = database.getNotesByArticle(ids.get(ids.size() - 1 - position));
        		String notesText = "";
        		while (notesCursor.moveToNext())
        		{
        			String noteText = notesCursor.getString(notesCursor.getColumnIndex("text"));
        			notesText = notesText + noteText;
        		}
        		notesCursor.close();
        		if (notesText.length() > 0)
        			notesLinearLayout.setVisibility(View.VISIBLE);
        		else if (notesText.length() == 0)
        			notesLinearLayout.setVisibility(View.GONE);
        		noteView.setText(notesText);

            } catch (Exception e) {
            	e.printStackTrace();
            }

			// Runs after this page's views are assigned and filled. Besides styling, it switches
			// between the plain and TextViewEx views for the chosen alignment; it does not touch
			// the section layouts checked below.
			applyReadingSettings();
            if (remarksLinearLayout.getVisibility() == View.GONE && corrigesLinearLayout.getVisibility() == View.GONE && notesLinearLayout.getVisibility() == View.GONE)
                textExceptionLinearLayout.setVisibility(View.GONE);
            else textExceptionLinearLayout.setVisibility(View.VISIBLE);


            ((ViewPager) collection).addView(layout,0);
            // The layout is added at child index 0 and returned as the page key, which
            // isViewFromObject compares by identity.
            return layout;
        }



        /**
         * Removes the page view, which is also the key that instantiateItem returned.
         */
        @Override
        public void destroyItem(View collection, int position, Object object) {
            ((ViewPager) collection).removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The count follows titles; in loadArticles each loop step adds one entry to each of
            // the four lists, so ids, texts and articleNumbers reach the same size.
            return titles.size();
        }
    }
}

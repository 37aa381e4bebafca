/*
 * Shows one exam's questions as swipeable pages. loadData reads every row of
 * dbHelper.getCategories() into parallel lists, and PageAdapter builds each page from them in
 * reverse order, so the last pager position holds the first row. currentPage mirrors the pager
 * position: swipes adjust it by one step, while the arrow buttons and the go-to popup set it and
 * then call setCurrentItem. The header label depends on the marhaleIDIndex intent extra. Each page
 * applies font, size and line spacing from default shared preferences, replacing Typeface's static
 * defaults through reflection.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TextPasokh extends Activity {

    /**
     * Re-read from default shared preferences each time a page is built.
     */
    static SharedPreferences prefs;
    ViewPager viewPager;
    PageAdapter pageAdapter;
    TextView topicView, titleView;
    TextView option1View, option2View, option3View, option4View;
    TextView answerView;
	Cursor cursor;
	/**
	 * currentPage tracks the pager position on screen; marhaleIndex picks the header label and
	 * stays 0 when the launching intent has no extras.
	 */
	int currentPage, marhaleIndex;

	/**
	 * Parallel lists filled row by row in loadData, so index i in each refers to the same database
	 * row; PageAdapter reads them back to front.
	 */
	private List<String> topics = new ArrayList<String>();
    private List<String> option1Texts = new ArrayList<String>();
    private List<String> option2Texts = new ArrayList<String>();
    private List<String> option3Texts = new ArrayList<String>();
    private List<String> option4Texts = new ArrayList<String>();
    private List<String> titles = new ArrayList<String>();
    private List<String> answers = new ArrayList<String>();

	TaminDbHelper dbHelper = null;

	public static void setFontFromAsset(Context context, String font, String fontAsset)
    {
		setTypefaceField(font, Typeface.createFromAsset(context.getAssets(), fontAsset));
	}

	// Replaces one of Typeface's static default fields through reflection
	protected static void setTypefaceField(String font, Typeface typeface)
    {
		try
		{
			// font must name a static field of Typeface such as DEFAULT; an unknown name only
			// prints the NoSuchFieldException and leaves the typefaces as they were.
			Field field = Typeface.class.getDeclaredField(font);
			field.setAccessible(true);
			// Passing null as the target works because the field is static, so the change applies
			// to the whole process, not just this activity.
			field.set(null, typeface);
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}

	public void loadData()
    {
    	dbHelper = new TaminDbHelper(getBaseContext());

    	// Any exception in this method is caught in onCreate, and every step after the throw,
    	// including the listeners attached below, is skipped.
    	cursor = dbHelper.getCategories();
		while (cursor.moveToNext())
        {
    		String topic = cursor.getString(cursor.getColumnIndex("description"));
    		String option1 = cursor.getString(cursor.getColumnIndex("option1"));
    		String option2 = cursor.getString(cursor.getColumnIndex("option2"));
    		String option3 = cursor.getString(cursor.getColumnIndex("option3"));
    		String option4 = cursor.getString(cursor.getColumnIndex("option4"));
    		String title = cursor.getString(cursor.getColumnIndex("title"));

    		topics.add(topic);
    		// Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the
    		// pager rebuild its pages from the lists as they stand.
    		pageAdapter.notifyDataSetChanged();

    		option1Texts.add(option1);
    		pageAdapter.notifyDataSetChanged();

    		option2Texts.add(option2);
    		pageAdapter.notifyDataSetChanged();

    		option3Texts.add(option3);
    		pageAdapter.notifyDataSetChanged();

    		option4Texts.add(option4);
    		pageAdapter.notifyDataSetChanged();

    		titles.add(title);
    		pageAdapter.notifyDataSetChanged();

        }
		cursor.close();

		// A second pass over the same query fills answers from column 1. It must end up at least
		// as long as topics for every page to find its answer.
		Cursor answerCursor = dbHelper.getCategories();
		while (answerCursor.moveToNext())
        {
    		String answer = answerCursor.getString(1);

    		answers.add(answer);
    		pageAdapter.notifyDataSetChanged();
        }
		answerCursor.close();

     	// Pages are reversed, so position size-1 shows row 0. For 120 rows the pager opens at
     	// position 119, labelled as question 1.
     	currentPage = topics.size() - 1;
		viewPager.setCurrentItem(currentPage);

        // The transformer uses View alpha, scale and translation setters that exist only from
        // Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            viewPager.setPageTransformer(true , new ZoomPageTransformer());


		final LinearLayout buttonPrev = (LinearLayout) findViewById(R.id.pageButtonPrev);
		final LinearLayout buttonNext = (LinearLayout) findViewById(R.id.pageButtonNext);
		TextView currentMarhaleView = (TextView) findViewById(R.id.textViewCurrentMarhale);

		// Values outside 1 to 17, including the default 0, leave the label as set in the layout.
		switch (marhaleIndex)
		{
			case 1: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1379"); break;
			case 2: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1380"); break;
			case 3: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1381"); break;
			case 4: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1382"); break;
			case 5: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1383"); break;
			case 6: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1384"); break;
			case 7: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1385"); break;
			case 8: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1386"); break;
			case 9: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1387"); break;
			case 10: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1388"); break;
			case 11: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1389"); break;
			case 12: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1390"); break;
			case 13: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1390 (گیلان)"); break;
			case 14: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1391"); break;
			case 15: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1392"); break;
			case 16: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1393"); break;
			case 17: currentMarhaleView.setText("پاسخنامه آزمون وکالت سال 1394"); break;
		}


		// Moves currentPage one step toward the selected page, which matches a single swipe. When
		// a button or shortcut has already set currentPage and called setCurrentItem, page equals
		// currentPage and nothing changes.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int page)
            {
				if (page < currentPage)
					currentPage--;
				else if (page > currentPage)
					currentPage++;
			}
          });

		buttonPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// pageButtonPrev raises the position. Because pages are reversed, that means an
				// earlier row and a lower question number. It stops at the last position.
				if (currentPage < topics.size() - 1)
				{
					try {
						currentPage++;
						viewPager.setCurrentItem(currentPage);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}

		});

		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// pageButtonNext lowers the position toward later rows and higher question
				// numbers, stopping at 0.
				if (currentPage > 0)
				{
					try {
						currentPage--;
						viewPager.setCurrentItem(currentPage);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}

		  });

		Button buttonGoTo = (Button) findViewById(R.id.pageButtonGo);
		buttonGoTo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showGoToDialog();
			}
		});

	}

	/**
	 * Shows a full-screen popup of section shortcuts. Each shortcut jumps to a fixed pager
	 * position and closes the popup, while the back and cancel views only close it.
	 */
	protected void showGoToDialog()
	{
		LayoutInflater layoutInflater  = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.go_to, (ViewGroup) findViewById(R.id.go_to_layout));
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, -1, -1);

        LinearLayout buttonBack = (LinearLayout) popupView.findViewById(R.id.go_to_back);
        LinearLayout buttonMadani = (LinearLayout) popupView.findViewById(R.id.pageButtonMadani);
        LinearLayout buttonAD = (LinearLayout) popupView.findViewById(R.id.pageButtonAD);
        LinearLayout buttonHoghugh = (LinearLayout) popupView.findViewById(R.id.pageButtonHoghugh);
        LinearLayout buttonOsul = (LinearLayout) popupView.findViewById(R.id.pageButtonOsul);
        LinearLayout buttonJaza = (LinearLayout) popupView.findViewById(R.id.pageButtonJaza);
        LinearLayout buttonKeyfari = (LinearLayout) popupView.findViewById(R.id.pageButtonKeyfari);
        TextView cancelView = (TextView) popupView.findViewById(R.id.txt_settings_cancel);

        buttonBack.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});

        cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});

        buttonMadani.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// The fixed positions assume 120 rows. Position 119 is row 0, shown as question 1,
				// and each following shortcut is 20 positions lower, so 99, 79, 59, 39 and 19 open
				// questions 21, 41, 61, 81 and 101.
				currentPage = 119;
				viewPager.setCurrentItem(currentPage);
				popupWindow.dismiss();

			}
		});

        buttonAD.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				currentPage = 99;
				viewPager.setCurrentItem(currentPage);
				popupWindow.dismiss();

			}
		});

        buttonHoghugh.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				currentPage = 79;
				viewPager.setCurrentItem(currentPage);
				popupWindow.dismiss();

			}
		});

        buttonOsul.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				currentPage = 59;
				viewPager.setCurrentItem(currentPage);
				popupWindow.dismiss();

			}
		});

        buttonJaza.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				currentPage = 39;
				viewPager.setCurrentItem(currentPage);
				popupWindow.dismiss();

			}
		});

        buttonKeyfari.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				currentPage = 19;
				viewPager.setCurrentItem(currentPage);
				popupWindow.dismiss();

			}
		});

	}

	@Override
    public void onBackPressed()
    {
    	// After super.onBackPressed finishes this activity, MainActivity is started again, with
    	// the closing animation applied after finish.
    	super.onBackPressed();

    	Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
        startActivity(mainActivity);
        finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_main2);

        // marhaleIDIndex is read only when extras exist; otherwise marhaleIndex keeps its default
        // 0.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
        	marhaleIndex = extras.getInt("marhaleIDIndex");
        }

        viewPager = (ViewPager) findViewById(R.id.textMainPager);
        // The adapter must be attached before loadData, which calls notifyDataSetChanged and
        // setCurrentItem through the pager.
        pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);

        // A loading failure is only printed. The activity stays open, possibly with empty pages
        // and no button listeners.
        try
        {
        	loadData();
		}
		catch (Exception e)
        {
			e.printStackTrace();
		}

        ImageView imageViewBack = (ImageView) findViewById(R.id.ivBack);
        // Leaves the same way onBackPressed does: it starts MainActivity, finishes this activity
        // and plays the closing animation.
        imageViewBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent mainActivity = new Intent(getBaseContext(), MainActivity.class);
		        startActivity(mainActivity);
		        finish();
		        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);

			}
		});
    }


	@Override
	public void recreate() {
	    // Below Honeycomb, the activity relaunches its own intent with an added pageIDIndex extra
	    // of 200. It suppresses the transition and finishes itself, instead of calling the
	    // platform recreate.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        super.recreate();
	    else
	    {
	    	getIntent().putExtra("pageIDIndex", 200);
	        startActivity(getIntent());
	        overridePendingTransition(0, 0);
	        finish();
	    }
	}


    /**
     * Supplies one page per topic and rebuilds all of them whenever the data set changes.
     */
    private class PageAdapter extends PagerAdapter
    {

    	public PageAdapter() {
    		super();
        }

        @Override
        public int getItemPosition(Object object)
        {
        	// POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys
        	// and re-instantiates them.
        	return POSITION_NONE;
        }

        @Override
		public Object instantiateItem(View collection, int position)
        {
            LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View pageView = inflater.inflate(R.layout.text_show2, null);
            // These activity fields are overwritten on every call. After the pager builds
            // neighbouring pages, they refer to whichever page was instantiated last.
            titleView = (TextView) pageView.findViewById(R.id.textViewTitle);
            topicView = (TextView) pageView.findViewById(R.id.textViewTopic);
            TextView examNumberView = (TextView) pageView.findViewById(R.id.txtViewExamNum);
            option1View = (TextView) pageView.findViewById(R.id.radio1);
            option2View = (TextView) pageView.findViewById(R.id.radio2);
            option3View = (TextView) pageView.findViewById(R.id.radio3);
            option4View = (TextView) pageView.findViewById(R.id.radio4);
            answerView = (TextView) pageView.findViewById(R.id.textViewPasokh);

            try
            {
            	// Position p shows row size-1-p, and its label number is size-p. With 120 rows,
            	// position 0 shows row 119 as question 120. An index missing from a shorter list
            	// is caught here and leaves the later views of this page unfilled.
            	titleView.setText(titles.get(topics.size() -1 - position));
            	examNumberView.setText("سوال " + Integer.toString(topics.size() - position) + " از 120");
                topicView.setText(topics.get(topics.size() -1 - position));
                option1View.setText(option1Texts.get(topics.size() -1 - position));
                option2View.setText(option2Texts.get(topics.size() -1 - position));
                option3View.setText(option3Texts.get(topics.size() -1 - position));
                option4View.setText(option4Texts.get(topics.size() -1 - position));
                answerView.setText(answers.get(topics.size() -1 - position));
            } catch (Exception e)
            {
            	e.printStackTrace();
			}

			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

			String fontName = "iran_sans_ultra_light";
			String fontSize = prefs.getString("pref_fontSize", "14");
			// pref_lineSpace holds low, mid or high, which the article reader applies as 1, 1.2 and 1.4
			String lineSpace = prefs.getString("pref_lineSpace", "mid");
			lineSpace = lineSpace.contentEquals("low") ? "1" : lineSpace.contentEquals("high") ? "1.4" : "1.2";
			String selectedFont = prefs.getString("pref_font", "iran_sans_ultra_light");

			// Only the five known names are accepted; any other stored value keeps the ultra-light
			// default.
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

			String fontPath = "fonts/" + fontName + ".ttf";

			// Replaces Typeface.DEFAULT, MONOSPACE and SANS_SERIF for the whole process, so text
			// drawn with those defaults afterwards uses the chosen asset font.
			TextPasokh.setFontFromAsset(getBaseContext(), "DEFAULT", fontPath);
			TextPasokh.setFontFromAsset(getBaseContext(), "MONOSPACE", fontPath);
			TextPasokh.setFontFromAsset(getBaseContext(), "SANS_SERIF", fontPath);


			// A plain number in setTextSize is taken as scaled pixels. A stored size that is not
			// an integer string makes Integer.valueOf throw NumberFormatException, which nothing
			// here catches.
			topicView.setTextSize(Integer.valueOf(fontSize));
			option1View.setTextSize(Integer.valueOf(fontSize));
			option2View.setTextSize(Integer.valueOf(fontSize));
			option3View.setTextSize(Integer.valueOf(fontSize));
			option4View.setTextSize(Integer.valueOf(fontSize));
			answerView.setTextSize(Integer.valueOf(fontSize));

			// No extra spacing is added; the multiplier is 1, 1.2 or 1.4 from the mapping above.
			topicView.setLineSpacing(0, Float.valueOf(lineSpace));
			option1View.setLineSpacing(0, Float.valueOf(lineSpace));
			option2View.setLineSpacing(0, Float.valueOf(lineSpace));
			option3View.setLineSpacing(0, Float.valueOf(lineSpace));
			option4View.setLineSpacing(0, Float.valueOf(lineSpace));
			answerView.setLineSpacing(0, Float.valueOf(lineSpace));

            ((ViewPager) collection).addView(pageView, 0);
            return pageView;
        }

        @Override
        public void destroyItem(View collection, int position, Object object)
        {
            ((ViewPager) collection).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getCount() {
            // The count follows topics alone. A page whose index is missing from another list is
            // handled by the catch in instantiateItem.
            return topics.size();
        }

    }

    /**
     * Shrinks and fades pages as they move off centre for positions in [-1,1], and hides pages
     * farther away.
     */
    public class ZoomPageTransformer implements ViewPager.PageTransformer
    {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1)
            { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            }
            else if (position <= 1)
            { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(0.8f, 1 - Math.abs(position));
                // At position 0.1 the scale is max(0.8, 0.9) = 0.9, so each margin is 5% of the
                // page's size. From |position| 0.2 onward the scale stays at 0.8. Alpha maps scale
                // 0.8 to 1 onto 0.3 to 1, so scale 0.9 gives 0.3 + 0.5 × 0.7 = 0.65.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0)
                {
                    // Shifting by the horizontal margin pulls the shrunken page back toward the
                    // centre, so the gap to its neighbour does not widen. Half the vertical margin
                    // reduces that pull slightly.
                    view.setTranslationX(horzMargin - vertMargin / 2);
                }
                else
                {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between 0.8 and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(0.3f + (scaleFactor - 0.8f) / (1 - 0.8f) * (1 -
                        0.3f));

            }
            else
            { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}

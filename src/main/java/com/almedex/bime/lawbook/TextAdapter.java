/*
 * Runs a timed multiple-choice exam. loadQuestions reads the rows for marhaleIndex into parallel
 * lists, QuestionPagerAdapter builds one page per row in reverse order, and the radio buttons on
 * each page write the chosen option into answers. currentPage mirrors the pager position and is
 * moved by the prev and next buttons, the jump popup and onPageSelected. timerRunnable ticks once
 * a second from onCreate and calls submitExam at two hours, as does the negative button of the
 * finish dialog; submitExam stores a record with the Jalali date and opens ExamAnswer with the id
 * of the last category row. The back key and back icon open a dialog that can leave for
 * MainActivity without submitting.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends Activity {
	/**
	 * Each of loadQuestions and submitExam assigns a new helper here and closes it before
	 * returning.
	 */
	TaminDbHelper database = null;
	Cursor cursor;
	
	String currentAnswer;
	String selectedId;
	QuestionPagerAdapter pagerAdapter;
	ViewPager pager;
	
	/**
	 * Read from the "marhaleIDIndex" intent extra and left at 0 when there are no extras; passed
	 * as a string both to select the questions and as the first value of the saved record.
	 */
	int marhaleIndex;
	/**
	 * Pager position of the shown page, from 0 to size-1; since pages run in reverse, page size-1
	 * holds the first question.
	 */
	int currentPage;

	TextView topicView;
	RadioGroup answerGroup;
	RadioButton option1;
	RadioButton option2;
	RadioButton option3;
	RadioButton option4;
	TextView titleView;
	Button shareButton;
	Button goButton;
	ImageView unfoldButton;
	TextView extraView1;
	TextView extraView2;
	/**
	 * Static, so one instance is shared by every object of this class; it is reassigned each time
	 * a page is built.
	 */
	static SharedPreferences preferences;
	AlertDialog.Builder finishDialog;
	AlertDialog.Builder leaveDialog;
	
	/**
	 * Parallel lists filled together in loadQuestions: index k of each holds the values of cursor
	 * row k, and all of them keep the same length.
	 */
	private List<String> questionTexts = new ArrayList<String>();
	private List<String> option1Texts = new ArrayList<String>();
	private List<String> option2Texts = new ArrayList<String>();
	private List<String> option3Texts = new ArrayList<String>();
	private List<String> option4Texts = new ArrayList<String>();
	private List<String> titles = new ArrayList<String>();
	private List<String> notes = new ArrayList<String>();
	/**
	 * One entry per question: "0" for no choice, or "1" to "4" for the chosen option; written by
	 * the radio listeners and read back when pages are built or selected.
	 */
	private List<String> answers = new ArrayList<String>();
	private List<String> indexes = new ArrayList<String>();
	
	/**
	 * True while the share and go buttons are shown and the two extra text views hidden, as the
	 * unfold handler treats it.
	 */
	boolean panelExpanded = true;
	/**
	 * startTime is the uptime at which the timer started; SystemClock.uptimeMillis stops during
	 * deep sleep, so that time is not counted against the exam.
	 */
	private long startTime = 0L;
    private Handler handler = new Handler();
    long elapsedTime= 0L;
    long pausedTime= 0L;
    long totalElapsed = 0L;
    /**
     * Set before each submission or exit so the timer stops reposting itself and cannot submit a
     * second time.
     */
    boolean examFinished = false;
    private TextView timerView;
    // Counts down the two-hour exam time and submits the exam when it runs out
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
              // Elapsed time is recomputed from startTime on every tick rather than summed, so
              // late ticks do not add up to drift.
              elapsedTime = SystemClock.uptimeMillis() - startTime;
              totalElapsed = pausedTime + elapsedTime;
              // Remaining seconds are 7200 minus whole elapsed seconds; at totalElapsed 65,500 ms
              // that is 7200 - 65 = 7135, shown as mins 118 and secs 55, "118:55".
              int secs = (int) (120 * 60 - (totalElapsed / 1000));
              int mins = secs / 60;
              secs = secs % 60;
              timerView.setText( "" + mins + ":" + String.format("%02d", secs));
              
              // The next tick is queued before the time check, and only while the exam runs; once
              // examFinished is set, the next tick neither reposts nor submits.
              if(!examFinished)
              handler.postDelayed(this, 1000);
              // The exam ends once, when the two hours have passed, also if a late tick skips "0:00".
              if(!examFinished && totalElapsed >= 120 * 60 * 1000){
            	  examFinished = true;
            	  timerView.setText("\u067e\u0627\u06cc\u0627\u0646 \u0622\u0632\u0645\u0648\u0646");
            	  Toast.makeText(getBaseContext(), "\u0632\u0645\u0627\u0646 \u067e\u0627\u0633\u062e\u06af\u0648\u06cc\u06cc \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0631\u0633\u06cc\u062f. \u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u0634\u0645\u0627 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u062e\u0648\u0627\u0647\u062f \u0634\u062f.", Toast.LENGTH_SHORT).show();
            	  submitExam();
              }
        }
    };
	
    /**
     * Float division then a cast, which truncates toward zero; for the non-negative values
     * gregorianToJalali passes, this equals integer division.
     */
    private int divide(float a, float b){
    	return (int) (a / b);
    }
    
    // Converts a Gregorian date to a Jalali (Persian) date string "y/m/d"
    private String gregorianToJalali(int gy, int gm, int gd){
    	// Month tables are indexed from zero; the Jalali table's last entry is never read because
    	// the month loop stops at index 11, leaving all remaining days to the twelfth month.
    	int[] gregorianMonthDays = new int[]{31,28,31,30,31,30,31,31,30,31,30,31};
    	int[] jalaliMonthDays = new int[]{31,31,31,31,31,31,30,30,30,30,30,29};
    	
    	// Counting starts from 1600, a year divisible by 400, so gy2 has the same leap status as
    	// gy and the three divide terms count the leap years before gy.
    	int gy2 = gy - 1600;
    	int gm2 = gm - 1;
    	int gd2 = gd - 1;
    	int days = (365*gy2) + divide(gy2 + 3, 4) - divide(gy2 + 99, 100) +
    			divide(gy2 + 399, 400);
    	
    	// Adds the lengths of the whole months before gm; for gm = 3 that is 31 + 28 = 59.
    	for(int i = 0 ; i < gm2 ; i++)
    		days += gregorianMonthDays[i];
    	
    	// February 29 is added only when the date lies after February in a leap year.
    	if (gm2>1 && ((gy2%4==0 && gy2%100!=0) || (gy2%400==0)))
    		days++;
    	
    	// gd2 turns the day of the month into a zero-based offset.
    	days = days + gd2 - 79;
    	
    	// 12053 is 33 years of 365 days plus 8 leap days, matching the 33 added to jy per cycle.
    	// For 2000/1/1 the days become 146018, giving cycles = 12 and a remainder of 1382.
    	int cycles = divide(days, 12053);
    	days %= 12053;

    	// Continuing the 2000/1/1 case: 1382 / 1461 is 0, so jy = 979 + 396 = 1375 and days stays
    	// 1382. 1461 is four 365-day years plus one leap day.
    	int jy = 979 + 33 * cycles + 4 * divide(days, 1461);
    	days %= 1461;

    	// A remainder of 366 or more lies past the first, 366-day year of the four; here 1382 adds
    	// divide(1381, 365) = 3 to reach 1378 and leaves 1381 % 365 = 286 days.
    	if (days >= 366){
    		jy += divide(days-1, 365);
    	days = (days-1)%365;
    	}
    	
    	int jm;
    	// The 286 days lose six 31-day months to leave 100, then three 30-day months to leave 10,
    	// so jm is 9 and jd 11, giving "1378/10/11".
    	for (jm = 0; jm < 11 && days >= jalaliMonthDays[jm] ; jm++)
    		days -= jalaliMonthDays[jm];
    	int jd = days+1;
    	
    	return jy + "/" + (jm+1) + "/" + jd;
    }
    
	/**
	 * Loads a font file from the app assets and installs it into the named static Typeface field,
	 * such as "DEFAULT".
	 */
	public static void applyFontAsset(Context context, String targetField, String path) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
		overrideTypeface(targetField, typeface);
	}

	// Replaces one of Typeface's static default fields via reflection
	protected static void overrideTypeface(String staticTypefaceFieldName, Typeface typeface) {
		try {
			// getDeclaredField looks only at Typeface's own fields, and the null target in set
			// works because the field is static. A missing or inaccessible field is printed and
			// otherwise ignored, leaving the old typeface in place.
			Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			field.setAccessible(true);
			field.set(null, typeface);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called by the timer at two hours or from the finish dialog, each after setting examFinished;
	 * it saves a record, starts the results screen and closes this one.
	 */
	private void submitExam(){
		String answerString = "";
		for(int i = 0 ;i < questionTexts.size(); i++){
			answerString += answers.get(i);	
		}
		// Time.month counts from 0, hence the month + 1 passed to the converter.
		Time time = new Time(Time.getCurrentTimezone());
		time.setToNow();
		int day = time.monthDay;
		int month = time.month;
		int year = time.year;
		String date = gregorianToJalali(year, month + 1, day);
		// The record is inserted with marhaleIndex and the Jalali date; an insert failure is
		// printed and the method still goes on to open the results.
		database = new TaminDbHelper(getBaseContext());
		database.openDatabase();
		try {
			database.insertNote(Integer.toString(marhaleIndex), date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The exam id sent to ExamAnswer is column 0 of the last row returned by getCategories, so
		// at least one row must exist there.
		Cursor categories = database.getCategories();
		categories.moveToPosition(categories.getCount()-1);
		Intent intent = new Intent(TextAdapter.this.getBaseContext(), ExamAnswer.class);
		intent.putExtra("examID", categories.getString(0));
		categories.close();
		// overridePendingTransition must follow startActivity or finish to set the animation for
		// that switch.
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
		database.close();
	}
    
    /**
     * Fills the lists, then wires the page listener, the two dialogs and every button; onCreate
     * calls it once.
     */
    public void loadQuestions() {
    	// Each row becomes one question; the cursor is read to the end, and both it and the helper
    	// are closed before the pager is moved.
    	database = new TaminDbHelper(getBaseContext());
		cursor = database.getCorrigeByArticle(Integer.toString(marhaleIndex));
		int writerIndex = 0 ;
		while (cursor.moveToNext()) {
			String questionText = cursor.getString(cursor.getColumnIndex("description"));
			String option1Text = cursor.getString(cursor.getColumnIndex("option1"));
			String option2Text = cursor.getString(cursor.getColumnIndex("option2"));
			String option3Text = cursor.getString(cursor.getColumnIndex("option3"));
			String option4Text = cursor.getString(cursor.getColumnIndex("option4"));
			String titleText = cursor.getString(cursor.getColumnIndex("title"));
			String noteText = cursor.getString(cursor.getColumnIndex("description"));
			// indexes records the zero-based row number as a string.
			indexes.add(Integer.toString(writerIndex));
			writerIndex++;
			questionTexts.add(questionText);
			// The adapter's count comes from questionTexts, and getItemPosition returns
			// POSITION_NONE, so each notify makes the pager rebuild its pages from the lists.
			pagerAdapter.notifyDataSetChanged();
			option1Texts.add(option1Text);
			pagerAdapter.notifyDataSetChanged();
			option2Texts.add(option2Text);
			pagerAdapter.notifyDataSetChanged();
			option3Texts.add(option3Text);
			pagerAdapter.notifyDataSetChanged();
			option4Texts.add(option4Text);
			pagerAdapter.notifyDataSetChanged();
			titles.add(titleText);
			pagerAdapter.notifyDataSetChanged();
			notes.add(noteText);
			pagerAdapter.notifyDataSetChanged();
			// Every question starts unanswered.
			answers.add("0");
			pagerAdapter.notifyDataSetChanged();
	    }
		cursor.close();
		database.close();
    	
    	// Pages are shown in reverse order, so the first question is the last page
    	currentPage = questionTexts.size() - 1;
    	// With 120 rows the pager opens on page 119, which shows question 1.
    	pager.setCurrentItem(currentPage);

    	// Page transformers animate through View properties such as alpha and scale that exist
    	// only from Honeycomb, so older devices keep the plain slide.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	pager.setPageTransformer(true, new DepthPageTransformer());
    	
		// Registered only after the opening page is set, so that first setCurrentItem does not
		// reach this handler.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            
			@Override
			public void onPageSelected(int i) {
            	
				// Pages run in reverse order, so page i shows question size-1-i. Prev raises the
				// page number and next lowers it. The options set below are those of page i.
				View page = pager.findViewWithTag(i);
				// The option fields are rebound so that the check states below go to this page's
				// buttons, not to the last page built.
				option1 = (RadioButton) page.findViewById(R.id.radio1);
				option2 = (RadioButton) page.findViewById(R.id.radio2);
				option3 = (RadioButton) page.findViewById(R.id.radio3);
				option4 = (RadioButton) page.findViewById(R.id.radio4);
				currentAnswer = answers.get(questionTexts.size()-1-i);
				// Restores the saved choice. Because the option listeners act only when a button
				// becomes checked, clearing buttons here never erases an answer, and checking one
				// writes back the same value for the current item.
				if(currentAnswer.contentEquals("0")){
					option1.setChecked(false);	
					option2.setChecked(false);	
					option3.setChecked(false);	
					option4.setChecked(false);
				}
					else if(currentAnswer.contentEquals("1")){
						option1.setChecked(true);	
						option2.setChecked(false);	
						option3.setChecked(false);	
						option4.setChecked(false);
					}	
						else if(currentAnswer.contentEquals("2")){
							option1.setChecked(false);	
							option2.setChecked(true);	
							option3.setChecked(false);	
							option4.setChecked(false);
						}		
							else if(currentAnswer.contentEquals("3")){
								option1.setChecked(false);	
								option2.setChecked(false);	
								option3.setChecked(true);	
								option4.setChecked(false);
							}							
								else if(currentAnswer.contentEquals("4")){
									option1.setChecked(false);	
									option2.setChecked(false);	
									option3.setChecked(false);	
									option4.setChecked(true);
				}
					
				// currentPage moves one step toward i. The buttons and the jump popup set
				// currentPage before calling setCurrentItem, so i already equals it and nothing
				// changes; a one-page swipe brings it level with i.
				if(i < currentPage){
					currentPage--;	
				}else if(i > currentPage){
					currentPage++;		}
			}
        });
		
		// Both dialogs use their positive button to dismiss and their negative button to act.
		finishDialog = new AlertDialog.Builder(this);
		
		finishDialog.setMessage("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u0627\u062a\u0645\u0627\u0645 \u0622\u0632\u0645\u0648\u0646 \u0648 \u0645\u0634\u0627\u0647\u062f\u0647 \u06a9\u0627\u0631\u0646\u0627\u0645\u0647 \u0647\u0633\u062a\u06cc\u062f\u061f");
		finishDialog.setCancelable(true);
		finishDialog.setPositiveButton("\u062e\u06cc\u0631", new DialogInterface.OnClickListener() {
			
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		    	dialog.cancel();
		    }
			});
		finishDialog.setNegativeButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {
			
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		    	// examFinished is set before submitting so the running timer cannot call
		    	// submitExam again.
		    	examFinished = true;
		    	submitExam();
		    	dialog.cancel();
		    }
			});
		
		leaveDialog = new AlertDialog.Builder(this);
		
		leaveDialog.setMessage("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0628\u0647 \u062e\u0631\u0648\u062c \u0627\u0632 \u0622\u0632\u0645\u0648\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f");
		leaveDialog.setCancelable(true);
		leaveDialog.setPositiveButton("\u062e\u06cc\u0631", new DialogInterface.OnClickListener() {
			
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		    	dialog.cancel();
		    }
			});
		leaveDialog.setNegativeButton("\u0628\u0644\u0647", new DialogInterface.OnClickListener() {
			
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		    	// Leaving stops the timer and returns to MainActivity without calling submitExam.
		    	examFinished = true;
		    	Intent intent = new Intent(TextAdapter.this.getBaseContext(), MainActivity.class);
		    	startActivity(intent);
		    	finish();
		    	overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
		    	dialog.cancel();
		    }
			});
		
		// Looked up once from the activity's view tree.
		shareButton = (Button) findViewById(R.id.pageButtonShare);
		goButton = (Button) findViewById(R.id.pageButtonGo);
		unfoldButton = (ImageView) findViewById(R.id.pageButtonUnfold);
		extraView1 = (TextView) findViewById(R.id.textView1);
		extraView2 = (TextView) findViewById(R.id.textView2);
		
		LinearLayout prev = (LinearLayout) findViewById(R.id.pageButtonPrev);
		LinearLayout next = (LinearLayout) findViewById(R.id.pageButtonNext);

		prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stops at size-1, the first question, so the page never passes the end of the
				// lists.
				if(currentPage < questionTexts.size() - 1){
					try {
						currentPage+=1;
						pager.setCurrentItem(currentPage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Moves toward the last question, which sits at page 0.
				if(currentPage > 0){
					try {
						currentPage-=1;
						pager.setCurrentItem(currentPage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
		unfoldButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Swaps which controls are shown: when expanded, the two extra text views appear
				// and the share and go buttons are hidden, and the next tap reverses it.
				if(panelExpanded){
					extraView1.setVisibility(View.VISIBLE);
					extraView2.setVisibility(View.VISIBLE);
					shareButton.setVisibility(View.GONE);
					goButton.setVisibility(View.GONE);
					unfoldButton.setImageResource(R.drawable.unfoldmore);
					panelExpanded = false;
				}else if(!panelExpanded){
					extraView1.setVisibility(View.GONE);
					extraView2.setVisibility(View.GONE);
					shareButton.setVisibility(View.VISIBLE);
					goButton.setVisibility(View.VISIBLE);
					unfoldButton.setImageResource(R.drawable.unfoldless);
					panelExpanded = true;
				}
			}
		});
		// This button opens the finish confirmation dialog.
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishDialog.create().show();
			}
		});
		goButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGoToPopup();
			}
		});
    }
    
    /**
     * Shows a full-screen popup whose section buttons jump the pager; back and cancel only dismiss
     * it.
     */
    protected void showGoToPopup() {
    	LayoutInflater layoutInflater
        = (LayoutInflater)getBaseContext()
         .getSystemService(LAYOUT_INFLATER_SERVICE);  
		final View popupView = layoutInflater.inflate(R.layout.go_to,
		      (ViewGroup)findViewById(R.id.go_to_layout));
		
		// The true argument makes the popup focusable, so it takes touch and key input while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(
			popupView, 
		        ViewGroup.LayoutParams.MATCH_PARENT, 
		        ViewGroup.LayoutParams.MATCH_PARENT, true); 
		
		popupWindow.setAnimationStyle(R.style.PopupWindowAnimation2);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 
				ViewGroup.LayoutParams.MATCH_PARENT, 
		        ViewGroup.LayoutParams.MATCH_PARENT);
		
		LinearLayout back = (LinearLayout) popupView.findViewById(R.id.go_to_back);
		LinearLayout madani = (LinearLayout) popupView.findViewById(R.id.pageButtonMadani);
		LinearLayout ad = (LinearLayout) popupView.findViewById(R.id.pageButtonAD);
		LinearLayout hoghugh = (LinearLayout) popupView.findViewById(R.id.pageButtonHoghugh);
		LinearLayout osul = (LinearLayout) popupView.findViewById(R.id.pageButtonOsul);
		LinearLayout jaza = (LinearLayout) popupView.findViewById(R.id.pageButtonJaza);
		LinearLayout keyfari = (LinearLayout) popupView.findViewById(R.id.pageButtonKeyfari);
		
		TextView cancelButton = (TextView) popupView.findViewById(R.id.txt_settings_cancel);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
			});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
			});
		
		madani.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Section starts are 20 pages apart. With 120 questions page p shows question 120
				// - p, so 119, 99, 79, 59, 39 and 19 open questions 1, 21, 41, 61, 81 and 101.
				currentPage = 119;
				pager.setCurrentItem(currentPage);
				popupWindow.dismiss();
			}
		});
		ad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage = 99;
				pager.setCurrentItem(currentPage);

				popupWindow.dismiss();
			}
		});
		hoghugh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage = 79;
				pager.setCurrentItem(currentPage);

				popupWindow.dismiss();
			}
		});
		osul.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage = 59;
				pager.setCurrentItem(currentPage);

				popupWindow.dismiss();
			}
		});
		jaza.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage = 39;
				pager.setCurrentItem(currentPage);

				popupWindow.dismiss();
			}
		});
		keyfari.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage = 19;
				pager.setCurrentItem(currentPage);

				popupWindow.dismiss();
			}
		});
    }
    
    /**
     * Shrinks and fades pages as they slide: position is 0 for the centered page and -1 or 1 one
     * page away, and any page farther out is hidden.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
    	
        private static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
             
            if (position < -1){
                view.setAlpha(0);
            } else if (position <= 1){
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Scale falls with distance but never below 0.8; at position 0.1 the scale is 0.9
                // and the alpha 0.3 + 0.5 * 0.7 = 0.65, while from 0.2 outward the page sits at
                // 0.8 scale and 0.3 alpha.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Pages left of center shift right and pages right of center shift left, pulling
                // the shrunken neighbours toward the middle.
                if (position < 0){
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }
                
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);               
                view.setAlpha(0.3f + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - 0.3f)));
            }else{
                view.setAlpha(0);
            }
        }
    }
    
    /**
     * Replaces the default back behaviour, which would close the exam at once, with the leave
     * dialog.
     */
    @Override
    public void onBackPressed(){
    	leaveDialog.create().show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.text_main);
    	
    	Bundle extras = getIntent().getExtras();
    	if(extras != null){
    		marhaleIndex = extras.getInt("marhaleIDIndex");
    	}
    	
    	pager = (ViewPager) findViewById(R.id.textMainPager);
    	// The adapter is attached before loadQuestions because that method notifies it and moves
    	// the pager; an exception from loadQuestions is printed and onCreate carries on.
    	pagerAdapter = new QuestionPagerAdapter();
    	pager.setAdapter(pagerAdapter);
		try {
        	loadQuestions();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		timerView = (TextView) findViewById(R.id.textViewTimer);
        // The clock starts only after the questions are loaded; the first tick is posted with no
        // delay.
        startTime = SystemClock.uptimeMillis();
		handler.postDelayed(timerRunnable, 0);
		
		ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				leaveDialog.create().show();
			}
		});
    }

	@Override
	protected void onDestroy()
	{
	    // A destroyed screen's timer would otherwise still run and submit the exam.
	    handler.removeCallbacks(timerRunnable);
	    super.onDestroy();
	}

	@Override
	public void recreate()
	{
	    // Before Honeycomb the activity restarts itself with its own intent, adding a
	    // "pageIDIndex" extra of 200, and the zero transition hides the swap.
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
	 * Builds the question pages from the shared lists, mapping each page position onto a list
	 * index from the end.
	 */
	private class QuestionPagerAdapter extends PagerAdapter {
		
		/**
		 * POSITION_NONE makes every data change discard and rebuild the current pages, so their
		 * text and options follow the lists.
		 */
		@Override
		public int getItemPosition(Object object) {
		    return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(View collection, int position) {

		    LayoutInflater inflater = (LayoutInflater) collection.getContext()
		        .getSystemService(LAYOUT_INFLATER_SERVICE);
		    // Inflated without a parent; the pager receives it at the end of this method.
		    View page = inflater.inflate(R.layout.text_show, null);
		    // The position lets onPageSelected find this page's own options.
		    page.setTag(position);
		    
		    // These fields are overwritten by each page as it is built or selected, so they refer
		    // to the views of the most recently instantiated or selected page.
		    titleView = (TextView) page.findViewById(R.id.textViewTitle);
	    	topicView = (TextView) page.findViewById(R.id.textViewTopic);
			TextView questionNumberView = (TextView) page.findViewById(R.id.txtViewExamNum);
			answerGroup=(RadioGroup) page.findViewById(R.id.radioGroup1);
			
			option1 = (RadioButton) page.findViewById(R.id.radio1);
			option2 = (RadioButton) page.findViewById(R.id.radio2);
			option3 = (RadioButton) page.findViewById(R.id.radio3);
			option4 = (RadioButton) page.findViewById(R.id.radio4);
		    
		    try {
		    	
				// The number shown is size-position, so with 120 rows page 0 reads 120 and page
				// 119 reads 1.
				titleView.setText(titles.get(questionTexts.size()-1-position));
				questionNumberView.setText("\u0633\u0648\u0627\u0644 " + Integer.toString(questionTexts.size()-position) + " \u0627\u0632 120");
				topicView.setText(questionTexts.get(questionTexts.size()-1-position));
				option1.setText(option1Texts.get(questionTexts.size()-1-position));
				option2.setText(option2Texts.get(questionTexts.size()-1-position));
				option3.setText(option3Texts.get(questionTexts.size()-1-position));
				option4.setText(option4Texts.get(questionTexts.size()-1-position));
				
				String savedAnswer = answers.get(questionTexts.size()-1-position);
				selectedId = indexes.get(questionTexts.size()-1-position);
				// The saved choice is applied before the listeners are attached, so restoring it
				// cannot write into answers.
				if(savedAnswer.contentEquals("0")){
					option1.setChecked(false);	
					option2.setChecked(false);	
					option3.setChecked(false);	
					option4.setChecked(false);
				}
					else if(savedAnswer.contentEquals("1")){
						option1.setChecked(true);	
						option2.setChecked(false);	
						option3.setChecked(false);	
						option4.setChecked(false);
					}	
						else if(savedAnswer.contentEquals("2")){
							option1.setChecked(false);	
							option2.setChecked(true);	
							option3.setChecked(false);	
							option4.setChecked(false);
						}		
						else if(savedAnswer.contentEquals("3")){
							option1.setChecked(false);	
							option2.setChecked(false);	
							option3.setChecked(true);	
							option4.setChecked(false);
						}							
							else if(savedAnswer.contentEquals("4")){
								option1.setChecked(false);	
								option2.setChecked(false);	
								option3.setChecked(false);	
								option4.setChecked(true);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		    
		    // Listeners use pager.getCurrentItem() rather than this page's position, so a tap
		    // stores the answer for the question on the page the pager is showing.
		    option1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {
						answers.set(questionTexts.size()-1-pager.getCurrentItem(), "1");
					}
				}
			});
		    
		    option2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {
						answers.set(questionTexts.size()-1-pager.getCurrentItem(), "2");
					}
				}
			});
		    
		    option3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {
						answers.set(questionTexts.size()-1-pager.getCurrentItem(), "3");
					}
				}
			});
		    
		    option4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					if (isChecked) {
						answers.set(questionTexts.size()-1-pager.getCurrentItem(), "4");
					}
				}
			});

			String fontFolder = "fonts/";
			preferences = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			// The size preference is a string parsed with Integer.valueOf below; a non-numeric
			// value throws NumberFormatException there, which this method does not catch.
			String fontSize = preferences.getString("pref_fontSize", "14");
			// pref_lineSpace holds low, mid or high, which the article reader applies as 1, 1.2 and 1.4
			String lineSpace = preferences.getString("pref_lineSpace", "mid");
			lineSpace = lineSpace.contentEquals("low") ? "1" : lineSpace.contentEquals("high") ? "1.4" : "1.2";
			String fontName = preferences.getString("pref_font", "iran_sans_ultra_light");
			String fontFace = "iran_sans_ultra_light";
			
			// Known font names map to the same file name; any other value keeps the ultra-light
			// default.
			if(fontName.contentEquals("iran_sans_bold"))
				fontFace = "iran_sans_bold";
				else if(fontName.contentEquals("iran_sans_medium"))
					fontFace = "iran_sans_medium";
					else if(fontName.contentEquals("iran_sans_regular"))
						fontFace = "iran_sans_regular";
						else if(fontName.contentEquals("iran_sans_light"))
							fontFace = "iran_sans_light";
					    else if(fontName.contentEquals("iran_sans_ultra_light"))
							fontFace = "iran_sans_ultra_light";

			// Installs the asset font into three static Typeface defaults each time a page is
			// built.
			final String pathToAssetFont = fontFolder + fontFace + ".ttf";
			applyFontAsset(getBaseContext(), "DEFAULT", pathToAssetFont);
		    applyFontAsset(getBaseContext(), "MONOSPACE", pathToAssetFont);
		    applyFontAsset(getBaseContext(), "SANS_SERIF", pathToAssetFont);
		    
		    // setTextSize with one argument uses scaled pixel units.
		    topicView.setTextSize(Integer.valueOf(fontSize));
		    option1.setTextSize(Integer.valueOf(fontSize));
		    option2.setTextSize(Integer.valueOf(fontSize));
		    option3.setTextSize(Integer.valueOf(fontSize));
		    option4.setTextSize(Integer.valueOf(fontSize));
		    
		    // The first argument adds no extra spacing; the second multiplies line height by 1,
		    // 1.2 or 1.4.
		    topicView.setLineSpacing(0, Float.valueOf(lineSpace));
		    option1.setLineSpacing(0, Float.valueOf(lineSpace));
		    option2.setLineSpacing(0, Float.valueOf(lineSpace));
		    option3.setLineSpacing(0, Float.valueOf(lineSpace));
		    option4.setLineSpacing(0, Float.valueOf(lineSpace));
		    
		    ((ViewPager) collection).addView(page, 0);

		    return page;
		}
		
		/**
		 * Removes the page view the pager no longer needs; instantiateItem returned the view
		 * itself as the key.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
		    ((ViewPager) collection).removeView((View) view);
		}

		/**
		 * Keys are the page views themselves, so identity comparison is enough.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The page count grows with every row appended in loadQuestions.
		 */
		@Override
		public int getCount() {
			return questionTexts.size();
		}
	}
}

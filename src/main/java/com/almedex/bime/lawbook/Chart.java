/*
 * Reads one stored attempt from the categories cursor, grades it by section and plots the six
 * section scores as a line chart with a tooltip on tapped points. onCreate does all the work in
 * order: it finds the row whose first column equals the examID extra, splits that row's
 * 120-character key and response strings into six sections of 20, tallies each section, turns the
 * tallies into percentages, sets the title, and then configures the chart. showTooltip and
 * hideTooltip share tooltipView and the static lineChart; a null tooltipView means no tooltip is
 * shown. The back key and the back icon both start MainActivity and finish this screen.
 */
package com.almedex.bime.lawbook;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Chart extends Activity
{
	/**
	 * Set from the "examID" extra; it stays null when the intent carries no extras.
	 */
	String examId;
	/**
	 * Per-section tallies for sections 1 to 6, filled once in onCreate. Each graded question adds
	 * to exactly one of the correct, wrong or blank counters of its section.
	 */
	int correctCount1 = 0;
	int correctCount2 = 0;
	int correctCount3 = 0;
	int correctCount4 = 0;
	int correctCount5 = 0;
	int correctCount6 = 0;
	int wrongCount1 = 0;
	int wrongCount2 = 0;
	int wrongCount3 = 0;
	int wrongCount4 = 0;
	int wrongCount5 = 0;
	int wrongCount6 = 0;
	int blankCount1 = 0;
	int blankCount2 = 0;
	int blankCount3 = 0;
	int blankCount4 = 0;
	int blankCount5 = 0;
	int blankCount6 = 0;
	int unusedCount1 = 0;
	int unusedCount2 = 0;
	int unusedCount3 = 0;
	int unusedCount4 = 0;
	int unusedCount5 = 0;
	int unusedCount6 = 0;
	/**
	 * Static, so it is shared by every instance; onCreate assigns it before the chart can deliver
	 * any click to the tooltip methods.
	 */
	private static LineChartView lineChart;
	/**
	 * Eight labels: the blank first and last entries pad the six section labels, matching the
	 * eight values in each row of chartValues.
	 */
	private static final String[] axisLabels = {"", "\u0645\u062f\u0646\u06cc", "\u0622.\u062f.\u0645\u062f\u0646\u06cc",
			"\u062a\u062c\u0627\u0631\u062a", "\u0627\u0635\u0648\u0644", "\u062c\u0632\u0627",
			"\u0622.\u062f.\u06a9\u06cc\u0641\u0631\u06cc", ""};
	/**
	 * Row 0 is replaced in onCreate by {0, score1..score6, 0}; showTooltip reads it as
	 * chartValues[row][column].
	 */
	private static float[][] chartValues = {{0, 50, 40, 20, 10, 55, 89, 0}, {0, 22, 68, 35, 78, 45, 24, 0}};
	private Paint gridPaint;
	/**
	 * Null means no tooltip is attached; both click listeners test this to choose between showing
	 * and hiding.
	 */
	private TextView tooltipView = null;
	/**
	 * Inflates a 35dp square label centred on the tapped point's rect and adds it to lineChart.
	 * The first argument picks the chartValues row, and the entry click listener passes the set
	 * index there. The second argument picks the column.
	 */
	@SuppressLint("NewApi")
	private void showTooltip(int entryIndex, int setIndex, Rect rect)
	{
		tooltipView = (TextView) getLayoutInflater().inflate(R.layout.circular_tooltip, null);
		// The int cast truncates toward zero, e.g. 68.33 shows as "68" and -33.33 as "-33".
		tooltipView.setText(Integer.toString((int) chartValues[entryIndex][setIndex]));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) Tools.fromDpToPx(35), (int) Tools.fromDpToPx(35));
		// Subtracting half the width and height puts the square's centre on the rect's centre.
		layoutParams.leftMargin = rect.centerX() - layoutParams.width / 2;
		layoutParams.topMargin = rect.centerY() - layoutParams.height / 2;
		tooltipView.setLayoutParams(layoutParams);
		// Below API 12 the tooltip appears at once, with no fade, scale or spin.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			tooltipView.setPivotX(layoutParams.width / 2);
			tooltipView.setPivotY(layoutParams.height / 2);
			tooltipView.setAlpha(0);
			tooltipView.setScaleX(0);
			tooltipView.setScaleY(0);
			tooltipView.animate().setDuration(150).alpha(1).scaleX(1).scaleY(1).rotation(360).setInterpolator(decelerateInterpolator);
		}
		
		lineChart.addView(tooltipView);
	}
	/**
	 * Removes the current tooltip and, unless setIndex is -1, shows a new one at the given entry.
	 * tooltipView must be non-null on entry; both callers check this first.
	 */
	@SuppressLint("NewApi")
	private void hideTooltip(final int entryIndex, final int setIndex, final Rect rect)
	{
		// On API 16 and above, removal waits for the 100 ms shrink-and-fade to end, so the
		// replacement is created only after the old view is gone. Older devices remove and replace
		// immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			tooltipView.animate().setDuration(100).scaleX(0).scaleY(0).alpha(0).setInterpolator(accelerateInterpolator).withEndAction(
			new Runnable()
			{
				@Override
				public void run()
				{
					lineChart.removeView(tooltipView);
					tooltipView = null;
					// A set index of -1 comes from a tap on the chart background and means dismiss
					// only; any other value reopens the tooltip at the new entry, so at most one
					// tooltip is attached.
					if (setIndex != -1)
					{
						showTooltip(entryIndex, setIndex, rect);
					}
				}
			});
		}
		else
		{
			lineChart.removeView(tooltipView);
			tooltipView = null;
			if (setIndex != -1)
			{
				showTooltip(entryIndex, setIndex, rect);
			}
		}
	}
	/**
	 * The tooltip grows in with a deceleration factor of 1.5 and shrinks out with acceleration.
	 */
	private final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);
	private final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
	private final OnEntryClickListener entryClickListener = new OnEntryClickListener()
	{
		@Override
		public void onClick(int setIndex, int entryIndex, Rect rect)
		{
			// A tap while a tooltip is shown goes through hideTooltip, which removes the old
			// tooltip and then shows one for the new entry.
			if (tooltipView == null)
				showTooltip(setIndex, entryIndex, rect);
			else
				hideTooltip(setIndex, entryIndex, rect);
		}
	};
	/**
	 * Calls super first and then also starts MainActivity with the closing transition, so the
	 * result matches the back icon's handler.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		Bundle extras = getIntent().getExtras();
		if(extras != null)
			{examId = extras.getString("examID");}
		
		// getCategories supplies the rows searched below. Columns 2 and 3 must each hold at least
		// 120 characters, or charAt throws StringIndexOutOfBoundsException.
		TaminDbHelper dbHelper = new TaminDbHelper(getBaseContext());
		Cursor cursor = dbHelper.getCategories();
		// The row whose _id (column 0) is the examID extra is read, or getString throws. Its
		// column 1 drives the title below.
		cursor.moveToFirst();
		while (!cursor.getString(0).equals(examId)) cursor.moveToNext();
		// Column 1 must parse as an integer for the title switch below; columns 2 and 3 are the
		// key and the responses.
		String examNumber = cursor.getString(1);
		String rightAnswers = cursor.getString(2);
		String studentAnswers = cursor.getString(3);
		cursor.close();
		dbHelper.close();
		/***
		 * rightAnswers and studentAnswers hold one digit per question, 120 questions in six sections of 20
		 * a right answer of 9 means the question is discarded, a student answer of 0 means no entry
		 */
		List<String> correct1 = new ArrayList<String>();
		List<String> correct2 = new ArrayList<String>();
		List<String> correct3 = new ArrayList<String>();
		List<String> correct4 = new ArrayList<String>();
		List<String> correct5 = new ArrayList<String>();
		List<String> correct6 = new ArrayList<String>();
		// Character i goes to list i / 20 + 1 at position i % 20; e.g. index 45 becomes
		// correct3.get(5).
		for( int i = 0; i < 120; i++ )
		{
				if( i < 20)
				{
					correct1.add(Character.toString(rightAnswers.charAt(i)));
				}
				else if( 20 <= i && i < 40)
				{
					correct2.add(Character.toString(rightAnswers.charAt(i)));
				}
				else if( 40 <= i && i < 60)
				{
					correct3.add(Character.toString(rightAnswers.charAt(i)));
				}
				else if( 60 <= i && i < 80)
				{
					correct4.add(Character.toString(rightAnswers.charAt(i)));
				}
				else if( 80 <= i && i < 100)
				{
					correct5.add(Character.toString(rightAnswers.charAt(i)));
				}
				else if( 100 <= i && i < 120)
				{
					correct6.add(Character.toString(rightAnswers.charAt(i)));
				}
		}
		List<String> answer1 = new ArrayList<String>();
		List<String> answer2 = new ArrayList<String>();
		List<String> answer3 = new ArrayList<String>();
		List<String> answer4 = new ArrayList<String>();
		List<String> answer5 = new ArrayList<String>();
		List<String> answer6 = new ArrayList<String>();
		for( int i = 0; i < 120; i++ )
		{
				if( i < 20)
				{
					answer1.add(Character.toString(studentAnswers.charAt(i)));
				}
				else if( 20 <= i && i < 40)
				{
					answer2.add(Character.toString(studentAnswers.charAt(i)));
				}
				else if( 40 <= i && i < 60)
				{
					answer3.add(Character.toString(studentAnswers.charAt(i)));
				}
				else if( 60 <= i && i < 80)
				{
					answer4.add(Character.toString(studentAnswers.charAt(i)));
				}
				else if( 80 <= i && i < 100)
				{
					answer5.add(Character.toString(studentAnswers.charAt(i)));
				}
				else if( 100 <= i && i < 120)
				{
					answer6.add(Character.toString(studentAnswers.charAt(i)));
				}
		}
		
			// Grading trace: key "9" counts as blank whatever the answer; key "2" with answer "2"
			// is correct; with "0" it is blank; with "3" it is wrong. Equality is tested before
			// "0", so a key of "0" answered "0" counts as correct.
			for( int i = 0; i < 20; i++ )
			{	
				if (!correct1.get(i).contentEquals("9"))
				{
					if (answer1.get(i).contentEquals(correct1.get(i)))
					{
						correctCount1++;
					}
					else if (answer1.get(i).contentEquals("0"))
					{
						blankCount1++;
					}
					else if (!answer1.get(i).contentEquals(correct1.get(i)))
					{
						wrongCount1++;
					}	
				}
				else
				{
					blankCount1++;
				}
				
				if (!correct2.get(i).contentEquals("9"))
				{
					if (answer2.get(i).contentEquals(correct2.get(i)))
					{
						correctCount2++;
					}
					else if (answer2.get(i).contentEquals("0"))
					{
						blankCount2++;
					}
					else if (!answer2.get(i).contentEquals(correct2.get(i)))
					{
						wrongCount2++;
					}	
				}
				else
				{
					blankCount2++;
				}
				
				if (!correct3.get(i).contentEquals("9"))
				{
					if (answer3.get(i).contentEquals(correct3.get(i)))
					{
						correctCount3++;
					}
					else if (answer3.get(i).contentEquals("0"))
					{
						blankCount3++;
					}
					else if (!answer3.get(i).contentEquals(correct3.get(i)))
					{
						wrongCount3++;
					}	
				}
				else
				{
					blankCount3++;
				}
				
				if (!correct4.get(i).contentEquals("9"))
				{
					if (answer4.get(i).contentEquals(correct4.get(i)))
					{
						correctCount4++;
					}
					else if (answer4.get(i).contentEquals("0"))
					{
						blankCount4++;
					}
					else if (!answer4.get(i).contentEquals(correct4.get(i)))
					{
						wrongCount4++;
					}	
				}
				else
				{
					blankCount4++;
				}
				
				if (!correct5.get(i).contentEquals("9"))
				{
					if (answer5.get(i).contentEquals(correct5.get(i)))
					{
						correctCount5++;
					}
					else if (answer5.get(i).contentEquals("0"))
					{
						blankCount5++;
					}
					else if (!answer5.get(i).contentEquals(correct5.get(i)))
					{
						wrongCount5++;
					}	
				}
				else
				{
					blankCount5++;
				}
				
				if (!correct6.get(i).contentEquals("9"))
				{
					if (answer6.get(i).contentEquals(correct6.get(i)))
					{
						correctCount6++;
					}
					else if (answer6.get(i).contentEquals("0"))
					{
						blankCount6++;
					}
					else if (!answer6.get(i).contentEquals(correct6.get(i)))
					{
						wrongCount6++;
					}	
				}
				else
				{
					blankCount6++;
				}
			}
			// section score in percent: 3 points per correct answer minus 1 per wrong answer, out of 60
			float normalize1 = correctCount1 * 3;
			float normalize2 = correctCount2 * 3;
			float normalize3 = correctCount3 * 3;
			float normalize4 = correctCount4 * 3;
			float normalize5 = correctCount5 * 3;
			float normalize6 = correctCount6 * 3;
			float score1 = (normalize1 - wrongCount1) / 60f * 100;
			float score2 = (normalize2 - wrongCount2) / 60f * 100;
			float score3 = (normalize3 - wrongCount3) / 60f * 100;
			float score4 = (normalize4 - wrongCount4) / 60f * 100;
			float score5 = (normalize5 - wrongCount5) / 60f * 100;
			float score6 = (normalize6 - wrongCount6) / 60f * 100;
			// Indexes 0 and 7 are zero pads that line up with the blank axis labels.
			chartValues = new float[][]{{0, score1, score2, score3, score4, score5, score6, 0}, {0, 22, 68, 35, 78, 45, 24, 0}};
			TextView title = (TextView)findViewById(R.id.textView1);
			// Integer.valueOf throws NumberFormatException on a non-numeric column 1. Values 1 to
			// 16 each pick their own title, and any other value takes the default.
			switch (Integer.valueOf(examNumber))
			{
				case 1:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1379");
					break;
				case 2:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1380");
					break;
				case 3:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1381");
					break;
				case 4:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1382");
					break;
				case 5:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1383");
					break;
				case 6:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1384");
					break;
				case 7:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1385");
					break;
				case 8:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1386");
					break;
				case 9:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1387");
					break;
				case 10:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1388");
					break;
				case 11:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1389");
					break;
				case 12:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1390");
					break;
				case 13:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1390 (\u06af\u06cc\u0644\u0627\u0646)");
					break;
				case 14:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1391");
					break;
				case 15:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1392");
					break;
				case 16:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1393");
					break;
				default:
					title.setText("\u0622\u0632\u0645\u0648\u0646 \u0648\u06a9\u0627\u0644\u062a 1394");
					break;
			}
		((ImageView) findViewById(R.id.ivBack)).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Same navigation as onBackPressed, without the superclass back handling.
						Intent intent = new Intent(getBaseContext(), MainActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
					}
				});
		lineChart = (LineChartView)findViewById(R.id.linechart);
		lineChart.setOnEntryClickListener(entryClickListener);
		// Taps on the chart outside an entry only dismiss an open tooltip.
		lineChart.setOnClickListener(
		new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (tooltipView != null)
					hideTooltip(-1, -1, null);
			}
		});
		// Dashed horizontal grid lines, 5 px drawn and 5 px skipped, 0.75dp wide.
		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(R.color.line_grid));
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(Tools.fromDpToPx(0.75f));
		// Clears any earlier data and settings before the single set is added.
		lineChart.reset();
		
		// The first and last points are padding; beginAt(1) starts the drawn line at the first
		// section.
		LineSet lineSet = new LineSet(axisLabels, chartValues[0]);
		lineSet.setSmooth(true).setDotsColor(getResources().getColor(R.color.menu_bg_touched)).setDotsRadius(Tools.fromDpToPx(5)).setDotsStrokeThickness(Tools.fromDpToPx(2)).setDotsStrokeColor(getResources().getColor(R.color.menu_bg_touched)).setColor(getResources().getColor(R.color.menu_bg_touched)).setThickness(Tools.fromDpToPx(3)).beginAt(1).endAt(axisLabels.length - 1);
		lineChart.addData(lineSet);
		// The lowest of the six section scores picks the chart's bottom bound.
		float minimum = Math.min(score1, Math.min(score2, Math.min(score3, Math.min(score4, Math.min(score5, score6)))));
		// the lower bound of the axis follows the lowest section score
		if (Math.round(minimum) < 0)
		{
			// Buckets by the rounded minimum: -0.4 rounds to 0 and takes the 0 to 100 axis, while
			// -12.6 rounds to -13, fails -10, passes -20 and gets -20 to 100. Since no score falls
			// below -33.33, the rounded minimum is at least -33 and the -40 bucket is the last one
			// needed. Every branch uses steps of 10, and the labels appear as a whole number
			// followed by " %", e.g. "70 %".
			if (Math.round(minimum) >= -10)
				lineChart.setBorderSpacing(Tools.fromDpToPx(4)).setGrid(ChartView.GridType.HORIZONTAL, gridPaint).setXAxis(false).setYLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false).setXLabels(AxisController.LabelPosition.OUTSIDE).setAxisBorderValues(-10, 100, 10).setLabelsFormat(new DecimalFormat("##' %'")).show();
			else
			if (Math.round(minimum) >= -20)
				lineChart.setBorderSpacing(Tools.fromDpToPx(4)).setGrid(ChartView.GridType.HORIZONTAL, gridPaint).setXAxis(false).setYLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false).setXLabels(AxisController.LabelPosition.OUTSIDE).setAxisBorderValues(-20, 100, 10).setLabelsFormat(new DecimalFormat("##' %'")).show();
			else
			if (Math.round(minimum) >= -30)
				lineChart.setBorderSpacing(Tools.fromDpToPx(4)).setGrid(ChartView.GridType.HORIZONTAL, gridPaint).setXAxis(false).setYLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false).setXLabels(AxisController.LabelPosition.OUTSIDE).setAxisBorderValues(-30, 100, 10).setLabelsFormat(new DecimalFormat("##' %'")).show();
			else
			if (Math.round(minimum) >= -40)
				lineChart.setBorderSpacing(Tools.fromDpToPx(4)).setGrid(ChartView.GridType.HORIZONTAL, gridPaint).setXAxis(false).setYLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false).setXLabels(AxisController.LabelPosition.OUTSIDE).setAxisBorderValues(-40, 100, 10).setLabelsFormat(new DecimalFormat("##' %'")).show();
		}
		else
			lineChart.setBorderSpacing(Tools.fromDpToPx(4)).setGrid(ChartView.GridType.HORIZONTAL, gridPaint).setXAxis(false).setYLabels(AxisController.LabelPosition.OUTSIDE).setYAxis(false).setXLabels(AxisController.LabelPosition.OUTSIDE).setAxisBorderValues(0, 100, 10).setLabelsFormat(new DecimalFormat("##' %'")).show();
	}
}

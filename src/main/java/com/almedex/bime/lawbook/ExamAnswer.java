/*
 * Scores one stored exam: the "examID" extra picks a row from getCategories(), whose 120-character
 * key and answer strings are cut into six sections of 20 questions. Each question in each section
 * is counted as correct, false or null, and those counts are shown. Each section then gets a
 * percentage worth three points per correct answer and minus one per false answer. The six
 * percentages are combined with weights 3, 3, 2, 1, 2, 2 into an overall figure for
 * textViewPercentKoll, and that figure divided by 5 goes to textViewMoadel. Back and ivBack both
 * return to MainActivity with the closing animation.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamAnswer extends Activity{
	String examId;
	/**
	 * Counters carry the section number 1 to 6 as a suffix, matching the 20-question sections and
	 * the TextViews with the same suffix.
	 */
	int correctCount1 = 0, correctCount2 = 0, correctCount3 = 0,
			correctCount4 = 0, correctCount5 = 0, correctCount6 = 0;
	int falseCount1 = 0, falseCount2 = 0, falseCount3 = 0, falseCount4 = 0,
			falseCount5 = 0, falseCount6 = 0;
	/**
	 * Null counts take both unanswered questions (answer "0") and dropped questions (key "9").
	 * Each question raises exactly one of its section's three counters, so correct + false + null
	 * is always 20.
	 */
	int nullCount1= 0, nullCount2 = 0, nullCount3 = 0, nullCount4 = 0,
			nullCount5 = 0, nullCount6 = 0;
	int unusedCount = 0, unusedCount2 = 0,unusedCount3 = 0,
			unusedCount4 = 0,unusedCount5 = 0,unusedCount6 = 0;
	@Override
	public void onBackPressed() {
		// Back starts MainActivity and plays the closing animation pair, the same destination and
		// animation as the ivBack button in onCreate.
		Intent intent = new Intent(ExamAnswer.this, MainActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.anim_window_close_in,
				R.anim.anim_window_close_out);
		this.finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_answer);
		// Without extras examId stays null, and no row in the lookup below equals null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			examId = extras.getString("examID");
		}
		// The digit suffix of each view is the section number used in the scoring below.
		final TextView textViewCorrect1 = (TextView) findViewById(R.id.textViewCorrect1),
				textViewCorrect2 = (TextView) findViewById(R.id.textViewCorrect2), 
				textViewCorrect3 = (TextView) findViewById(R.id.textViewCorrect3), 
				textViewCorrect4 = (TextView) findViewById(R.id.textViewCorrect4), 
				textViewCorrect5 = (TextView) findViewById(R.id.textViewCorrect5);
		final TextView textViewCorrect6 = (TextView) findViewById(R.id.textViewCorrect6);
		final TextView textViewFalse1 = (TextView) findViewById(R.id.textViewFalse1), 
				textViewFalse2 = (TextView) findViewById(R.id.textViewFalse2), 
				textViewFalse3 = (TextView) findViewById(R.id.textViewFalse3), 
				textViewFalse4 = (TextView) findViewById(R.id.textViewFalse4), 
				textViewFalse5 = (TextView) findViewById(R.id.textViewFalse5);
		final TextView textViewFalse6 = (TextView) findViewById(R.id.textViewFalse6);
		final TextView textViewNul1 = (TextView) findViewById(R.id.textViewNul1), 
				textViewNul2 = (TextView) findViewById(R.id.textViewNul2), 
				textViewNul3 = (TextView) findViewById(R.id.textViewNul3), 
				textViewNul4 = (TextView) findViewById(R.id.textViewNul4), 
				textViewNul5 = (TextView) findViewById(R.id.textViewNul5);
		final TextView textViewNul6 = (TextView) findViewById(R.id.textViewNul6);
		final TextView textViewPercent1 = (TextView) findViewById(R.id.textViewPercent1);
		final TextView textViewPercent2 = (TextView) findViewById(R.id.textViewPercent2);
		final TextView textViewPercent3 = (TextView) findViewById(R.id.textViewPercent3);
		final TextView textViewPercent4 = (TextView) findViewById(R.id.textViewPercent4);
		final TextView textViewPercent5 = (TextView) findViewById(R.id.textViewPercent5);
		final TextView textViewPercent6 = (TextView) findViewById(R.id.textViewPercent6);
		// These two show the weighted overall percentage and that value divided by 5.
		final TextView textViewPercentKoll = (TextView) findViewById(R.id.textViewPercentKoll);
		final TextView textViewMoadel = (TextView) findViewById(R.id.textViewMoadel);
		((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.anim_window_close_in,
						R.anim.anim_window_close_out);
			}
		});
		
		// The helper is opened only for this read and closed once the two strings are copied out.
		TaminDbHelper db = new TaminDbHelper(getBaseContext());
		Cursor cursor;
		// The getCategories() row whose _id (column 0) is the examID extra is read. Without such a
		// row getString throws. Column 2 must hold the key and column 3 the answer.
		cursor = db.getCategories();
		cursor.moveToFirst();
		while (!cursor.getString(0).equals(examId)) cursor.moveToNext();
		String key = cursor.getString(2);
		String answer = cursor.getString(3);
		// Closing here is possible because everything after this works on the copied key and
		// answer strings.
		cursor.close();
		db.close();
		// split the 120-character key and answer strings into six sections of 20
		List<String> keyPart1 = new ArrayList<String>();
		List<String> keyPart2 = new ArrayList<String>();
		List<String> keyPart3 = new ArrayList<String>();
		List<String> keyPart4 = new ArrayList<String>();
		List<String> keyPart5 = new ArrayList<String>();
		List<String> keyPart6 = new ArrayList<String>();
		// Both strings need at least 120 characters or charAt throws; characters past 120 are
		// ignored. Index i goes to section i / 20 + 1 at position i % 20, e.g. index 47 lands in
		// keyPart3 at position 7.
		for (int i = 0; i < 120; i++) {
			if(i < 20){
				keyPart1.add(Character.toString(key.charAt(i)));
			}
			else if(20 <= i && i < 40){
				keyPart2.add(Character.toString(key.charAt(i)));
			}
			else if(40 <= i && i < 60){
				keyPart3.add(Character.toString(key.charAt(i)));
			}
			else if(60 <= i && i < 80){
				keyPart4.add(Character.toString(key.charAt(i)));
			}
			else if(80 <= i && i < 100){
				keyPart5.add(Character.toString(key.charAt(i)));
			}
			else if(100 <= i && i < 120){
				keyPart6.add(Character.toString(key.charAt(i)));
			}
		}
		List<String> answerPart1 = new ArrayList<String>();
		List<String> answerPart2 = new ArrayList<String>();
		List<String> answerPart3 = new ArrayList<String>();
		List<String> answerPart4 = new ArrayList<String>();
		List<String> answerPart5 = new ArrayList<String>();
		List<String> answerPart6 = new ArrayList<String>();
		// Same split for the answer string, so answerPartN.get(i) and keyPartN.get(i) always
		// describe the same question.
		for (int i = 0; i < 120; i++) {
			if(i < 20){
				answerPart1.add(Character.toString(answer.charAt(i)));
			}
			else if(20 <= i && i < 40){
				answerPart2.add(Character.toString(answer.charAt(i)));
			}
			else if(40 <= i && i < 60){
				answerPart3.add(Character.toString(answer.charAt(i)));
			}
			else if(60 <= i && i < 80){
				answerPart4.add(Character.toString(answer.charAt(i)));
			}
			else if(80 <= i && i < 100){
				answerPart5.add(Character.toString(answer.charAt(i)));
			}
			else if(100 <= i && i < 120){
				answerPart6.add(Character.toString(answer.charAt(i)));
			}
		}
		// a key of "9" marks a dropped question, an answer of "0" an unanswered one
		for (int i = 0; i < 20; i++) {
			// Example: key "2" with answer "2" counts as correct, with answer "0" as null and with
			// answer "4" as false; key "9" counts as null whatever was answered.
			if (!keyPart1.get(i).contentEquals("9")) {
				if (answerPart1.get(i).contentEquals(keyPart1.get(i))) {
					correctCount1++;
				} else {
					if (!answerPart1.get(i).contentEquals("0")) {
						if (!answerPart1.get(i).contentEquals(keyPart1.get(i)))
						{
							falseCount1++;
						}
					}else{
						nullCount1++;
					}
				}
			}else{
				// The dropped-question test comes first, so an answer that equals the "9" key is
				// still not scored as correct.
				nullCount1++;
			}
			if (!keyPart2.get(i).contentEquals("9")) {
				if (answerPart2.get(i).contentEquals(keyPart2.get(i))) {
					correctCount2++;
				} else {
					if (!answerPart2.get(i).contentEquals("0")) {
						if (!answerPart2.get(i).contentEquals(keyPart2.get(i)))
						{
							falseCount2++;
						}
					}else{
						nullCount2++;
					}
				}
			}else{
				nullCount2++;
			}
			if (!keyPart3.get(i).contentEquals("9")) {
				if (answerPart3.get(i).contentEquals(keyPart3.get(i))) {
					correctCount3++;
				} else {
					if (!answerPart3.get(i).contentEquals("0")) {
						if (!answerPart3.get(i).contentEquals(keyPart3.get(i)))
						{
							falseCount3++;
						}
					}else{
						nullCount3++;
					}
				}
			}else{
				nullCount3++;
			}
			if (!keyPart4.get(i).contentEquals("9")) {
				if (answerPart4.get(i).contentEquals(keyPart4.get(i))) {
					correctCount4++;
				} else {
					if (!answerPart4.get(i).contentEquals("0")) {
						if (!answerPart4.get(i).contentEquals(keyPart4.get(i)))
						{
							falseCount4++;
						}
					}else{
						nullCount4++;
					}
				}
			}else{
				nullCount4++;
			}
			if (!keyPart5.get(i).contentEquals("9")) {
				if (answerPart5.get(i).contentEquals(keyPart5.get(i))) {
					correctCount5++;
				} else {
					if (!answerPart5.get(i).contentEquals("0")) {
						if (!answerPart5.get(i).contentEquals(keyPart5.get(i)))
						{
							falseCount5++;
						}
					}else{
						nullCount5++;
					}
				}
			}else{
				nullCount5++;
			}
			if (!keyPart6.get(i).contentEquals("9")) {
				if (answerPart6.get(i).contentEquals(keyPart6.get(i))) {
					correctCount6++;
				} else {
					if (!answerPart6.get(i).contentEquals("0")) {
						if (!answerPart6.get(i).contentEquals(keyPart6.get(i)))
						{
							falseCount6++;
						}
					}else{
						nullCount6++;
					}
				}
			}else{
				nullCount6++;
			}
		}
		textViewCorrect1.setText(Integer.toString(correctCount1));
		textViewCorrect2.setText(Integer.toString(correctCount2));
		textViewCorrect3.setText(Integer.toString(correctCount3));
		textViewCorrect4.setText(Integer.toString(correctCount4));
		textViewCorrect5.setText(Integer.toString(correctCount5));
		textViewCorrect6.setText(Integer.toString(correctCount6));
		textViewFalse1.setText(Integer.toString(falseCount1));
		textViewFalse2.setText(Integer.toString(falseCount2));
		textViewFalse3.setText(Integer.toString(falseCount3));
		textViewFalse4.setText(Integer.toString(falseCount4));
		textViewFalse5.setText(Integer.toString(falseCount5));
		textViewFalse6.setText(Integer.toString(falseCount6));
		textViewNul1.setText(Integer.toString(nullCount1));
		textViewNul2.setText(Integer.toString(nullCount2));
		textViewNul3.setText(Integer.toString(nullCount3));
		textViewNul4.setText(Integer.toString(nullCount4));
		textViewNul5.setText(Integer.toString(nullCount5));
		textViewNul6.setText(Integer.toString(nullCount6));
		
		// three points per correct answer, minus one per wrong answer, out of 60
		float percent1 = ((float) correctCount1 * 3 - falseCount1) / 60 * 100;
		float percent2 = ((float) correctCount2 * 3 - falseCount2) / 60 * 100;
		float percent3 = ((float) correctCount3 * 3 - falseCount3) / 60 * 100;
		float percent4 = ((float) correctCount4 * 3 - falseCount4) / 60 * 100;
		float percent5 = ((float) correctCount5 * 3 - falseCount5) / 60 * 100;
		float percent6 = ((float) correctCount6 * 3 - falseCount6) / 60 * 100;
		// The "##.##" pattern keeps at most two decimals, rounding half-even, and drops trailing
		// zeros, so 70.0 shows as 70 and -8.333 as -8.33. Integer digits are never cut, so 100
		// stays 100. The default locale picks the decimal separator.
		textViewPercent1.setText(new DecimalFormat("##.##").format(percent1));
		textViewPercent2.setText(new DecimalFormat("##.##").format(percent2));
		textViewPercent3.setText(new DecimalFormat("##.##").format(percent3));
		textViewPercent4.setText(new DecimalFormat("##.##").format(percent4));
		textViewPercent5.setText(new DecimalFormat("##.##").format(percent5));
		textViewPercent6.setText(new DecimalFormat("##.##").format(percent6));
		float numerator, denominator;
		// Weighted mean of the six section percentages with weights 3, 3, 2, 1, 2, 2. Example:
		// every section at 70 except section 4 at 40 gives (70 * 12 + 40) / 13 = 880 / 13, about
		// 67.69.
		numerator = (percent1 * 3)+(percent2 * 3)+(percent3 * 2)+(percent4 * 1)+
			(percent5 * 2)+(percent6 * 2);
		// This is the sum of the weights, 13. A weight changed in the numerator has to be changed
		// here too, or the result is no longer a mean.
		denominator = (3) + (3) + (2) + (1) + (2) + (2);
		float testPercent = numerator / denominator;
		textViewPercentKoll.setText(new DecimalFormat("##.##").format(testPercent));
		// Dividing by 5 maps the 0 to 100 scale onto 0 to 20, so the 67.69 example shows as 13.54.
		textViewMoadel.setText(new DecimalFormat("##.##").format(testPercent/5));
	}
	
}

/*
 * Shows a list of test numbers read from the tests string array, grouped under sticky headers by
 * number range, with four check images per row that compare the stored selected answer with the
 * correct answer. The constructor builds the section pairs, then loads both answer strings for the
 * given page from the database, then builds a single-entry section index. getView and the header
 * methods only read this state. The answer strings hold one digit per row and are indexed by row
 * position, as testNumbers and sections are.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestSectionAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter{
	
	private LayoutInflater inflater;
	/**
	 * The resource array as read; its length is the row count and each entry is a row's title.
	 */
	private String[] testNumbers;
	private String[] sectionLabels;
	/**
	 * Row positions where index sections begin; computeSectionStarts fills it with the single
	 * start 0.
	 */
	private int[] sectionStarts;
	/**
	 * One character per row: the correct choice 1 to 4, or 9, which getView handles separately.
	 */
	private String correctAnswers;
	/**
	 * One character per row: the chosen choice 1 to 4, or 0, for which getView marks no choice as
	 * selected.
	 */
	private String selectedAnswers;
	private final Context context;

private ArrayList<HashMap<String, String>> textRows = new ArrayList<HashMap<String, String>>();

private ArrayList<HashMap<Integer, String>> indexedRows = new ArrayList<HashMap<Integer, String>>(); 

/**
 * One pair per test number up to 120: the header id 1 to 6 and the number text. Header methods
 * index it by row position, and numbers above 120 add no pair, so every entry in the tests array
 * must be at most 120 for the pairs to line up with the rows.
 */
List<Pair<Integer, String>> sections = new ArrayList<Pair<Integer, String>>();
HashMap<Integer, String> sectionTitles = new HashMap<Integer, String>();

	/**
	 * pageNumber selects the record whose answer strings are loaded. getView reads those strings,
	 * so they are loaded here before any row is shown.
	 */
	public TestSectionAdapter(Context context, String pageNumber){

		this.context=context;
		inflater=LayoutInflater.from(context);
		
		// Every entry must parse as an integer, since each is passed to Integer.valueOf below.
		String[] testsAll = context.getResources().getStringArray(R.array.tests);
		testNumbers = testsAll;
		
		// Each run of twenty numbers forms one header group: for example "45" is above 40 and at
		// most 60, so it gets id 3, and any number at most 20, including 0, gets id 1.
		for(int i=0;i<testsAll.length;i++){
			
			if (Integer.valueOf(testsAll[i]) <=20){
				sections.add(new Pair<Integer, String>(1,testsAll[i]));	
			}
			else if (Integer.valueOf(testsAll[i]) >20 && Integer.valueOf(testsAll[i]) <=40)
			{
				sections.add(new Pair<Integer, String>(2,testsAll[i]));	
			}
			else if (Integer.valueOf(testsAll[i]) >40 && Integer.valueOf(testsAll[i]) <=60)
			{
				sections.add(new Pair<Integer, String>(3,testsAll[i]));	
			}
			
			else if (Integer.valueOf(testsAll[i]) >60 && Integer.valueOf(testsAll[i]) <=80)
			{
				sections.add(new Pair<Integer, String>(4,testsAll[i]));	
			}
			
			else if (Integer.valueOf(testsAll[i]) >80 && Integer.valueOf(testsAll[i]) <=100)
			{
				sections.add(new Pair<Integer, String>(5,testsAll[i]));	
			}

			else if (Integer.valueOf(testsAll[i]) >100 && Integer.valueOf(testsAll[i])<=120)
			{
				sections.add(new Pair<Integer, String>(6,testsAll[i]));	
			}

			
		}
		
		// Loaded here because getView reads both strings for every row, and charAt on a null
		// string would throw.
		loadAnswers(pageNumber);

		// sectionStarts must be set before buildSectionLabels runs, because that method sizes its
		// array from it.
		sectionStarts = computeSectionStarts();
		sectionLabels = buildSectionLabels();

	}
	
	/**
	 * Reads only the first row of the remarks cursor for pageNumber: column 2 gives the correct
	 * answers and column 3 the selected ones. The cursor and helper are closed right after, so
	 * only the two strings are kept.
	 */
	private void loadAnswers(String pageNumber){
		
		TaminDbHelper mDbHelper = new TaminDbHelper(context);
		
		Cursor cursor=mDbHelper.getRemarksByArticle(pageNumber);
		// moveToFirst is needed because a new cursor starts before its first row; on an empty
		// result there is no row, and the getString calls then throw.
		cursor.moveToFirst();
		correctAnswers=cursor.getString(2);
		selectedAnswers=cursor.getString(3);
		cursor.close();
		mDbHelper.close();
		
	}
	
		
	/**
	 * Only 0 is added, so the index has one section that covers every row.
	 */
	private int[] computeSectionStarts() {

		ArrayList<Integer> sectionStartsArray = new ArrayList<Integer>();
		sectionStartsArray.add(0);

		int sectionStarts[] = new int[sectionStartsArray.size()];
		for (int i = 0; i < sectionStartsArray.size(); i++) {
			sectionStarts[i] = sectionStartsArray.get(i);
		}

		return sectionStarts;
	}

	/**
	 * Labels are the section indexes as text, so the single start gives the one label "0".
	 */
	private String[] buildSectionLabels() {
		String[] labels = new String[sectionStarts.length];
		for (int i = 0; i < sectionStarts.length; i++) {
			labels[i] = Integer.toString(i);

		}
		return labels;
	}

	/**
	 * Caches the title and the four choice images of a row so recycled rows skip findViewById.
	 */
	static class TestItemViewHolder{
		TextView titleView;
		ImageView checkView1;
		ImageView checkView2;
		ImageView checkView3;
		ImageView checkView4;
	}

	class HeaderViewHolder{
		TextView titleView;
	}
	
	@Override
	public int getCount() {
		return testNumbers.length;
	}

	@Override
	public Object getItem(int i) {
		return testNumbers[i];
	}

	@Override
	public long getItemId(int i) {
		return i;

	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps the requested section into range; with the single start here, every section,
		// whether negative or too large, maps to row 0.
		if (sectionStarts.length == 0)
			return 0;
		if (section >= sectionStarts.length)
			section = sectionStarts.length - 1;
		else if (section < 0)
			section = 0;
		return sectionStarts[section];
	}

	@Override
	public int getSectionForPosition(int position) {

		// Returns the section before the first start that lies past position; for example with
		// starts {0} and position 7 no start is past 7, so the last section, 0, is returned.
		for (int i = 0; i < sectionStarts.length; i++) {
			if (position < sectionStarts[i]) {

				return i - 1;

			}
		}
		return sectionStarts.length - 1;
	}

	@Override
	public Object[] getSections() {
		return this.sectionLabels;
	}

	
	/**
	 * Reads the row's selected and correct digits by index, so both strings must be at least
	 * getCount() characters long. Each case sets all four images (in the mismatch branch the outer
	 * case sets the chosen image and the inner case the other three), because a recycled row still
	 * shows the previous row's images.
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		final TestItemViewHolder holder;
		View result = convertView;

		if (result==null){
			holder = new TestItemViewHolder(); //declare viewholder
			result=inflater.inflate(R.layout.test_list_item_layout, viewGroup, false);
			holder.titleView=(TextView)result.findViewById(R.id.text);
			holder.checkView1=(ImageView)result.findViewById(R.id.imageViewCheck1);
			holder.checkView2=(ImageView)result.findViewById(R.id.imageViewCheck2);
			holder.checkView3=(ImageView)result.findViewById(R.id.imageViewCheck3);
			holder.checkView4=(ImageView)result.findViewById(R.id.imageViewCheck4);

			result.setTag(holder);
		}
		else {
			
			holder = (TestItemViewHolder) result.getTag();
			
		}
		
		// "9" as the correct answer: the selected answer is shown as correct
		boolean questionDropped=Character.toString(correctAnswers.charAt(i)).contentEquals("9");
		
		// Here a selected 0 leaves all four choices unchecked, while a selected 1 to 4 turns only
		// that image green.
		if (questionDropped){
			if (Character.toString(selectedAnswers.charAt(i)).contentEquals("0")){
				holder.checkView1.setImageResource(R.drawable.checked_unchecked);
				holder.checkView2.setImageResource(R.drawable.checked_unchecked);
				holder.checkView3.setImageResource(R.drawable.checked_unchecked);
				holder.checkView4.setImageResource(R.drawable.checked_unchecked);
			}
			else{
				switch (Integer.valueOf(Character.toString(selectedAnswers.charAt(i))))
				{
				case 1: 
				{
					holder.checkView1.setImageResource(R.drawable.checked_grean);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				}
				case 2:
				{
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_grean);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				}
				case 3: 
				{
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_grean);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				}
				case 4: 
				{
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_grean);
					break;
				}
				}
			}
		}
		else{
			// Equal digits draw only that choice green; for example selected 3 and correct 3 gives
			// green on the third image and the rest unchecked.
			if (Character.toString(selectedAnswers.charAt(i)).contentEquals(Character.toString(correctAnswers.charAt(i))))
			{
				switch (Integer.valueOf(Character.toString(selectedAnswers.charAt(i))))
				{
				case 1: 
				{
					holder.checkView1.setImageResource(R.drawable.checked_grean);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				}
				case 2: 
				{
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_grean);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				}
				case 3: 
				{
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_grean);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				}
				case 4: 
				{
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_grean);
					break;
				}
				}
			}
			else if (!Character.toString(selectedAnswers.charAt(i)).contentEquals(Character.toString(correctAnswers.charAt(i))) && !Character.toString(selectedAnswers.charAt(i)).contentEquals("0"))
			{
				// Digits differ and a choice was made: the outer switch draws the selected image
				// red and the inner switch on the correct digit draws that image green and clears
				// the remaining two. For example selected 2 and correct 4 gives red on the second,
				// green on the fourth, and the first and third unchecked.
				switch (Integer.valueOf(Character.toString(selectedAnswers.charAt(i))))
				{
				case 1:
				{
					holder.checkView1.setImageResource(R.drawable.checked_red);
				switch (Integer.valueOf(Character.toString(correctAnswers.charAt(i))))
				{
				case 2:
					holder.checkView2.setImageResource(R.drawable.checked_grean);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 3:
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_grean);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 4:
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_grean);
					break;
				}break;
				}
				// The break just above ends case 1 of the outer switch; without it control would
				// fall into this case and also draw the second image red.
				case 2: 
				{
					holder.checkView2.setImageResource(R.drawable.checked_red);
				switch (Integer.valueOf(Character.toString(correctAnswers.charAt(i))))
				{
				case 1:
					holder.checkView1.setImageResource(R.drawable.checked_grean);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 3:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_grean);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 4:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_grean);
					break;
				}break;
				}
				case 3: 
				{
					holder.checkView3.setImageResource(R.drawable.checked_red);
				switch (Integer.valueOf(Character.toString(correctAnswers.charAt(i))))
				{
				case 1:
					holder.checkView1.setImageResource(R.drawable.checked_grean);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 2:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_grean);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 4:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_grean);
					break;
				}break;
				}
				case 4: 
				{
					holder.checkView4.setImageResource(R.drawable.checked_red);
				switch (Integer.valueOf(Character.toString(correctAnswers.charAt(i))))
				{
				case 1:
					holder.checkView1.setImageResource(R.drawable.checked_grean);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					break;
				case 2:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_grean);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					break;
				case 3:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_grean);
					break;
				}break;
				}
				}
			}
			else if (Character.toString(selectedAnswers.charAt(i)).contentEquals("0"))
			{
				// With selected 0 and a correct digit 1 to 4, the correct image is drawn yellow
				// and the other three unchecked.
				switch (Integer.valueOf(Character.toString(correctAnswers.charAt(i))))
				{
				case 1:
					holder.checkView1.setImageResource(R.drawable.checked_yellow);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 2:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_yellow);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 3:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_yellow);
					holder.checkView4.setImageResource(R.drawable.checked_unchecked);
					break;
				case 4:
					holder.checkView1.setImageResource(R.drawable.checked_unchecked);
					holder.checkView2.setImageResource(R.drawable.checked_unchecked);
					holder.checkView3.setImageResource(R.drawable.checked_unchecked);
					holder.checkView4.setImageResource(R.drawable.checked_yellow);
					break;
				}
			}
		}
		
		holder.titleView.setText(testNumbers[i]);
		return result;
	}


	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		final HeaderViewHolder holder;
		View result = convertView;
		
		
        if (result==null){
			holder = new HeaderViewHolder();
			result=inflater.inflate(R.layout.header, parent, false);
			holder.titleView=(TextView)result.findViewById(R.id.text1);
			result.setTag(holder);
		}
        else {
        	holder = (HeaderViewHolder) result.getTag();
        }
        
        // Header text comes from the row's header id in sections; ids 1 to 6 each have a fixed
        // title, so every pair built in the constructor gets a label.
        switch(sections.get(position).first)
        {
	        case 1: 
	        {
	          holder.titleView.setText("حقوق مدنی");
			break;
	        }
	        case 2: 
	        {
		      holder.titleView.setText("آ.د. مدنی");
			break; 
	        }
	        case 3: 
	        {
		      holder.titleView.setText("حقوق تجارت");
			break;
	        }
	        case 4: 
	        {
		      holder.titleView.setText("اصول استنباط");
	          break;
	        }
	        case 5: 
	        {
		      holder.titleView.setText("حقوق جزا");
	          break;
	        }
	        case 6: 
	        {
		      holder.titleView.setText("آ.د. کیفری");
	          break;
	        }
        }

		return result;
	}

	@Override
	public long getHeaderId(int position) {

		// Consecutive rows with the same id share one sticky header, so the twenty-number ranges
		// from the constructor become the header groups; for example consecutive rows whose
		// numbers fall in 21 to 40 share id 2.
		return sections.get(position).first;
	}


	
}

/*
 * Runs a keyword search over the law database and lists every hit as a tappable row. The activity
 * copies its category context from the launch extras into static fields, adds the results
 * fragment, and looks up the input, icon, empty-text and pager views. The nested fragment reads
 * those same statics to wire the search icon and to build the extras for the article screen. Back
 * navigation returns to the category screen the search came from, or to the category base when no
 * real category is set.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.adapters.animation.appearance.StaggeredAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class SearchPage extends android.support.v4.app.FragmentActivity {
	/**
	 * These views are static so the nested static fragment can reach them. They are assigned near
	 * the end of onCreate and keep pointing at the views of the most recently created activity.
	 */
	static TextView noResultsText;
	static FrameLayout resultsPager;
	static ImageView searchIcon;
	static EditText searchInput;
    /**
     * Category context for the current search. Because these are static, the values carry over
     * into a later instance that is launched without extras.
     */
    static int searchCatId;
    static String searchBaseType, searchCatName = "", deviceName;
    SharedPreferences prefs;

	@Override
	public void onBackPressed() {
        Intent intent;
        // A name that is empty or equals the fixed search label means no specific category, so
        // back goes to CatBase with only the base type. Any other name returns to CatDetailed with
        // that name and id; for example, catName "X" with catID 5 reopens category 5.
        if (!searchCatName.contentEquals("جست و جو") && !searchCatName.contentEquals("")) {
            intent = new Intent(this, CatDetailed.class);
            intent.putExtra("baseType", searchBaseType);
            intent.putExtra("catName", searchCatName);
            intent.putExtra("catID", searchCatId);
        } else {
            intent = new Intent(this, CatBase.class);
            intent.putExtra("baseType", searchBaseType);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
        Bundle extras = getIntent().getExtras();
        prefs = getSharedPreferences("PageSharedPrefs", Context.MODE_PRIVATE);
        String oldDevice = getResources().getString(R.string.old_device);
        // When no default_device value is stored, the old_device string resource is used.
        deviceName = prefs.getString("default_device", oldDevice);
		// A missing catID or catName extra defaults to 0 or the empty string, which both back
		// handlers treat as no category.
		if (extras != null) {
			searchBaseType = extras.getString("baseType");
            searchCatId = extras.getInt("catID", 0);
            searchCatName = extras.getString("catName", "");
		}
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the one already added, so adding it again would put a second results list in
		// the pager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.pager, new SearchResultsFragment())
					.commit();
		}
		ImageView backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent;
				// Uses the same routing rule as onBackPressed, with the condition inverted.
				if (searchCatName.contentEquals("جست و جو") || searchCatName.contentEquals("")) {
					intent = new Intent(getBaseContext(), CatBase.class);
					intent.putExtra("baseType", searchBaseType);
				} else {
					intent = new Intent(getBaseContext(), CatDetailed.class);
					intent.putExtra("baseType", searchBaseType);
					intent.putExtra("catName", searchCatName);
					intent.putExtra("catID", searchCatId);
				}
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
			}
		});
		// The commit above is asynchronous, so these lookups finish before the fragment's
		// onCreateView reads searchIcon and searchInput.
		searchInput = (EditText) findViewById(R.id.ETSearch);
		noResultsText = (TextView) findViewById(R.id.textViewPasokhNull);
		resultsPager = (FrameLayout) findViewById(R.id.pager);
		searchIcon = (ImageView) findViewById(R.id.imageViewIcon);
	}

	public static class SearchResultsFragment extends android.support.v4.app.Fragment {
		/**
		 * These are the row titles and source labels, given to the adapter at construction and
		 * refilled by loadResults. Entry n of each list belongs to the adapter's item n, because
		 * every result adds exactly one id, one title and one label.
		 */
		private List<String> titles = new ArrayList<>();
        private List<String> sourceLabels = new ArrayList<>();

		// Builds the results list and wires the search button to it.
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.activity_googlecards, container, false);
			final ListView listView = (ListView) rootView.findViewById(R.id.activity_googlecards_listview);
			final ArticleListAdapter articleAdapter = new ArticleListAdapter(getActivity(), titles, sourceLabels, searchBaseType);
			// Animated wrapper around the results adapter
			StaggeredAdapter adapter = new StaggeredAdapter(articleAdapter);
			adapter.setListView(listView);
			assert adapter.getStaggerAnimator() != null;
			adapter.getStaggerAnimator().setInitialDelay(300);
			adapter.getStaggerAnimator().setDuration(600);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// The adapter item at the tapped position is passed on as the article id. When
					// no category is set, the fixed search label is sent as catName instead of an
					// empty name.
					Intent intent = new Intent(getActivity(), ArticleShowActivity.class);
					intent.putExtra("baseType", searchBaseType);
					intent.putExtra("articleID", articleAdapter.getItem(i));
                    if (!searchCatName.contentEquals("")){
                        intent.putExtra("catName", searchCatName);
                        intent.putExtra("catID", searchCatId);
                    } else {
                        intent.putExtra("catName", "جست و جو");
                    }
					startActivity(intent);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
				}
			});
			searchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The search runs only when the query is non-empty; a query made only of
					// spaces still runs.
					if (!searchInput.getText().toString().contentEquals(""))
						loadResults(articleAdapter, searchInput.getText().toString());
				}
			});
			return rootView;
		}

		/**
		 * Clears the previous search's rows, then appends rows in a fixed order: title matches,
		 * text matches, old texts, amendments, then notes. notifyDataSetChanged runs once per row.
		 */
		public void loadResults(ArticleListAdapter articleAdapter, String keyword) {
			while (articleAdapter.getCount() > 0) articleAdapter.removeItem(0);
			// The loop above has already emptied the adapter, and the parallel lists are cleared
			// with it so that ids, titles and labels stay aligned by index.
			titles.clear();
			sourceLabels.clear();
			TaminDbHelper dbHelper = new TaminDbHelper(getActivity());
			Cursor cursor = dbHelper.searchArticlesByTitle(keyword);
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                // The _id column is read as a string and parsed, so a non-numeric value would
                // throw NumberFormatException.
                articleAdapter.addItem(Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
                titles.add(title);
                sourceLabels.add("عنوان ماده");
                articleAdapter.notifyDataSetChanged();
            }
            Cursor textCursor = dbHelper.searchArticlesByText(keyword);
            while (textCursor.moveToNext()) {
                // Text matches put the matching article text in the title slot instead of a title.
                String title = textCursor.getString(textCursor.getColumnIndex("text"));
                articleAdapter.addItem(Integer.valueOf(textCursor.getString(textCursor.getColumnIndex("_id"))));
                titles.add(title);
                sourceLabels.add("متن ماده");
                articleAdapter.notifyDataSetChanged();
            }
            Cursor oldTextCursor = dbHelper.searchOldArticlesByTitle(keyword);
            while (oldTextCursor.moveToNext()) {
                String title = oldTextCursor.getString(oldTextCursor.getColumnIndex("title"));
                // Old texts, amendments and notes carry the parent's article_id, so tapping such a
                // row opens that article. An article hit by several queries appears once per hit,
                // with no de-duplication.
                articleAdapter.addItem(Integer.valueOf(oldTextCursor.getString(oldTextCursor.getColumnIndex("article_id"))));
                titles.add(title);
                sourceLabels.add("متن قدیمی");
                articleAdapter.notifyDataSetChanged();
            }
			Cursor amendmentCursor = dbHelper.searchCorrigeByTitle(keyword);
			while (amendmentCursor.moveToNext()) {
				String title = amendmentCursor.getString(amendmentCursor.getColumnIndex("title"));
				articleAdapter.addItem(Integer.valueOf(amendmentCursor.getString(amendmentCursor.getColumnIndex("article_id"))));
				titles.add(title);
                sourceLabels.add("اصلاحیه ماده");
				articleAdapter.notifyDataSetChanged();
			}
			Cursor noteCursor = dbHelper.searchRemarksByTitle(keyword);
			while (noteCursor.moveToNext()) {
				String title = noteCursor.getString(noteCursor.getColumnIndex("title"));
				articleAdapter.addItem(Integer.valueOf(noteCursor.getString(noteCursor.getColumnIndex("article_id"))));
				titles.add(title);
                sourceLabels.add("تبصره ماده");
                articleAdapter.notifyDataSetChanged();
			}
            // The empty message is decided from the five cursor counts, not from the adapter. For
            // example, 2 title matches plus 1 note give 3 rows and show the pager; if all five
            // counts are zero, the pager is hidden and the message is shown.
            if (cursor.getCount() == 0 && textCursor.getCount() == 0 && oldTextCursor.getCount() == 0
                    && amendmentCursor.getCount() == 0 && noteCursor.getCount() == 0) {
				noResultsText.setVisibility(View.VISIBLE);
				resultsPager.setVisibility(View.GONE);
				noResultsText.setText("جست و جو نتیجه ای در بر نداشت.");
			} else {
				noResultsText.setVisibility(View.GONE);
				resultsPager.setVisibility(View.VISIBLE);
			}
			// Each cursor is closed only after its count has been read above, and the helper is
			// closed last.
			cursor.close();
			textCursor.close();
			amendmentCursor.close();
			noteCursor.close();
			oldTextCursor.close();
			dbHelper.close();
		}
	}
}

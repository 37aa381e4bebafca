/*
 * Shows one list screen whose rows depend on the "baseType" extra: categories, favourite articles
 * or notes. onCreate stores baseType and the empty-state views in static fields, then adds
 * CategoryFragment, which reads those statics when its view is built, queries TaminDbHelper and
 * fills an ArticleAdapter wrapped in a StaggeredAdapter. Tapping a row opens CatDetailed for a
 * category or ArticleShowActivity for a favourite or note. The back key and back icon return to
 * MainActivity, and the search icon opens SearchPage with the same baseType.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.adapters.animation.appearance.StaggeredAdapter;

import java.util.ArrayList;
import java.util.List;

public class CatBase extends FragmentActivity {
SharedPreferences prefs;
/**
 * These fields are static so the static nested CategoryFragment can read them; they hold the
 * values of whichever CatBase last ran onCreate.
 */
static String deviceName;
/**
 * Set from the "baseType" extra; when the intent has no extras it keeps the value left by an
 * earlier CatBase, or stays null if none ran.
 */
static String baseType;
/**
 * Assigned in onCreate after the fragment transaction is committed, but a commit runs
 * asynchronously, so loadItems finds them already set.
 */
static TextView emptyText;
static FrameLayout contentFrame;

    /**
     * Always starts a new MainActivity; overridePendingTransition comes after startActivity and
     * finish so the closing animation applies to this switch.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
        super.onBackPressed();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        prefs = this.getSharedPreferences("PageSharedPrefs", Context.MODE_PRIVATE);
        String device = getResources().getString(R.string.old_device);
        // Falls back to the old_device string resource when no "default_device" is stored.
        deviceName = prefs.getString("default_device", device);

        if (extras != null){
            baseType = extras.getString("baseType");
        }
		// Only on a fresh start; after recreation the fragment manager restores the existing
		// CategoryFragment, and adding another would stack a second list in R.id.pager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.pager,
							new CategoryFragment())
					.commit();
		}
        // Back
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        // Same navigation as onBackPressed, minus the superclass call.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
            }

        });
        TextView textV1=(TextView)findViewById(R.id.textV1);
        emptyText=(TextView) findViewById(R.id.textViewPasokhNull);
        contentFrame=(FrameLayout) findViewById(R.id.pager);

        //Search
        ImageView search = (ImageView) findViewById(R.id.imageViewIcon);
        // SearchPage receives the current baseType so the search can be limited to the same kind
        // of list.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent i = new Intent(getBaseContext(), SearchPage.class);
            i.putExtra("baseType", baseType);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
            }

        });

        // Picks the heading from baseType; any other value leaves the layout's own text. baseType
        // must be non-null here.
        if(baseType.contentEquals("ghavanin")){textV1.setText("فصل ها");}
        else if (baseType.contentEquals("favs")){textV1.setText("مواد نشان شده");}
        else if (baseType.contentEquals("notes")){textV1.setText("یادداشت ها");}
        }


	/**
	 * Lists the categories, favourites or notes for the current base type.
	 */
	public static class CategoryFragment extends Fragment {
		/**
		 * Row captions, appended by loadItems in the same order as ids are added to the adapter,
		 * so position p indexes both.
		 */
		private List<String> titles = new ArrayList<String>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
									   Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.activity_googlecards,
					container, false);

            final ListView listView = (ListView) rootView.findViewById(R.id.activity_googlecards_listview);

            // The StaggeredAdapter wraps the ArticleAdapter to fade rows in as they appear, and
            // must be bound to the ListView before the animator is tuned.
            final ArticleAdapter articleAdapter = new ArticleAdapter(getActivity(),titles,baseType);
            StaggeredAdapter adapter = new StaggeredAdapter(articleAdapter);
            adapter.setListView(listView);

            assert adapter.getStaggerAnimator() != null;
            // With these values and the default 100 ms step, row 3 of the first screen starts 300
            // + 3×100 = 600 ms after the first animation began, and each fade lasts 600 ms.
            adapter.getStaggerAnimator().setInitialDelay(300);
            adapter.getStaggerAnimator().setDuration(600);
            listView.setAdapter(adapter);

            // An exception while reading rows, such as a non-numeric id reaching Integer.valueOf,
            // is only printed; rows added before it stay in the list.
            try {
                loadItems(articleAdapter);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int p, long l)
                {
                Intent intent;

                // A category opens CatDetailed with the row's id, which CatDetailed reads back
                // with getInt, and its title as the heading; favourites and notes open the article
                // directly under a fixed heading.
                if (baseType.contentEquals("ghavanin")) {
                    intent = new Intent(getActivity(), CatDetailed.class);
                    intent.putExtra("baseType", baseType);
                    intent.putExtra("catID", articleAdapter.getItem(p));
                    intent.putExtra("catName", titles.get(p));
                }
                else if (baseType.contentEquals("favs")) {
                    intent = new Intent(getActivity(), ArticleShowActivity.class);
                    intent.putExtra("baseType", baseType);
                    intent.putExtra("articleID", articleAdapter.getItem(p));
                    intent.putExtra("catName", "مواد نشان شده");
                }
                else if (baseType.contentEquals("notes")) {
                    intent = new Intent(getActivity(), ArticleShowActivity.class);
                    intent.putExtra("baseType", baseType);
                    intent.putExtra("articleID", articleAdapter.getItem(p));
                    intent.putExtra("catName", "یادداشت ها");

                }else{
                    // For an unrecognised baseType a tap does nothing.
                    return;
                }
                startActivity(intent);
                    // Finishing after startActivity keeps this screen off the back stack;
                    // returning is done by the next screen's own explicit navigation.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
                }
            });

            return rootView;
        }

        /**
         * Chooses the query by baseType: favourites, notes, and categories both for "ghavanin" and
         * for any unrecognised value. Each row then adds an integer id to the adapter and a
         * caption to titles.
         */
        public void loadItems(ArticleAdapter articleAdapter) {
            TaminDbHelper tamin;
            tamin = new TaminDbHelper(getActivity());
            Cursor cursor;
            if(!baseType.contentEquals("ghavanin")) {
                 if (baseType.contentEquals("favs")) {
                    cursor = tamin.getFavorites();
                }else if (baseType.contentEquals("notes")) {
                    cursor = tamin.getNotes();
                }
                else {
                    cursor = tamin.getCategories();
                }
            }
            else {cursor = tamin.getCategories();}
            while (cursor.moveToNext()) {
                String articleTitle;
                // Rows are only added for the three known types, so an unrecognised type still
                // queries categories but lists nothing.
                if(baseType.contentEquals("ghavanin")){

                    articleTitle = cursor.getString(cursor.getColumnIndex("title"));
                    String article_id = cursor.getString(cursor.getColumnIndex("_id"));
                    cursor.getString( cursor.getColumnIndex("description"));

                    articleAdapter.addItem(Integer.valueOf(article_id));
                    titles.add(articleTitle);
                }else if(baseType.contentEquals("favs")){

                    String article_id = cursor.getString(cursor.getColumnIndex("article_id"));
                    articleTitle = cursor.getString(cursor.getColumnIndex("article_title"));
                    articleAdapter.addItem(Integer.valueOf(article_id));
                    titles.add(articleTitle);
                } else if(baseType.contentEquals("notes")){

                    String article_id = cursor.getString(cursor.getColumnIndex("article_id"));
                    // For notes the caption is the note's text, while the id is the article it
                    // belongs to, so a tap opens that article.
                    articleTitle = cursor.getString(cursor.getColumnIndex("text"));
                    cursor.getString(cursor.getColumnIndex("_id"));
                    articleAdapter.addItem( Integer.valueOf(article_id));
                    titles.add(articleTitle);
                }

                // The adapter is refreshed after every row rather than once at the end.
                articleAdapter.notifyDataSetChanged();
            }
            // An empty result shows emptyText and hides the list frame; favourites and notes get
            // their own message, and categories keep the layout's text.
            if (cursor.getCount() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.GONE);
                if(baseType.contentEquals("favs")){
                    emptyText.setText("هنوز ماده ای به لیست علاقه مندی ها اضافه نشده است.");
                }
                if(baseType.contentEquals("notes")){
                    emptyText.setText("هنوز یادداشتی به ماده ها اضافه نشده است.");
                }
            }else{
                emptyText.setVisibility(View.GONE);
                contentFrame.setVisibility(View.VISIBLE);
            }

            // Closed only on the normal path; an exception in the loop skips these calls.
            cursor.close();
            tamin.close();
        }

    }
}

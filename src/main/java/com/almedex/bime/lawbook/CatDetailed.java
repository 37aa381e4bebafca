/*
 * Lists the articles of one category chosen in CatBase. onCreate copies baseType, catID and
 * catName from the intent into static fields, then adds ArticleListFragment, which reads catId to
 * query TaminDbHelper and fills a PageNumberAdapter wrapped in a StaggeredAdapter. A tap opens
 * ArticleShowActivity with the article id plus the category id and name, so that screen can return
 * here; back and the back icon reopen CatBase on its "ghavanin" list.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.adapters.animation.appearance.StaggeredAdapter;

import java.util.ArrayList;
import java.util.List;

public class CatDetailed extends FragmentActivity{
SharedPreferences prefs;
static String deviceName;
/**
 * Static so the nested fragment can read them; without extras they keep the previous CatDetailed's
 * values.
 */
static String baseType;
static int catId;
static String catName;

    /**
     * Back always reopens CatBase with baseType "ghavanin", the only list that leads here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, CatBase.class);
        intent.putExtra("baseType", "ghavanin");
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
        deviceName = prefs.getString("default_device", device);

        if (extras != null){
            baseType = extras.getString("baseType");
            // Bundle.getInt yields 0 when "catID" is missing, so the query then asks for category
            // 0.
            catId = extras.getInt("catID");
            catName = extras.getString("catName");
        }
		// Only on a fresh start; after recreation the restored fragment is reused.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.pager,
							new ArticleListFragment())
					.commit();
		}
        // Back
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getBaseContext(), CatBase.class);
                i.putExtra("baseType", "ghavanin");
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
            }

        });
        TextView textV1=(TextView)findViewById(R.id.textV1);

        //Search
        ImageView search = (ImageView) findViewById(R.id.imageViewIcon);
        // Passes the category id and name along with baseType so SearchPage can search within this
        // category.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent i = new Intent(getBaseContext(), SearchPage.class);
            i.putExtra("baseType", baseType);
            i.putExtra("catID", catId);
            i.putExtra("catName", catName);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
            }

        });

        // The category's title, as passed by CatBase, becomes the heading.
        textV1.setText(catName);
        }


	/**
	 * Lists the articles of the selected category.
	 */
	public static class ArticleListFragment extends Fragment {
		private List<String> titles = new ArrayList<String>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
									   Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.activity_googlecards,
					container, false);

            final ListView listView = (ListView) rootView.findViewById(R.id.activity_googlecards_listview);

            final PageNumberAdapter pageAdapter = new PageNumberAdapter(getActivity(),titles);
            StaggeredAdapter adapter = new StaggeredAdapter(pageAdapter);

            adapter.setListView(listView);

            assert adapter.getStaggerAnimator() != null;
            adapter.getStaggerAnimator().setInitialDelay(300);
            adapter.getStaggerAnimator().setDuration(600);


            listView.setAdapter(adapter);

            // A failure while reading rows is printed and leaves the rows loaded so far.
            try {
                loadItems(pageAdapter, catId);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int p, long l)
                {
                    // Sends catID and catName with the article id so ArticleShowActivity has the
                    // category context for its return trip.
                    Intent intent = new Intent(getActivity(), ArticleShowActivity.class);
                    intent.putExtra("baseType", baseType);
                    intent.putExtra("articleID", pageAdapter.getItem(p));
                    intent.putExtra("catID", catId);
                    intent.putExtra("catName", catName);
                    startActivity(intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
                }
            });

            return rootView;
        }

        /**
         * Queries the category's articles by id (passed as a string) and appends each row's
         * integer id to the adapter and its title to titles in step, notifying after every row.
         */
        public void loadItems( PageNumberAdapter pageAdapter, int id) {

            TaminDbHelper tamin = new TaminDbHelper(getActivity());
            Cursor cursor = tamin.getArticlesByCategory( Integer.toString(id));
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String article_id = cursor.getString(cursor.getColumnIndex("_id"));
                pageAdapter.addItem( Integer.valueOf(article_id));
                titles.add(title);
                pageAdapter.notifyDataSetChanged();
            }
            cursor.close();
            tamin.close();
        }

    }
}

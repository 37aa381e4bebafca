/*
 * Shows the start screen for one question set, chosen by an integer index passed in the launching
 * intent under "marhaleIDIndex". onCreate stores that index in a static field, sets a header title
 * for indexes 1 to 17, and fills a one-page ViewPager whose only fragment adds an intro view. The
 * start button forwards the same index to TextAdapter under the same key. The back arrow and the
 * system back key both return to MainActivity with the closing animation. The static pager and
 * index are shared with the click listeners and outlive any single activity instance.
 */
package com.almedex.bime.lawbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextStart extends FragmentActivity {
    /**
     * Static so the anonymous listeners below can reach it; each onCreate replaces it with the
     * pager of the newest instance.
     */
    static ViewPager pager;
    /**
     * Keeps its value across instances: when the launching intent has no extras, the index left by
     * an earlier launch (or 0 on first use) is reused.
     */
    static int selectedIndex;
    @Override//When user click on back button
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; MainActivity is then started
        // explicitly so going back lands there, and the transition override comes after
        // startActivity and finish so it applies to this switch.
        super.onBackPressed();

        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_start2);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, and 0 matches no case of the switch below.
            selectedIndex = extras.getInt("marhaleIDIndex");
        }

        SectionPagerAdapter sectionPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.text_pager);
        pager.setAdapter(sectionPagerAdapter);
        pager.setCurrentItem(0);

        TextView tvAzmoonMarhale = (TextView) findViewById(R.id.textViewAzmoonmarhale);
        TextView textButtonClickZero = (TextView) findViewById(R.id.textButtonClickZero);
        LinearLayout buttonStartGo = (LinearLayout) findViewById(R.id.buttonStartGo);
        ImageView imageViewBack = (ImageView) findViewById(R.id.ivBack);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getBaseContext(),MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
            }
        });
        // Indexes 1 to 17 each map to a fixed title; any other value, including 0, leaves the
        // header with whatever text the layout gives it.
        switch (selectedIndex) {
            case 1:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1379");
                break;

            case 2:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1380");
                break;
            case 3:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1381");
                break;
            case 4:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1382");
                break;
            case 5:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1383");
                break;
            case 6:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1384");
                break;
            case 7:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1385");
                break;
            case 8:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1386");
                break;
            case 9:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1387");
                break;
            case 10:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1388");
                break;
            case 11:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1389");
                break;
            case 12:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1390");
                break;
            case 13:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1390 (گیلان)");
                break;
            case 14:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1391");
                break;
            case 15:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1392");
                break;
            case 16:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1393");
                break;
            case 17:
                tvAzmoonMarhale.setText("سوالات آزمون وکالت سال 1394");
                break;
        }
        textButtonClickZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first page; with a single page this keeps the pager on its only
                // item.
                pager.setCurrentItem(0);
            }
        });
        buttonStartGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), TextAdapter.class);
                // Same key this activity reads in onCreate, so the next screen receives the index
                // under that name.
                intent.putExtra("marhaleIDIndex", selectedIndex);
                startActivity(intent);
                // Finishing here means the start screen is not kept beneath the next screen.
                finish();

                overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
            }
        });
    }

    /**
     * A fragment containing a simple view.
     */
    public static class SectionFragment extends Fragment {
        /**
         * The framework recreates fragments through this no-argument constructor, so page data
         * must travel in the arguments set by newInstance.
         */
        public SectionFragment() {
        }

        /**
         * Stores the page position in the argument bundle, which survives fragment recreation
         * where constructor parameters would not.
         */
        public static SectionFragment newInstance(int sectionNumber) {
            SectionFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_details, container,
                    false);

            LinearLayout emptyLayout = (LinearLayout) rootView.findViewById(R.id.description_empety_layout);

            // Maps the position to 1 minus the position, as text: page 0 gives "1" and gets the
            // intro view, while any other position (e.g. 1 gives "0") leaves the layout empty.
            String textPosition = Integer.toString(1- getArguments().getInt("section_number"));
            if (textPosition.contentEquals("1")) {
                // Inflated without attaching to a parent; only its textStartOne view is taken and
                // added to the empty layout.
                View textStart = inflater.inflate(R.layout.text_start, emptyLayout, false);
                emptyLayout.addView(textStart.findViewById(R.id.textStartOne));
            }
            return rootView;
        }
    }

    /**
     * Supplies the pages of the start screen.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale after notifyDataSetChanged, so the pager
            // rebuilds the fragments instead of keeping its cached ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            // The position is passed straight through as the section number that SectionFragment
            // reads.
            return SectionFragment.newInstance(position);
        }

        @Override
        public int getCount() {

            // A single page, so only position 0 is ever requested, and that page shows the intro
            // view.
            return 1;
        }

    }

}

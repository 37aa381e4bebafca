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
    static ViewPager pager;
    static int selectedIndex;
    @Override//When user click on back button
    public void onBackPressed() {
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
            selectedIndex = extras.getInt("marhaleIDIndex");
        }

        SectionPagerAdapter mSectionsPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.text_pager);
        pager.setAdapter(mSectionsPagerAdapter);
        pager.setCurrentItem(0);

        TextView tvAzmoonMarhale = (TextView) findViewById(R.id.textViewAzmoonmarhale);
        TextView textButtonClickZero = (TextView) findViewById(R.id.textButtonClickZero);
        LinearLayout buttonStartGo = (LinearLayout) findViewById(R.id.buttonStartGo);
        ImageView imageViewBack = (ImageView) findViewById(R.id.ivBack);

        String textHeader = null;

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getBaseContext(),MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
            }
        });
        switch (selectedIndex) {
            case 1:
                textHeader = "سوالات آزمون وکالت سال 1379";
                tvAzmoonMarhale.setText(textHeader);
                break;

            case 2:
                textHeader = "سوالات آزمون وکالت سال 1380";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 3:
                textHeader = "سوالات آزمون وکالت سال 1381";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 4:
                textHeader = "سوالات آزمون وکالت سال 1382";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 5:
                textHeader = "سوالات آزمون وکالت سال 1383";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 6:
                textHeader = "سوالات آزمون وکالت سال 1384";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 7:
                textHeader = "سوالات آزمون وکالت سال 1385";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 8:
                textHeader = "سوالات آزمون وکالت سال 1386";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 9:
                textHeader = "سوالات آزمون وکالت سال 1387";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 10:
                textHeader = "سوالات آزمون وکالت سال 1388";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 11:
                textHeader = "سوالات آزمون وکالت سال 1389";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 12:
                textHeader = "سوالات آزمون وکالت سال 1390";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 13:
                textHeader = "سوالات آزمون وکالت سال 1390 (گیلان)";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 14:
                textHeader = "سوالات آزمون وکالت سال 1391";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 15:
                textHeader = "سوالات آزمون وکالت سال 1392";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 16:
                textHeader = "سوالات آزمون وکالت سال 1393";
                tvAzmoonMarhale.setText(textHeader);
                break;
            case 17:
                textHeader = "سوالات آزمون وکالت سال 1394";
                tvAzmoonMarhale.setText(textHeader);
                break;
        }
        textButtonClickZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        buttonStartGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), TextAdapter.class);
                intent.putExtra("marhaleIDIndex", selectedIndex);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
            }
        });
    }

    /**
     * A fragment containing a simple view.
     */
    public static class SectionFragment extends Fragment {
        public SectionFragment() {
        }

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

            String textPosition = Integer.toString(1- getArguments().getInt("section_number"));
            if (textPosition.contentEquals("1")) {
                View textStart = inflater.inflate(R.layout.text_start, emptyLayout, false);
                emptyLayout.addView((LinearLayout) textStart.findViewById(R.id.textStartOne));
            }
            return rootView;
        }
    }

    /**
     * Activity bale pager sakhtan
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            return SectionFragment.newInstance(position);
        }

        @Override
        public int getCount() {

            return 1;
        }

    }

}

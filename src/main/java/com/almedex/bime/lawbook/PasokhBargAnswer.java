/*
 * Screen that lists the sections for the exam ID passed in the examID extra, using
 * TestSectionAdapter in an expandable sticky-header list. Tapping a header toggles its section and
 * swaps its plus or minus icon. HeaderAnimator animates rows by growing or shrinking their layout
 * height. Both the system back button and the ivBack image start MainActivity explicitly before
 * finishing this screen.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PasokhBargAnswer extends Activity {
    String examId;
    private ExpandableStickyListHeadersListView listView;
    TestSectionAdapter adapter;
    /**
     * Heights measured the first time each view is animated; weak keys let recycled row views drop
     * out of the map once nothing else holds them.
     */
    WeakHashMap<View, Integer> headerHeights = new WeakHashMap<View, Integer>();

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
        // super.onBackPressed runs last, after MainActivity has already been started and this
        // activity finished.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImageView ivBack;
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            // Without extras examId stays null and is handed to the adapter as is.
            examId = extras.getString("examID");
        }
        setContentView(R.layout.pasokhbarg_answer);


        listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
        listView.setAnimExecutor(new HeaderAnimator());

        adapter = new TestSectionAdapter(this, examId);
        listView.setAdapter(adapter);
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View v, int headerPosition, long headerId, boolean currentlySticky) {
                ImageView icon = (ImageView)v.findViewById(R.id.imageView1);
                // Checks the current state by header ID, so the icon shows the action the next tap
                // will take: minus after expanding, plus after collapsing.
                if (listView.isHeaderCollapsed(headerId)) {
                    listView.expand(headerId);
                    icon.setImageResource(R.drawable.ic_remove_white_24dp);
                } else {
                    listView.collapse(headerId);
                    icon.setImageResource(R.drawable.ic_add_white_24dp);
                }
            }
        });

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(startIntent);
                finish();
                overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
            }
        });
    }

    class HeaderAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @Override
        public void executeAnim(final View view, final int state) {
            // Returns early when the view is already in the target state, so a repeated expand or
            // collapse does not restart the animation.
            if (state == ExpandableStickyListHeadersListView.ANIMATION_EXPAND && view.getVisibility() == View.VISIBLE) {return;}
            if (state == ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE && view.getVisibility() != View.VISIBLE) {return;}
            // Only the first measured height is stored; later calls reuse it instead of reading a
            // height that an earlier animation changed.
            if (headerHeights.get(view) == null) {
                int height = view.getHeight();
                headerHeights.put(view, height);
            }

            final int originalHeight = headerHeights.get(view);
            // Expanding animates from 0 to the stored height and collapsing does the reverse; with
            // a stored 120 px, a collapse runs 120 to 0 over 200 ms.
            float start = (state == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) ? 0 : originalHeight;
            float end = (state == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) ? originalHeight : 0;
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            ValueAnimator anim = ValueAnimator.ofFloat(start, end);
            anim.setDuration(200);
            // Set visible before starting, so a collapsing view stays drawn while it shrinks and
            // an expanding one shows as it grows.
            view.setVisibility(View.VISIBLE);
            anim.addListener(new Animator.AnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility((state == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) ? View.VISIBLE : View.GONE);
                    // Restores the stored height once the animation ends, so the layout params do
                    // not keep the last animated value, such as 0 after a collapse.
                    view.getLayoutParams().height = originalHeight; //reset the height
                }
                @Override
                public void onAnimationStart(Animator animator) {
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                }
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame truncates the animated float to whole pixels and requests a new
                    // layout so the list reflows around the changing row.
                    layoutParams.height = ((Float) animation.getAnimatedValue()).intValue();
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                }
            });
            anim.start();
        }
    };
}

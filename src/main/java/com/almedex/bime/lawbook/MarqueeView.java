/*
 * Horizontal scroll view that shows its first child right-aligned when it fits and otherwise runs
 * a timed marquee. On the first layout it jumps to the right end. If the child is too wide,
 * marqueeTask runs every 30 ms on the handler: it waits, scrolls left 2 px per tick, pauses at the
 * left edge and jumps back right. After two such cycles it rests at the right end and stops
 * rescheduling.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class MarqueeView extends HorizontalScrollView {
    View contentView;

    public MarqueeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    /**
     * True only when a child exists and its width plus this view's horizontal padding exceeds this
     * view's width; e.g. view 300 px, padding 10 each side, child 290 px: 300 < 310, so it
     * scrolls.
     */
    private boolean needsScrolling() {
        if (contentView != null) {
            final int contentWidth = contentView.getWidth();
            if (this.getWidth() < contentWidth + this.getPaddingRight() + this.getPaddingLeft()) {
                return true;
            }
        }
        return false;
    }
    private Runnable scrollLeftTask = new Runnable() {
        @Override
        public void run() {
            smoothScrollBy(-2, 0);
        }
    };
    private Runnable scrollToEndTask = new Runnable() {
        @Override
        public void run() {
            fullScroll(FOCUS_RIGHT);
        }
    };
    private Handler handler = new Handler();
    private Runnable marqueeTask = new Runnable() {
        final int cycleLimit = 2;
        final int scrollLimit = 50;
        final int pauseLimit = 30;
        int pauseTicks = 0;
        int cycles = 0;
        int scrollTicks = 0;
        @Override
        public void run() {
            // After cycleLimit rounds the task leaves the view at the right end and does not post
            // itself again, which ends the loop.
            if (cycles >= cycleLimit) {
                MarqueeView.this.fullScroll(FOCUS_RIGHT);
                return;
            }
            if (MarqueeView.this.getScrollX() != 0) {
                // The first 51 ticks at a nonzero offset (about 1.5 s) only count; after that each
                // tick moves 2 px left.
                if (scrollTicks > scrollLimit) {
                    MarqueeView.this.post(scrollLeftTask);
                }
                ++scrollTicks;
            } else {
                ++pauseTicks;
                // At the left edge it waits 31 ticks (about 0.9 s), then jumps right and resets
                // both counters so the next round waits again before scrolling.
                if (pauseTicks > pauseLimit) {
                    MarqueeView.this.post(scrollToEndTask);
                    pauseTicks = scrollTicks = 0;
                    ++cycles;
                }
            }
            MarqueeView.this.handler.postDelayed(MarqueeView.this.marqueeTask, 30L);

        }
    };

    boolean initialized = false;
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag keeps later layout passes from restarting the marquee or posting a second copy
        // of marqueeTask.
        if (!initialized) {
            this.fullScroll(FOCUS_RIGHT);
            contentView = this.getChildAt(0);
            if (!needsScrolling()) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                lp.gravity = Gravity.RIGHT;
                contentView.setLayoutParams(lp);
            } else {
                handler.postDelayed(marqueeTask, 500L);
            }
            initialized = true;
        }
    }
    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}

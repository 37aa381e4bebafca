/*
 * Fades list rows in one after another as the adapter hands them out. animateItem animates only
 * positions beyond the last one animated, records the first such position, and starts an
 * AnimatorSet whose start delay computeDelay derives from the position and the time since the
 * first animation. Each set is stored under its view's hashCode so cancelAnimation can stop it
 * when that view is reused.
 */
package com.weltarex.adapters.animation;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.weltarex.adapters.util.AdapterHost;

public class StaggerAnimator {
    private final AdapterHost adapterHost;
    private final SparseArray<Animator> animators;
    private int delayStep;
    private int duration;
    private boolean enabled;
    private int firstPosition;
    private int initialDelay;
    private int lastPosition;
    private long startTime;

    public StaggerAnimator(AdapterHost adapterHost) {
        this.animators = new SparseArray<>();
        this.initialDelay = 150;
        this.delayStep = 100;
        this.duration = 300;
        this.enabled = true;
        this.adapterHost = adapterHost;
        this.startTime = -1;
        this.firstPosition = -1;
        this.lastPosition = -1;
    }

    /**
     * startTime is fixed on the first call, so later delays are measured against the moment the
     * first row began to animate.
     */
    private void startAnimation(int i, View view, Animator[] animators) {
        if (this.startTime == -1) {
            this.startTime = SystemClock.uptimeMillis();
        }
        // The view starts transparent so it stays hidden until its delayed animation runs.
        ViewHelper.setAlpha(view, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setStartDelay(computeDelay(i));
        animatorSet.setDuration(this.duration);
        animatorSet.start();
        this.animators.put(view.hashCode(), animatorSet);
    }

    @SuppressLint("NewApi")
    private int computeDelay(int i) {
        int delay;
        int visibleItems = (this.adapterHost.getLastVisiblePosition() - this.adapterHost.getFirstVisiblePosition()) + 1;
        if (visibleItems < (i - 1) - this.firstPosition) {
            delay = this.delayStep;
            if (this.adapterHost.getListView() instanceof GridView) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    delay += this.delayStep * (i % ((GridView) this.adapterHost.getListView()).getNumColumns());
                }
            }
        } else {
            delay = (this.delayStep * (i - this.firstPosition)) + this.initialDelay;
            delay = Math.max(0, (int) ((-SystemClock.uptimeMillis()) + (this.startTime + delay)));
        }
        return delay;
    }

    void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void animateItem(int position, View view, Animator[] animators) {
        // Positions at or below lastPosition are skipped, so each row animates at most once while
        // scrolling forward.
        if (this.enabled && position > this.lastPosition) {
            if (this.firstPosition == -1) {
                this.firstPosition = position;
            }
            startAnimation(position, view, animators);
            this.lastPosition = position;
        }
    }

    void cancelAnimation(View view) {
        int hashCode = view.hashCode();
        // Views are keyed by hashCode, so a reused view finds and cancels its earlier animation
        // before a new one is stored.
        Animator animator = this.animators.get(hashCode);
        if (animator != null) {
            animator.cancel();
            this.animators.remove(hashCode);
        }
    }

    public void setInitialDelay(int delay) {
        this.initialDelay = delay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}

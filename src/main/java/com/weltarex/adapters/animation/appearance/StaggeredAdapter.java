/*
 * Decorates another BaseAdapter. Counts, items, ids, view types and observer registration pass
 * straight through. getView takes the wrapped adapter's row and hands it, with a slide-up and a
 * fade-in, to a StaggerAnimator. The animator is built with this object as its AdapterHost, so it
 * reads the list and the visible range through the three host methods. setListView must run before
 * the first getView, because both the list and the animator start out null.
 */
package com.weltarex.adapters.animation.appearance;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.weltarex.adapters.animation.StaggerAnimator;
import com.weltarex.adapters.util.AdapterHost;
import com.weltarex.adapters.util.ArrayUtils;

/**
 * Wraps an adapter and lets each new row slide up and fade in, one after another.
 * Everything else is handed on to the wrapped adapter, so its own notifyDataSetChanged
 * reaches the list.
 */
public class StaggeredAdapter extends BaseAdapter implements AdapterHost {
    private final BaseAdapter decoratedAdapter;
    private AbsListView listView;
    private StaggerAnimator staggerAnimator;

    public StaggeredAdapter(BaseAdapter baseAdapter) {
        this.decoratedAdapter = baseAdapter;
    }

    /** Must be called before the adapter is set on the list: the animator is made here. */
    public void setListView(AbsListView listView) {
        this.listView = listView;
        // The animator gets this adapter, not the list, and reaches the list later through
        // getListView.
        this.staggerAnimator = new StaggerAnimator(this);
    }

    public StaggerAnimator getStaggerAnimator() {
        return this.staggerAnimator;
    }

    @Override
    public AbsListView getListView() {
        return this.listView;
    }

    @Override
    public int getFirstVisiblePosition() {
        // Throws NullPointerException if setListView has not been called yet, because listView is
        // still null.
        return this.listView.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return this.listView.getLastVisiblePosition();
    }

    @Override
    public int getCount() {
        return this.decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return this.decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return this.decoratedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return this.decoratedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return this.decoratedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.decoratedAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = this.decoratedAdapter.getView(position, convertView, parent);
        // The row starts a quarter of the parent's height below its place and moves up to 0. For
        // an 800-pixel parent that is 200 pixels.
        Animator[] slide = {ObjectAnimator.ofFloat(view, "translationY", parent.getHeight() / 4f, 0)};
        // concat joins an empty array, the slide array and a fade from alpha 0 to 1 into the set
        // that animateItem receives with the row's position.
        this.staggerAnimator.animateItem(position, view,
                ArrayUtils.concat(new Animator[0], slide, ObjectAnimator.ofFloat(view, "alpha", 0, 1)));
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registration is not kept here, so unregistering must reach the same wrapped adapter, and
        // this wrapper never notifies observers itself.
        this.decoratedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.decoratedAdapter.unregisterDataSetObserver(observer);
    }
}

/*
 * A BaseAdapter backed by a list of items. Adding or removing an item notifies observers at once,
 * and notifyDataSetChanged also forwards the change to wrappedAdapter whenever that field is
 * non-null. Item ids are simply list positions.
 */
package com.weltarex.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter {
    private BaseAdapter wrappedAdapter;
    private final List<T> items;

    protected ItemAdapter() {
        this(null);
    }

    protected ItemAdapter(List<T> items) {
        // A null list is replaced by a new ArrayList; a non-null list is kept as given, so later
        // changes through either reference are shared.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public T removeItem(int position) {
        T item = this.items.remove(position);
        notifyDataSetChanged();
        return item;
    }

    public boolean addItem(T item) {
        boolean added = this.items.add(item);
        notifyDataSetChanged();
        return added;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when earlier items are removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.notifyDataSetChanged();
        }
    }
}

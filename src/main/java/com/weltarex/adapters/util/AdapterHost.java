/*
 * Exposes a list and its first and last visible positions, so an animator can work with any
 * adapter that knows its list.
 */
package com.weltarex.adapters.util;

import android.widget.AbsListView;

/**
 * The list an adapter is shown in, as StaggerAnimator reads it to time each row.
 */
public interface AdapterHost {
    AbsListView getListView();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}

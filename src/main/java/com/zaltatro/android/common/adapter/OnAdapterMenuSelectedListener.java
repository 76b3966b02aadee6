package com.zaltatro.android.common.adapter;

import android.view.MenuItem;
import android.view.View;

/** Told when an item's more-menu entry is picked in a list adapter. */
public interface OnAdapterMenuSelectedListener {
    void onMenuSelected(MenuItem item, int position, View view);
}

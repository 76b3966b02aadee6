package com.zaltatro.modulecmt.impl.ui.view;

import android.view.View;

/** Told when a reply layout is clicked, with its new expanded state and its list position. */
public interface ExpandLayoutClickListener {
    void onExpandClick(View view, boolean expanded, int position);
}

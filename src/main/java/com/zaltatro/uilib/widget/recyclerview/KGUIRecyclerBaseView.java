/*
 * A RecyclerView subclass that adds no behaviour of its own; its three constructors pass their
 * arguments to the matching RecyclerView constructors, and the pull-to-refresh list creates it as
 * its refreshable view.
 */
package com.zaltatro.uilib.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The library's base RecyclerView: the view type its pull-to-refresh views wrap. */
public class KGUIRecyclerBaseView extends RecyclerView {

    public KGUIRecyclerBaseView(Context context) {
        super(context);
    }

    public KGUIRecyclerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGUIRecyclerBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

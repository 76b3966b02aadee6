/*
 * Adds nothing to RecyclerView: each of its three constructors passes its arguments straight to
 * the matching RecyclerView constructor, so it behaves exactly as a plain RecyclerView.
 */
package com.zaltatro.welvanix.record.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid list of the record effect panel pages.
 */
public class RecordRecyclerView extends RecyclerView {

    public RecordRecyclerView(Context context) {
        super(context);
    }

    public RecordRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

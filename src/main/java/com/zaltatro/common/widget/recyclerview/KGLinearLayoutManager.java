package com.zaltatro.common.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives an adapter whose data changed without a notify (the
 * RecyclerView "inconsistency detected" IndexOutOfBoundsException): that layout pass is dropped
 * and the next one lays out the new data.
 */
public class KGLinearLayoutManager extends LinearLayoutManager {

    public KGLinearLayoutManager(Context context) {
        super(context);
    }

    public KGLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The adapter changed under the list; its next notify lays it out again.
        }
    }
}

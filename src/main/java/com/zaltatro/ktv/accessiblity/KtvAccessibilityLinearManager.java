/*
 * LinearLayoutManager that carries accessibility focus on a list item across relayouts. Before
 * each layout pass it clears item focus on the RecyclerView supplied by the subclass, then lays
 * out, then focuses a list item again if one had focus. Subclasses must return a non-null
 * RecyclerView from getRecyclerView.
 */
package com.zaltatro.ktv.accessiblity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accessibility2.ListFocusRestorer;

public abstract class KtvAccessibilityLinearManager extends LinearLayoutManager {

    public KtvAccessibilityLinearManager(Context context) {
        super(context);
    }

    public KtvAccessibilityLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public KtvAccessibilityLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @NonNull
    public abstract RecyclerView getRecyclerView();

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        RecyclerView recyclerView = getRecyclerView();
        // Clear before layout and remember the result, so focus is restored afterwards only when
        // clearItemFocus returned true.
        boolean isFocused = ListFocusRestorer.clearItemFocus(recyclerView);
        super.onLayoutChildren(recycler, state);
        if (isFocused) {
            ListFocusRestorer.focusListItem(recyclerView);
        }
    }

}

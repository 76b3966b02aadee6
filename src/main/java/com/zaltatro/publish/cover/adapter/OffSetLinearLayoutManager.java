/*
 * Tracks how far a horizontal list has scrolled by recording each laid-out child's width under its
 * adapter position after every layout pass. The offset is the sum of the recorded widths of all
 * positions before the first visible item, plus how far that item has slid past the left edge. The
 * total width is estimated as the item count times the width of the first child. Positions that
 * have never been laid out add nothing to the offset.
 */
package com.zaltatro.publish.cover.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class OffSetLinearLayoutManager extends LinearLayoutManager {
    /**
     * Filled only in onLayoutCompleted and never pruned, so a position keeps its last measured
     * width even after the data changes.
     */
    private Map<Integer, Integer> itemWidths = new HashMap<>();
    private int totalWidth = 0;

    public OffSetLinearLayoutManager(Context context) {
        super(context);
    }

    public OffSetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public OffSetLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Scrolled distance: widths of all items before the first visible one, minus its x position
    public int getHorizontalOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        int offset = 0;
        try {
            int firstPosition = findFirstVisibleItemPosition();
            if (firstPosition == RecyclerView.NO_POSITION) {
                return 0;
            }
            View firstView = findViewByPosition(firstPosition);
            // getX is negative when the first item is partly scrolled off the left edge; for
            // example x = -20 with two earlier items 100 px wide gives 20 + 200 = 220.
            offset = -(int) firstView.getX();
            for (int i = 0; i < firstPosition; i++) {
                offset += (itemWidths.get(i) == null ? 0 : itemWidths.get(i));
            }
        } catch (Exception e) {
            // Any failure, such as findViewByPosition returning null for the first position,
            // reports 0 instead of throwing.
            return 0;
        }
        return offset;
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                itemWidths.put(getPosition(child), child.getWidth());
                if (i == 0) {
                    // Assumes every item is as wide as the first child; for example 10 items with
                    // a 120 px first child give 1200.
                    totalWidth = getItemCount() * child.getWidth();
                }
            }
        }
    }
}

package com.zaltatro.ktv.android.common.adapter.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the KTV center room grid: spaceX between the columns, spaceY below each item. When
 * centered, the row is inset by the edge spacing on both sides and every column keeps the same
 * width. Items spanning the whole row (headers, banners) get no horizontal spacing.
 */
public class KtvCenterGridSpanDecoration extends RecyclerView.ItemDecoration {

    private final int spaceX;
    private final int spaceY;
    private boolean centered;
    private int edgeSpacing;

    public KtvCenterGridSpanDecoration(int spaceX, int spaceY) {
        this.spaceX = spaceX;
        this.spaceY = spaceY;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, spaceY);
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof GridLayoutManager)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) lm;
        int spanCount = grid.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        if (lookup.getSpanSize(position) >= spanCount) {
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        int edge = centered ? edgeSpacing : 0;
        // Each column takes the same share of the row's spacing: edges plus the gaps between.
        float share = (2f * edge + (spanCount - 1) * spaceX) / spanCount;
        int left = Math.round(edge + column * (spaceX - share));
        outRect.left = left;
        outRect.right = Math.round(share - left);
    }
}

/*
 * Spaces RecyclerView items: each item gets horizontalSpace on both sides and bottomSpace below
 * it. The first adapter position gets firstItemExtra added to its left, plus bottomSpace on top
 * when includeTopEdge is set, and the last position gets lastItemExtra added to its right.
 */
package com.zaltatro.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item 间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    boolean includeTopEdge;
    int bottomSpace;
    private int firstItemExtra, lastItemExtra = 0;
    int horizontalSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null && com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(outRect, view, parent, state, this, 552032147100721L).isSupported) {
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // For example, with horizontalSpace 8 and firstItemExtra 16, the first item gets left 24
        // and right 8, while middle items get 8 on each side.
        outRect.left = outRect.right = horizontalSpace;
        outRect.bottom = bottomSpace;
        if (includeTopEdge) {
            //设置第一行的top
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = bottomSpace;
            }
        }

        // Position 0 is checked first, so in a one-item list (count − 1 = 0) only firstItemExtra
        // is applied and lastItemExtra is not.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = horizontalSpace + firstItemExtra;
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = horizontalSpace + lastItemExtra;
        }
    }

}

/*
 * Gives the two columns of a RecyclerView list a horizontal gap on their inner sides, but only
 * when the list is a KGRecyclerView; any other parent gets no offsets.
 */
package com.zaltatro.shortvideo.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SvGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels set on the inner side of each item; the outer side gets 0.
     */
    private int spacing;
    private static final String TAG = "SvGridSpaceItemDecorati";

    public SvGridSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 307579789446685L).isSupported) {
            return;
        }

        RecyclerView.LayoutManager layout = parent.getLayoutManager();
        if (layout == null) {
            return;
        }

        int pos = layout.getPosition(view);

        if (parent instanceof KGRecyclerView) {
            int headerCount = ((KGRecyclerView) parent).getLeadingExtraCount();
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebugPair(TAG, "pos: " + pos + ",headerCount=" + headerCount);
            }

            // Position 0 gets no offsets. Other positions subtract the header count so the first
            // content item falls in the left column: with headerCount 1, pos 1 gives 0 (left,
            // right = spacing) and pos 2 gives 1 (right, left = spacing). Java's % keeps the sign,
            // so a negative difference such as -1 counts as right.
            if (pos != 0) {
                boolean isLeft = (pos - headerCount) % 2 == 0;
                // 是否为span定位item，当前是瀑布流2列

                if (isLeft) {
                    outRect.left = 0;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                }

            }
        }

    }
}

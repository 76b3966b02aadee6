/*
 * Gives each RecyclerView item the same left, right, top and bottom margins, then overrides them
 * for a few positions. The first item always takes firstItemLeft and may take its own right
 * margin. The second item may take its own left margin and the second-to-last its own right
 * margin. The last item may take a whole rectangle of offsets. The setters only store values, and
 * RecyclerView reads them on its next call to getItemOffsets.
 */
package com.zaltatro.ktv.android.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 满足RecycleView每个Item的都有默认间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Applied to position 0 every time; its default of 0 removes the first item's left margin
     * unless set.
     */
    private int firstItemLeft;

    /**
     * -1 means unset; 0 or more replaces the first item's right margin.
     */
    private int firstItemRight = -1;

    /**
     * Left margin for position 1, meant for lists whose first row is a header; -1 means unset.
     */
    private int firstItemLeftHasHeader = -1;

    /**
     * Right margin for position count-2, meant for lists whose last row is a footer; -1 means
     * unset.
     */
    private int lastItemRightHasFooter = -1;

    private boolean ignoreLastItem;

    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * When non-null, replaces all four margins of the last position.
     */
    private Rect lastItemOffsets;

    public SpaceItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void setIgnoreLastItem(boolean ignoreLastItem) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ignoreLastItem, this, 228118598319640L).isSupported) {
            return;
        }
        this.ignoreLastItem = ignoreLastItem;
    }

    public void setItemMargin(int left, int right, int top, int bottom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(top), Integer.valueOf(bottom), this, 228097123482651L).isSupported) {
            return;
        }
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void setFirstItemLeft(int firstItemLeft) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(firstItemLeft, this, 228101418449948L).isSupported) {
            return;
        }
        this.firstItemLeft = firstItemLeft;
    }

    public void setFirstItemLeftHasHeader(int firstItemLeftHasHeader) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(firstItemLeftHasHeader, this, 228105713417245L).isSupported) {
            return;
        }
        this.firstItemLeftHasHeader = firstItemLeftHasHeader;
    }

    public void setFirstItemRight(int firstItemRight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(firstItemRight, this, 228110008384542L).isSupported) {
            return;
        }
        this.firstItemRight = firstItemRight;
    }

    public void setLastItemOffsets(Rect lastItemOffsets) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lastItemOffsets, this, 228122893286937L).isSupported) {
            return;
        }
        this.lastItemOffsets = lastItemOffsets;
    }

    public void setLastItemRightHasFooter(int lastItemRightHasFooter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(lastItemRightHasFooter, this, 228114303351839L).isSupported) {
            return;
        }
        this.lastItemRightHasFooter = lastItemRightHasFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 228127188254234L).isSupported) {
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        // With no adapter, count stays 0 and only the position 0 and position 1 rules can match.
        int count = 0;
        if (parent.getAdapter() != null) {
            count = parent.getAdapter().getItemCount();
        }
        outRect.right = right;
        outRect.left = left;
        outRect.top = top;
        outRect.bottom = bottom;

        if (DebugLog.enabled) {
            DebugLog.log("SpaceItemDecoration", "count: " + count);
        }

        // The checks run in order, so later ones win when positions coincide: with count=2,
        // position 0 is also count-2, so lastItemRightHasFooter overrides its right margin.
        if (parent.getChildPosition(view) == 0) {
            outRect.left = firstItemLeft;
            if (firstItemRight > -1) {
                outRect.right = firstItemRight;
            }
        }
        if (parent.getChildPosition(view) == 1) {
            if (firstItemLeftHasHeader > -1) {
                outRect.left = firstItemLeftHasHeader;
            }
        }
        if (parent.getChildPosition(view) == count - 2) {
            if (lastItemRightHasFooter > -1) {
                outRect.right = lastItemRightHasFooter;
            }
        }
        // With count=1, position 0 is also the last item, so lastItemOffsets replaces everything
        // set above. With left=8 and firstItemLeft=16 in a list of five, position 0 gets left 16,
        // and position 4 gets the lastItemOffsets values when they are set.
        if (parent.getChildPosition(view) == count - 1) {
            if (lastItemOffsets != null) {
                outRect.left = lastItemOffsets.left;
                outRect.top = lastItemOffsets.top;
                outRect.right = lastItemOffsets.right;
                outRect.bottom = lastItemOffsets.bottom;
            }
        }
    }
}

/*
 * Holds the measurements of one line of flex items: sizes and margins along both axes, flex-grow
 * and flex-shrink totals, item indices, and a bounding box that expandBounds widens one child at a
 * time.
 */
package com.zaltatro.android.app.eq.widget.flexbox;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class FlexLine {

    FlexLine() {
        mainSize = 0;
        crossSize = 0;
        sumMainMargin = 0;
        maxCrossMargin = 0;
        itemCount = 0;
        totalFlexGrow = 0f;
        totalFlexShrink = 0f;
        indices = new ArrayList<>();
    }

    List<Integer> indices;


    int mainSize;


    int crossSize;


    int sumMainMargin;


    int maxCrossMargin;

    float totalFlexGrow;


    float totalFlexShrink;


    int firstIndex;


    int lastIndex;


    int itemCount;


    int dividerCount;

    int totalCrossSize;


    /**
     * The four bounds start at the opposite extremes, so the first expandBounds call replaces each
     * with that child's edges and later calls only widen the box.
     */
    int left = Integer.MAX_VALUE;


    int top = Integer.MAX_VALUE;


    int right = Integer.MIN_VALUE;


    int bottom = Integer.MIN_VALUE;

    public int getMainSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 250499673232411L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return mainSize;
    }

    public int getCrossSize() {
        return crossSize;
    }


    public int getCrossSizeWithoutDivider() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 250503968199708L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Subtracts dividerCount directly, so a crossSize of 40 with a dividerCount of 2 returns
        // 38.
        return crossSize - dividerCount;
    }


    void expandBounds(View view, int mainAxisMargin, int crossAxisMargin,
            int childWidthForMeasure,
            int childHeightForMeasure) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy5Arg(view, mainAxisMargin, crossAxisMargin, childWidthForMeasure, childHeightForMeasure, this, 250521148069400L).isSupported) {
            return;
        }
        // The child's layout params must implement FlexItem, or this cast throws
        // ClassCastException.
        FlexItem lp = (FlexItem) view.getLayoutParams();
        // Example: a child at left 20 with margin-left 4 and mainAxisMargin 2 gives 14, which
        // becomes left if it is the smallest so far; right and bottom add the measure arguments
        // rather than the axis margins.
        left = Math.min(left, view.getLeft() - lp.getMarginLeft() - mainAxisMargin);
        top = Math.min(top, view.getTop() - lp.getMarginTop() - crossAxisMargin);
        right = Math.max(right, view.getRight() + lp.getMarginRight() + childWidthForMeasure);
        bottom = Math.max(bottom, view.getBottom() + lp.getMarginBottom() + childHeightForMeasure);
    }
}

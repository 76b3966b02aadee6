/*
 * Swipe tab view that reapplies its indicator style after each skin change: updateSkin runs the
 * parent's skin update first, then resets the indicator so it matches.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

public class SwipeAssetTabView extends BzaiSwipeTabView implements ISkinViewUpdate {
    public SwipeAssetTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwipeAssetTabView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        resetIndicatorStyle();
    }
}

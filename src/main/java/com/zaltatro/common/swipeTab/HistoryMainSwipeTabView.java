/*
 * A SwipeTabView whose tabs size to their own content: after the base class updates a tab, that
 * tab's width is switched to WRAP_CONTENT.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 历史听过首页tab定制
 */
public class HistoryMainSwipeTabView extends SwipeTabView {
    public HistoryMainSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryMainSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateItemView(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 396288043764259L).isSupported) {
            return;
        }
        super.updateItemView(position);
        if (mTabContent != null) {
            View tabView = mTabContent.getChildAt(position);
            // A position with no child leaves the base update as the only change.
            if (tabView == null) {
                return;
            }
            ViewGroup.LayoutParams lp = tabView.getLayoutParams();
            // Editing the existing params and setting them back makes the view lay out again at
            // its wrapped width.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tabView.setLayoutParams(lp);
        }
    }
}

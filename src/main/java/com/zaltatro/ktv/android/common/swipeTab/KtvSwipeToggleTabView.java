/*
 * A toggle tab view that moves selection back to the first tab each time the tabs are refreshed.
 * It adds two setters that apply a background colour or a title ColorStateList to every child
 * currently in tabContainer.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeToggleTabView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvSwipeToggleTabView extends SwipeToggleTabView {

    public KtvSwipeToggleTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvSwipeToggleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshTabs() {
        // Every refresh discards the previous selection and starts from the first tab.
        currentItem = 0;
        super.refreshTabs();
    }

    public void setTabBackgroundColor(int backGroundColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(backGroundColor, this, 217492849070622L).isSupported) {
            return;
        }
        // Only children present at call time are painted.
        for (int position = 0; position < tabContainer.getChildCount(); ++position) {
            View tabContainerChild = tabContainer.getChildAt(position);
            tabContainerChild.setBackgroundColor(backGroundColor);
        }
    }

    public void setTabTitleTextColor(ColorStateList colorStateList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorStateList, this, 217488554103325L).isSupported) {
            return;
        }
        // null is ignored, so the current title colours remain.
        if (colorStateList == null) return;
        for (int position = 0; position < tabContainer.getChildCount(); ++position) {
            View child = tabContainer.getChildAt(position);
            TextView tv_title = (TextView) child.findViewById(R.id.tab_title);
            tv_title.setTextColor(colorStateList);
        }
    }
}

/*
 * A swipe tab view that starts selection at the first tab when initView runs. It adds setters that
 * recolour the backgrounds and titles of the tab children that exist at the time of the call. It
 * also lists tab names from mTabItemList. Its title update sets each title's text, selected state
 * and accessibility description from mCurrentSelected.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class KtvSwipeTabView extends SwipeTabView {
    public KtvSwipeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvSwipeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Resets selection to the first tab before the base class builds the views.
        mCurrentSelected = 0;
        super.initView();
    }

    public void setTabBackgroundColor(int backGroundColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(backGroundColor, this, 217222266126879L).isSupported) {
            return;
        }
        // Only tabs that exist now are painted; tabs created later keep their own background.
        for (int position = 0; position < mTabContent.getChildCount(); ++position) {
            View child = mTabContent.getChildAt(position);
            child.setBackgroundColor(backGroundColor);
        }
    }

    public void setTabTitleTextColor(ColorStateList colorStateList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorStateList, this, 217213676192285L).isSupported) {
            return;
        }
        // null is ignored and the existing title colours stay in place.
        if (colorStateList == null) return;
        for (int position = 0; position < mTabContent.getChildCount(); ++position) {
            View child = mTabContent.getChildAt(position);
            TextView tv_title = (TextView) child.findViewById(R.id.tab_title);
            tv_title.setTextColor(colorStateList);
        }
    }

    /** The tab titles in tab order (one per child of mTabContent). */
    public List<String> getItemTabNames() {
        // Names come from mTabItemList, not the child views; a null item or null text gives a null
        // entry so positions stay aligned, and a null list gives an empty list.
        List<String> names = new ArrayList<>();
        if (mTabItemList != null) {
            for (TabItem item : mTabItemList) {
                names.add(item == null || item.text == null ? null : item.text.toString());
            }
        }
        return names;
    }

    @Override
    public void updateTabContent(List<? extends CharSequence> strings) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(strings, this, 217226561094680L).isSupported) {
            return;
        }
        // A null or empty list changes nothing.
        if (CollectionUtil.isEmpty(strings)) {
            return;
        }
        for (int i = 0; i < strings.size(); i++) {
            CharSequence title = strings.get(i);
            // Indexes past the last child return null and are skipped.
            View tab = mTabContent.getChildAt(i);
            if (tab != null) {
                TextView tv_title = (TextView) tab.findViewById(R.id.tab_title);
                tv_title.setText(title);
                // The description is built from the text just set. Example: with mCurrentSelected
                // 0 and titles "A" and "B", the descriptions are "A已选中" and "B".
                if (i == mCurrentSelected) {
                    tv_title
                            .setContentDescription(tv_title.getText().toString() + "已选中");
                } else {
                    tv_title
                            .setContentDescription(tv_title.getText().toString());
                }
                tv_title.setSelected(i == mCurrentSelected);
            }
        }
    }

}

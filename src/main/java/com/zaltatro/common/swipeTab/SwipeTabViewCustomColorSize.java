/*
 * Tab strip variant whose updateAllItemTab sets each title's selected state. When modifyTxtStyle
 * is on, it also switches each title between a bold selected style and a plain normal style, both
 * fully opaque.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwipeTabViewCustomColorSize extends SwipeTabView {
    private int selectedTextSize;
    private int normalTextSize;
    private int selectedTextColor;
    private int normalTextColor;

    public SwipeTabViewCustomColorSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in sp (unit 1 in setTextSize), 16 selected against 15 normal; -1 is opaque
        // white as an ARGB int and serves both states, so by default only size and boldness
        // differ.
        this.selectedTextSize = 16;
        this.normalTextSize = 15;
        this.selectedTextColor = -1;
        this.normalTextColor = -1;
    }

    public SwipeTabViewCustomColorSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selectedTextSize = 16;
        this.normalTextSize = 15;
        this.selectedTextColor = -1;
        this.normalTextColor = -1;
    }

    @Override
    public void updateAllItemTab(int position) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(position, this, 396373943111207L);
            if (ret.isSupported) {
                return;
            }
        }
        for (int i = 0; i < this.mTabContent.getChildCount(); ++i) {
            final View child = this.mTabContent.getChildAt(i);
            final TextView mTabTitle = (TextView) child.findViewById(R.id.tab_title);
            // Stops at the first item without a tab_title, leaving later items untouched.
            if (mTabTitle == null) {
                break;
            }
            mTabTitle.setSelected(i == position);
            // The description follows the stored mSelectedPosition, while selection and style
            // follow the position argument.
            mTabTitle.setContentDescription((i == this.mSelectedPosition) ? (mTabTitle.getText().toString() + "已选中") : mTabTitle.getText().toString());
            // With modifyTxtStyle off, size, color, boldness and alpha are left as they are.
            if (this.modifyTxtStyle) {
                if (position == i) {
                    mTabTitle.getPaint().setFakeBoldText(true);
                    mTabTitle.setTextSize(1, (float) this.selectedTextSize);
                    mTabTitle.setTextColor(this.selectedTextColor);
                    mTabTitle.setAlpha(1.0f);
                } else {
                    mTabTitle.getPaint().setFakeBoldText(false);
                    mTabTitle.setTextSize(1, (float) this.normalTextSize);
                    mTabTitle.setTextColor(this.normalTextColor);
                    mTabTitle.setAlpha(1.0f);
                }
            }
        }
    }
}

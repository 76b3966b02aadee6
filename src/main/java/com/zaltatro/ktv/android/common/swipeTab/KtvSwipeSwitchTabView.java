/*
 * A tab strip that marks the selected tab with a background drawable on the tab item, with no
 * indicator or bottom line. init hides the indicator, turns off automatic backgrounds, hides
 * mBottomLine and centres the tab content. setTabTitleTextColor and the two selected-background
 * setters only store their values, and updateTabView applies them. updateTabView sets each title's
 * colour, selected state, accessibility description and background. updateTabContent only replaces
 * title text, so selection visuals depend on a later updateTabView call.
 */
package com.zaltatro.ktv.android.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zaltatro.common.R;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

import java.util.List;

/**
 * Desc: 带开关的SwipeTabView
 */
public class KtvSwipeSwitchTabView extends KtvSwipeTabView {
    /**
     * Applied only in updateTabView; while null, that method leaves every title's colour, selected
     * state and description unchanged.
     */
    private ColorStateList tabTitleColors;
    /**
     * When non-null this wins over tabItemSelectedResId for the selected tab's background.
     */
    private Drawable tabItemSelectedDrawable;
    /**
     * 0 means unset, which makes updateTabView fall back to the default selected background
     * resource.
     */
    private int tabItemSelectedResId;

    public KtvSwipeSwitchTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvSwipeSwitchTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getItemView() {
        // When the switch object exists and the proxy reports the call as supported, the proxy's
        // result replaces the method body; the same pattern guards the other methods.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217475669201434L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated with a null parent, so the item root's layout attributes are not turned into
        // layout params at inflate time.
        return LayoutInflater.from(getContext())
                .inflate(R.layout.common_ktv_switch_swipe_tabview_item,
                        null);
    }

    @Override
    public void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217454194364445L).isSupported) {
            return;
        }
        super.init();
        // These settings come after super.init(), so they are the last ones applied during init.
        setHideIndicator(true);
        setAutoSetBg(false);
        mBottomLine.setVisibility(View.GONE);
        mTabContent.setGravity(Gravity.CENTER);
    }

    @Override
    public void initView() {
        // Selection is reset to the first tab before the base class builds the views.
        mCurrentSelected = 0;
        super.initView();
    }

    public void setTabItemSelectedDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 217449899397148L).isSupported) {
            return;
        }
        // Stored only; it takes effect on the next updateTabView call.
        this.tabItemSelectedDrawable = drawable;
    }

    public void setTabItemSelectedResId(@DrawableRes int selectedDrawableResId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectedDrawableResId, this, 217458489331742L).isSupported) {
            return;
        }
        this.tabItemSelectedResId = selectedDrawableResId;
    }

    @Override
    public void setTabTitleTextColor(ColorStateList colorStateList) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorStateList, this, 217462784299039L).isSupported) {
            return;
        }
        // Unlike the base method, which recolours titles at once, this only stores the colours;
        // null keeps the previous value.
        if (colorStateList == null) return;
        this.tabTitleColors = colorStateList;
    }


    @Override
    public void updateTabContent(List<? extends CharSequence> strings) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(strings, this, 217467079266840L).isSupported) {
            return;
        }
        // A null or empty list leaves the current titles as they are.
        if (CollectionUtil.isEmpty(strings)) {
            return;
        }
        int i = 0;
        for (CharSequence title : strings) {
            // getChildAt returns null past the last child, so titles beyond the tab count are
            // skipped.
            View tab = mTabContent.getChildAt(i++);
            if (tab != null) {
                TextView tv_title = (TextView) tab.findViewById(R.id.tab_title);//切换标题
                tv_title.setText(title);
            }
        }
    }

    @Override
    public void updateTabView(int selectedIndex) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selectedIndex, this, 217471374234137L).isSupported) {
            return;
        }
        // Example: with three tabs and selectedIndex 1, tab 1 gets the selected background and its
        // title text plus "已选中" as its description, while tabs 0 and 2 get a transparent
        // background.
        for (int position = 0; position < mTabContent.getChildCount(); ++position) {
            View child = mTabContent.getChildAt(position);
            TextView tv_title = (TextView) child.findViewById(R.id.tab_title);//切换标题
            if (tv_title != null && this.tabTitleColors != null) {
                tv_title.setTextColor(this.tabTitleColors);
                tv_title.setSelected(position == selectedIndex);
                if (position == selectedIndex) {
                    tv_title
                            .setContentDescription(tv_title.getText().toString() + "已选中");
                } else {
                    tv_title
                            .setContentDescription(tv_title.getText().toString());
                }
            }
            // Backgrounds are set even when no title colours were stored.
            if (position == selectedIndex) {
                if (tabItemSelectedDrawable != null) {
                    child.setBackgroundDrawable(tabItemSelectedDrawable);
                } else {
                    // Fallback order: explicit drawable, then the stored resource id, then the
                    // default selected background.
                    child.setBackgroundDrawable(getResources().getDrawable(tabItemSelectedResId == 0 ? R.drawable.ktv_swipe_switch_tab_item_selected_bg : tabItemSelectedResId));
                }
            } else {
                child.setBackgroundDrawable(getResources().getDrawable(ColorRes2.transparent));

            }
        }
    }

}

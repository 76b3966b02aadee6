/*
 * Horizontal row of equal-width tabs, each inflated from a layout that holds a title, an indicator
 * and a bottom line. A list of titles or of string resource ids becomes TabItem records;
 * rebuildTabs replaces every child view from them and resets the selection to the first tab. A
 * click reads the index stored in the view's tag, updates the current index and indicator, then
 * notifies the listener. Only the two-argument constructor reads the bottom-line attribute;
 * otherwise the line stays visible.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个自定义的Tab控件
 */

public class SkinTabView extends LinearLayout {

    /**
     * Model list that matches child views by position. rebuildTabs must run after it changes so
     * that children and indices stay in step.
     */
    private List<TabItem> tabs = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Not bounds-checked: setCurrentItem(7) on three tabs stores 7 and leaves no indicator
     * visible.
     */
    private int currentIndex = 0;
    private boolean showBottomLine = true;


    public SkinTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Attributes are read after the chained constructor returns, so a direct call to the
        // three-argument constructor keeps showBottomLine at true.
        readAttributes(context, attrs);
    }

    public SkinTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 539864504569904L).isSupported) {
            return;
        }
        TypedArray array = context
                .obtainStyledAttributes(attrs, R.styleable.SkinTabView);
        if (array != null) {
            // A missing attribute falls back to true. The TypedArray goes back to the pool on
            // recycle and must not be used afterwards.
            showBottomLine = array.getBoolean(
                    R.styleable.SkinTabView_skin_tab_bottom_line_visibility, true);
            array.recycle();
        }
    }

    public void setTabArray(List<? extends CharSequence> tabs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tabs, this, 539873094504498L).isSupported) {
            return;
        }
        // A null or empty list leaves the current tabs as they are.
        if (CollectionUtil.isEmpty(tabs)) {
            return;
        }
        // Indices follow list order: ["A", "B", "C"] gives TabItems 0, 1 and 2.
        this.tabs = new ArrayList<>();
        int index = 0;
        for (CharSequence title : tabs) {
            TabItem tabItem = new TabItem(index, title);
            this.tabs.add(tabItem);
            index++;
        }
        rebuildTabs();
    }

    public void setTabArrays(List<Integer> resIdsArray) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(resIdsArray, this, 539868799537201L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(resIdsArray)) {
            return;
        }
        tabs.clear();
        int index = 0;
        for (Integer resId : resIdsArray) {
            // getString throws for an unknown resource id; the null check only maps a null result
            // to an empty title.
            String title = getContext().getString(resId);
            if (title == null) {
                title = "";
            }
            TabItem tabItem = new TabItem(index, title);
            tabs.add(tabItem);
            index++;
        }
        rebuildTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tabSelectedListener, this, 539907454243378L).isSupported) {
            return;
        }
        this.tabSelectedListener = tabSelectedListener;
    }

    private void rebuildTabs() {
        removeAllViews();
        for (int i = 0, size = tabs.size(); i < size; i++) {
            TabItem tab = tabs.get(i);
            addTabItem(tab);
        }
        // 重置所有的选中条件
        currentIndex = 0;
        // Every rebuild loses the previous selection, and the listener is not told.
        updateSelection(0);
    }

    public void addTabItem(TabItem tab) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tab, this, 539885979406389L).isSupported) {
            return;
        }
        View tabView = getItemView();
        TextView titleView = (TextView) tabView.findViewById(R.id.tab_title);
        tabView.findViewById(R.id.tab_bottom_line).setVisibility(showBottomLine ? VISIBLE : GONE);
        tabView.setOnClickListener(tabClickListener);
        titleView.setText(tab.title);
        // The click listener reads this tag back as the selected index.
        tabView.setTag(tab.getIndex());
        // Zero width with weight 1 splits the row evenly: with four tabs, each gets a quarter of
        // the width.
        final LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        addView(tabView, layoutParams);
    }

    public View getItemView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539903159276081L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflated without a parent, so the item's root layout params are not applied; addTabItem
        // supplies its own.
        return LayoutInflater.from(getContext()).inflate(R.layout.kg_tab_view_item, null);
    }

    protected final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected still updates the views and notifies the
            // listener again.
            currentIndex = (Integer) v.getTag();
            updateSelection(currentIndex);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(currentIndex);
            }
        }
    };

    /**
     * 通过Index，更新选中的标志
     */
    public void updateSelection(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 539911749210675L).isSupported) {
            return;
        }
        // Works on child position, so child i must hold tab i, which rebuildTabs ensures. It also
        // reapplies the bottom-line visibility on each call.
        for (int i = 0; i < getChildCount(); i++) {
            View indicatorView = getChildAt(i).findViewById(R.id.tab_indicator);
            getChildAt(i).findViewById(R.id.tab_title).setSelected(i == index);
            indicatorView.setVisibility(i == index ? VISIBLE : GONE);
            getChildAt(i).findViewById(R.id.tab_bottom_line).setVisibility(showBottomLine ? VISIBLE : GONE);
        }
    }

    public int getCurrentItem() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539881684439092L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return currentIndex;
    }

    public int getItemCount() {
        return tabs.size();
    }

    public void setCurrentItem(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 539877389471795L).isSupported) {
            return;
        }
        // Unlike a click, this does not notify the listener.
        this.currentIndex = index;
        updateSelection(index);
    }

    /**
     * Holds a tab's position and title; nothing here changes them after construction.
     */
    public class TabItem {

        private int index;
        private CharSequence title;

        public TabItem(int index, CharSequence title) {
            this.index = index;
            this.title = title;
        }

        public int getIndex() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 538623259002423L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return index;
        }

        public CharSequence getTitle() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 538631848937521L);
                if (result.isSupported) {
                    return (CharSequence) result.result;
                }
            }
            return title;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int tab);
    }
}

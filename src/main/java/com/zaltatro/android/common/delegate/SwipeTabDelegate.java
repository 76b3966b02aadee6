/*
 * Fragment swipe delegate that drives a KGXFlexiblePopupSwipeTabViewGroup in place of the parent's
 * tab view. bindViews must run before any page or tab selection: it finds the group by id, throws
 * if the group is absent, clears the parent tab view's listener and registers this delegate on the
 * group. Selecting a tab moves the group and the pager. When the adapter is a FragmentAdapterBase,
 * it also updates the adapter's current position.
 */
package com.zaltatro.android.common.delegate;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.android.app.tabting.x.view.KGXFlexiblePopupSwipeTabViewGroup;
import com.zaltatro.common.R;

/**
 * 实现加入的内容类型为 Fragment 时的滑动标签切换逻辑
 * 特别地对 滑动标签 是 自定义的 {@link KGXFlexiblePopupSwipeTabViewGroup}
 */
public class SwipeTabDelegate extends FragmentSwipeDelegate {
    private KGXFlexiblePopupSwipeTabViewGroup tabViewGroup;

    SwipeTabDelegate(DelegateFragment fragment, OnSwipeTabSelectedListener listener) {
        super(fragment, listener);
    }

    @Override
    public void onPageSelected2(int position, boolean hasScrolled) {
        // The parent handles the page change first, so a swipe also moves the group's tab.
        super.onPageSelected2(position, hasScrolled);
        // for 立即生效
        tabViewGroup.setCurrentItem(position);
    }

    /**
     * 查找并绑定标签 view
     */
    @Override
    public void bindViews() {
        super.bindViews();
        if ((tabViewGroup = (KGXFlexiblePopupSwipeTabViewGroup) findViewById2(R.id.tab_view_group)) == null) {
            throw new RuntimeException("Your content must have a KGXFlexiblePopupSwipeTabViewGroup whose id attribute is 'R.id.tab_view_group'");
        } else {
            // Clearing the old listener means tab selections arrive only through the group, never
            // twice.
            getTabView().setOnTabSelectedListener(null);
            tabViewGroup.setTabSelectedListener(this);
        }
    }

    @Override
    public void selectTab(int position, boolean immediately) {
        tabViewGroup.setCurrentItem(position);
        getViewPage().selectPage(position, immediately);
        // 设置镶嵌Delegate的容器当前标签位置
        PagerAdapter adapter = getPagerAdapter();
        if (adapter != null && adapter instanceof FragmentAdapterBase) {
            ((FragmentAdapterBase) adapter).setCurrentPosition(position);
        }
    }
}

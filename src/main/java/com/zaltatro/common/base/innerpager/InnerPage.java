package com.zaltatro.common.base.innerpager;

import android.view.View;

import com.zaltatro.common.base.uistructure.hostframe.IFramePage;

/**
 * 子页面
 */
public interface InnerPage extends IFramePage {
    int getType();

    interface Type {
    }

    /**
     * 页面是否显示
     * @param visible
     * @param reason
     */
    void onVisibilityChanged(boolean visible, int reason);

    interface PassiveDegree {
    }

    /**
     * 页面滑动时的回调.
     */
    void onPageScrolled(boolean isStart, int currentSelectItem, int currentItem, int scrollOffset);

    /**
     * Receives the swipe movement as dx and dy. No unit is fixed for them here, unlike
     * onSwipeStateChanged, whose offset is in px.
     */
    void onPageSwipe(float dx, float dy);

    /**
     * 滑动状态改变的回调.
     * @param swiping true表示没有结束一个滑动操作
     * @param offsetX 偏移量,px
     */
    void onSwipeStateChanged(boolean swiping, float offsetX);

    /**
     * 获得主要的 UI view
     */
    View getView();
}

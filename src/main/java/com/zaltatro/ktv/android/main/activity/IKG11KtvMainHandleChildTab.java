/*
 * Lets a main-screen host ask whether a child tab is active, tell it to scroll to the top, and
 * hand it a pull-to-refresh wrapper around a KtvScrollableLayout.
 */
package com.zaltatro.ktv.android.main.activity;

import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;

public interface IKG11KtvMainHandleChildTab {

    /**
     * 子tab是否激活
     */
    boolean isChildTabActive();

    /**
     * 滚动到顶部
     */
    void scrollToTop();

    /**
     * 绑定下拉刷新
     */
    void bindPullToRefresh(KGUIPullToRefreshBase<KtvScrollableLayout> pullToRefresh);
}

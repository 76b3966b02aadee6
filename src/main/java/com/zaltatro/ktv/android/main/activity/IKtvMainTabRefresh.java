/*
 * Two-way refresh contract between a tab and its parent: state queries, reload and stop, result
 * reporting with a status color string, tips, and tab selection.
 */
package com.zaltatro.ktv.android.main.activity;

public interface IKtvMainTabRefresh {
    /**
     * 获取tab索引
     */
    int getTabIndex();
    /**
     * 是否tab正在刷新
     */
    boolean isTabRefreshing();
    /**
     * tab刷新结果
     */
    void onTabRefreshResult(boolean success,String statusColor);

    /**
     * tab刷新数据
     */
    void reloadTabData();

    /**
     * 停止刷新
     */
    void stopTabRefresh();

    /**
     * 显示tip
     */
    void showTabTip(String text);

    /**
     * 父容器选中某个tab
     */
    void selectTab(int tab);
}

/*
 * Callbacks a host sends to a child tab: scroll to top, tab hidden, and page changed.
 */
package com.zaltatro.ktv.android.main.activity;

public interface IKtvMainHandleChildTab {

    /**
     * 滚动到顶部
     */
    void scrollToTop();
    void onTabHidden();

    void onPageChanged(int pos);
}

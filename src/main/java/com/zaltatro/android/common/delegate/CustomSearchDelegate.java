/*
 * Search delegate that binds to customView when that field is non-null, and otherwise falls back
 * to the parent's own view setup.
 */
package com.zaltatro.android.common.delegate;

import android.view.View;

/**
 * 基于自定义搜索布局（输入部分） 的搜索 Delegate
 */
public class CustomSearchDelegate extends SearchDelegate {
    private View customView;

    public CustomSearchDelegate(DelegateFragment fragment, OnSearchDelegateListener listener, int resId) {
        super(fragment, listener, resId);
    }

    @Override
    public void initViews() {
        if (customView != null) {
            super.bindViews(customView);
        } else {
            super.initViews();
        }
    }
}

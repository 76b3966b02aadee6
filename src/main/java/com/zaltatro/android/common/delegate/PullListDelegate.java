/*
 * List delegate for a fragment or an activity whose list is a KGPullListView. getListView casts
 * the parent's list view, so a list of any other type throws ClassCastException.
 */
package com.zaltatro.android.common.delegate;

import com.zaltatro.android.common.widget.KGPullListView;

public class PullListDelegate extends ListDelegate {
    public PullListDelegate(DelegateFragment fragment, OnListEventListener listener) {
        super(fragment, listener);
    }

    public PullListDelegate(DelegateActivity activity, OnListEventListener listener) {
        super(activity, listener);
    }

    @Override
    public KGPullListView getListView() {
        return (KGPullListView) super.getListView();
    }
}

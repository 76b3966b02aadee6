/*
 * Base fragment for list screens with a load-more footer view. When its view is destroyed, it
 * clears the footer's visibility-change callback if the footer is a
 * VisibilityChangedRelativeLayout.
 */
package com.zaltatro.android.app.common.comment;

import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.gifcomment.search.VisibilityChangedRelativeLayout;
import com.zaltatro.common.constant.GlobalEnv;

public abstract class AbsListViewLoadMoreFragment extends DelegateFragment {
    protected View loadMoreView;
    /**
     * Starts as GlobalEnv.LOAD_MORE_TAG; subclasses can reassign it.
     */
    protected String tag = GlobalEnv.LOAD_MORE_TAG;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check is already covered, since instanceof is false for null.
        if (loadMoreView != null && loadMoreView instanceof VisibilityChangedRelativeLayout) {
            ((VisibilityChangedRelativeLayout) loadMoreView).setChangedInterface(null);
        }
    }
}

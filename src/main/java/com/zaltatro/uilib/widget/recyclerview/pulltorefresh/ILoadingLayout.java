package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The layout shown at a pulled end of a pull-to-refresh view. The view calls onPull and
 * onScrollOffset while it is pulled, and pullToRefresh, releaseToRefresh, refreshing and reset as
 * the pull passes through its states.
 */
public interface ILoadingLayout {
    /** The size of the layout along the pull direction: how far a pull must go to refresh. */
    int getContentSize();

    View getContentView();

    void onPull(float scaleOfLayout);

    void onScrollOffset(int y);

    void pullToRefresh();

    void refreshing();

    void releaseToRefresh();

    void reset();

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPaddingTop(int top);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setVisibility(int visibility);
}

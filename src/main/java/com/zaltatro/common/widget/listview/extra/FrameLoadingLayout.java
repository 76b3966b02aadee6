package com.zaltatro.common.widget.listview.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

/**
 * A loading header shown in a frame of its own, outside the pull view, that the pull view drives
 * through its states (KtvMainPullToRefreshScrollableLayout.setFrameLoadingLayout): the standard
 * header's look.
 */
@SuppressLint("ViewConstructor")
public class FrameLoadingLayout extends XFrameLoadingLayout {

    public FrameLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }
}

package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.scrollayout.ScrollableLinearLayout;

/**
 * The KTV pages' scrollable layout: a header that scrolls away above a pinned child list
 * (ScrollableLinearLayout), whose child list scrolls once the header is gone.
 */
public class KtvScrollableLayout extends ScrollableLinearLayout {

    public KtvScrollableLayout(Context context) {
        this(context, null);
    }

    public KtvScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The child list scrolls on its own only once the header has fully scrolled away. */
    public boolean canSubScrollEnable() {
        return isSticked2();
    }
}

/*
 * Reports vertical scrolling to one listener, with the same pattern as the horizontal view: the
 * stored ScrollViewListener gets this view and the new and old offsets on each onScrollChanged.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that reports every scroll change to its ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * One listener at a time; setting another replaces it, and null stops the reports.
     */
    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The superclass handles the scroll before the listener hears of it.
        super.onScrollChanged(x, y, oldX, oldY);
        // A null listener is allowed and simply skipped.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }
}

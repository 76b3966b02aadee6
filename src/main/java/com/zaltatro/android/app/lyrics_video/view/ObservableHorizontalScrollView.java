/*
 * Reports horizontal scrolling to one listener: setScrollViewListener stores it, and each
 * onScrollChanged call from the platform is passed on to it with this view and the new and old
 * offsets.
 */
package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports every scroll change to its ScrollViewListener.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    /**
     * Holds at most one listener; a later setScrollViewListener call replaces it, and null turns
     * the reports off.
     */
    private ScrollViewListener scrollViewListener;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The platform's own scroll handling runs first, and the listener is told only after it.
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling still works and nothing is reported.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }
}

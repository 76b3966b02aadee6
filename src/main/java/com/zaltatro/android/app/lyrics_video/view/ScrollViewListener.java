package com.zaltatro.android.app.lyrics_video.view;

import android.view.View;

/**
 * Told each scroll of an ObservableScrollView / ObservableHorizontalScrollView: the scrolled view
 * with its new and previous scroll offsets.
 */
public interface ScrollViewListener {
    void onScrollChange(View scrollView, int x, int y, int oldX, int oldY);
}

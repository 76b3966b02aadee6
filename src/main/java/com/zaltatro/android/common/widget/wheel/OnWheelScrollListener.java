package com.zaltatro.android.common.widget.wheel;

/** Told when a WheelView starts being scrolled (touch or fling) and when it comes to rest on an item. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

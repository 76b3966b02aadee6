package com.zaltatro.fanxing.slide;

/** A fragment hosted by FragmentSwipeBackActivity that wants the activity's window focus changes. */
public interface WindowFocusHandler {
    void onWindowFocusChanged(boolean hasFocus);
}

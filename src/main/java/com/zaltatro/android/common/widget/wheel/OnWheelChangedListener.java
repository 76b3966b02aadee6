package com.zaltatro.android.common.widget.wheel;

/** Told each time a WheelView's current item changes, during scrolling too. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

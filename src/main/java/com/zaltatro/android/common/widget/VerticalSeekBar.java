/*
 * Vertical seek bar that reports touch start, touch end and each applied primary progress change
 * to one optional listener. The touch hooks and refreshThumbPosition are supplied by its base
 * classes.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 垂直自定义SeekBar
 */
public class VerticalSeekBar extends AbsVerticalSeekBar {

    private OnSeekBarChangeListener seekListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void refreshThumbPosition(float scale, boolean fromUser) {
        // Base handling runs first, then the listener receives getProgress, which
        // VerticalProgressBar stores before dispatching the change.
        super.refreshThumbPosition(scale, fromUser);

        if (null != seekListener) {
            seekListener.onProgressChanged(VerticalSeekBar.this, getProgress(), fromUser);
        }
    }

    @Override
    protected void onTouchStart() {
        if (null != seekListener) {
            seekListener.onStartTrackingTouch(VerticalSeekBar.this);
        }
    }

    @Override
    protected void onTouchEnd() {
        if (null != seekListener) {
            seekListener.onStopTrackingTouch(VerticalSeekBar.this);
        }
    }

    /**
     * Replaces any earlier listener; null stops all notifications.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekListener = listener;
    }

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}

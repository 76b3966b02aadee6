/*
 * Turns a long press into a stream of repeat callbacks. performLongClick stamps the start time,
 * resets the counter and posts repeatRunnable, which reports and reposts itself every
 * repeatInterval ms while the view stays pressed. Releasing the touch, or the center or enter key,
 * cancels it and sends one last callback with count -1. A nonzero pressStartTime marks a repeat in
 * progress.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.android.app.player.widget.PlayerCircleButton;

public class CtrlRepeatingBtn extends PlayerCircleButton {
    private long repeatInterval = 500;
    private RepeatListener repeatListener;
    private long pressStartTime;
    private int repeatCount;
    private boolean alphaDisabled;

    public CtrlRepeatingBtn(Context context, AttributeSet attr) {
        this(context, attr, android.R.attr.imageButtonStyle);
    }

    public CtrlRepeatingBtn(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setFocusable(true);
        setLongClickable(true);
    }

    // 重复消息
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with the default 500 ms, held 1.2 s after the long press: callbacks carry
            // counts 0, 1 and 2 at about 0, 500 and 1000 ms, then release sends about 1200 ms with
            // -1.
            dispatchRepeat(false);
            if (isPressed()) {
                postDelayed(this, repeatInterval);
            }
        }
    };

    private void dispatchRepeat(boolean finish) {
        long now = SystemClock.elapsedRealtime();
        if (repeatListener != null) {
            repeatListener.onRepeat(this, now - pressStartTime, finish ? -1 : repeatCount++);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes center and enter presses even when super does not.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            super.onKeyDown(keyCode, event);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            removeCallbacks(repeatRunnable);
            // Zero means no long press started, so a plain tap sends no finish callback.
            if (pressStartTime != 0L) {
                dispatchRepeat(true);
                pressStartTime = 0;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(repeatRunnable);
            if (pressStartTime != 0L) {
                dispatchRepeat(true);
                pressStartTime = 0;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        pressStartTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeatRunnable);
        return true;
    }

    @Override
    public void setAlpha(float alpha) {
        if (!alphaDisabled) {
            super.setAlpha(alpha);
        }
    }

    @Override
    public void setDisableSetupAlpha(boolean b) {
        alphaDisabled = b;
    }

    /* 循环监听器 */
    public interface RepeatListener {
        void onRepeat(View view, long duration, int repeatCount);
    }
}

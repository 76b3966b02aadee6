/*
 * A SeekBar that follows a vertical finger position, with the bottom at 0 and the top at max. It
 * handles touches itself and reports them through a listener it keeps privately instead of the
 * base class's, flagging every touch update as coming from the user.
 */
package com.zaltatro.pulu.video.fullscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VideoVerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener progressListener;
    private boolean tracking;

    public VideoVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableSplitTrack();
    }

    public VideoVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableSplitTrack();
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // The base class gets a null listener, so its own notifications do not reach the caller;
        // this class calls the stored listener itself.
        this.progressListener = listener;
        super.setOnSeekBarChangeListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || event == null) {
            return false;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Stops the direct parent from intercepting while the finger is down; endTracking
            // releases it.
            requestParentIntercept(true);
            tracking = true;
            if (progressListener != null) {
                progressListener.onStartTrackingTouch(this);
            }
            updateProgressFromTouch(event);
            return true;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            updateProgressFromTouch(event);
            return true;
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // CANCEL also applies its touch position before ending, just like UP.
            updateProgressFromTouch(event);
            endTracking();
            return true;
        }

        return true;
    }

    private void disableSplitTrack() {
        setSplitTrack(false);
    }

    private void requestParentIntercept(boolean intercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(intercept);
        }
    }

    private void updateProgressFromTouch(MotionEvent event) {
        int height = Math.max(1, getHeight());
        float y = event.getY();
        float localY = Math.max(0, Math.min(y, height));
        // Y is inverted: for height 300, max 100 and y 75, progress is round((300-75)*100/300) =
        // 75.
        setProgressFromUser(Math.round((height - localY) * getMax() / height));
    }

    private void setProgressFromUser(int nextProgress) {
        int clamped = Math.max(0, Math.min(nextProgress, getMax()));
        if (getProgress() != clamped) {
            setProgress(clamped);
        }
        // Reported on every touch update, even when the progress did not change.
        if (progressListener != null) {
            progressListener.onProgressChanged(this, clamped, true);
        }
    }

    private void endTracking() {
        // Guards against a second end, so the stop callback fires once per gesture.
        if (!tracking) {
            return;
        }
        tracking = false;
        requestParentIntercept(false);
        if (progressListener != null) {
            progressListener.onStopTrackingTouch(this);
        }
    }
}

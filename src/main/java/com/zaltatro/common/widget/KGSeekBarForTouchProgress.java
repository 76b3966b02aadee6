/*
 * Seek bar whose position follows the finger's absolute x rather than the thumb: progress is x *
 * max / touchWidth, where touchWidth is the screen width minus 18 dp. Touch down records the start
 * x and progress and starts tracking. A move starts dragging once it passes the touch slop, then
 * pushes progress through setTouchProgress, which notifies the listener as a user change. On up or
 * cancel, handleClimaxClick may consume the gesture; otherwise tracking stops and the drag state
 * resets. setDownData lets a caller seed the start state.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGSeekBarForTouchProgress extends KGSeekBar {
    private boolean dragging;
    /**
     * System touch slop in px; movement must exceed it before a drag starts.
     */
    private int touchSlop2;
    private float lastX;
    private int downProgress;
    private int touchWidth;
    /**
     * Last progress pushed, used to drop repeats so the listener is not called twice with the same
     * value. Touch up does not reset it.
     */
    private int lastProgress;

    public KGSeekBarForTouchProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public KGSeekBarForTouchProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
        // Also computes touchWidth up front. With the other constructor it is first computed on
        // touch down or in setDownData.
        updateTouchWidth();
    }

    private void initTouchSlop(Context context) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this,
                555485300857909L).isSupported) {
            return;
        }

        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop2 = configuration.getScaledTouchSlop();
    }

    private void setTouchProgress(int progress) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(progress, this,
                555506775694898L).isSupported) {
            return;
        }

        // Marks dragging even when the value is unchanged, so up or cancel still checks for a
        // climax click.
        dragging = true;

        if (lastProgress == progress) {
            return;
        }
        lastProgress = progress;
        setProgress(progress);

        SeekBar.OnSeekBarChangeListener listener = getSeekBarChangeListener();
        if (listener != null) {
            // fromUser is passed as true because the value came from touch.
            listener.onProgressChanged(this, getProgress(), true);
        }
    }

    private void updateTouchWidth() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555489595825206L).isSupported) {
            return;
        }

        // Recomputed on every down and in setDownData. Example: a 1080 px screen at density 3
        // gives 1080 - 54 = 1026.
        touchWidth = DeviceInfoUtils.getScreenWidth(getContext())
                - SystemUtils.dipToPx(18.0f);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGSeekBarTouchProgress", "mWidth = " + touchWidth);
        }
        // Also refreshes the climax clip position from the presenter's current ratio.
        setClimaxPointPosPercentage(AudioClimaxPresenter.ratio);// 底部高潮裁切图

    }

    /**
     * Seeds the same state as ACTION_DOWN, namely start x, start progress and width, without
     * pressing the view or notifying the listener.
     */
    public void setDownData(float lastX) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(lastX, this,
                555493890792503L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            Log.i("KGSeekBarTouchProgress", "onSetDownData: mLastX :" + lastX);
        }

        this.lastX = lastX;
        downProgress = getProgress();
        updateTouchWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 555502480727601L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        int actionId = event.getAction();
        SeekBar.OnSeekBarChangeListener listener = getSeekBarChangeListener();
        switch (actionId) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                lastX = event.getX();
                downProgress = getProgress();
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateTouchWidth();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only a drag can end in a climax click. When handleClimaxClick returns true,
                    // the rest of the cleanup, including onStopTrackingTouch, is skipped.
                    if (handleClimaxClick(event)) {// 高潮点击
                        setPressed(false);
                        return true;
                    }
                }

                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }

                setPressed(false);
                lastX = 0;
                downProgress = getProgress();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                // Before a drag starts, movement within touchSlop2 of the start x is ignored; once
                // dragging, every move updates progress.
                if (!dragging && !(Math.abs(curX - lastX) > touchSlop2)) {
                    break;
                }

                // Example: max 1000, touchWidth 1000 and x 250 give 250. An x beyond touchWidth or
                // below 0 gives a value outside the range, which setProgress clamps.
                int progress = (int) (curX * getMax() / touchWidth);
                setTouchProgress(progress);
                break;
        }
        // Returns true for every action, so the view keeps receiving the rest of the gesture.
        return true;
    }

}

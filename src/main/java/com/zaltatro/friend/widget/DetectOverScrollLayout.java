/*
 * Reports, at most once per touch gesture, when the user keeps dragging horizontally after the
 * first child can no longer scroll in that direction. Events are only observed in
 * dispatchTouchEvent and are always passed on, so the child still receives the whole gesture.
 * Detection runs only while a child exists and a callback is set. The callback receives a left or
 * right flag.
 */
package com.zaltatro.friend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.callback.OnObjCallback;

public class DetectOverScrollLayout extends FrameLayout {

    /**
     * These are the direction values given to the callback. SCROLL_MASK keeps the low four bits,
     * so both flags pass through it unchanged.
     */
    public static int SCROLL_RIGHT_FLAG = 0x4; //0100
    public static int SCROLL_LEFT_FLAG = 0x8;  //1000
    public static int SCROLL_MASK = 0xF;       //1111

    private float downX, downY;

    private OnObjCallback<Integer> overScrollCallback;

    /**
     * This is the drag distance, in event pixels, required after the child stops scrolling. The
     * check is strictly greater than, so a drag of exactly 50 does not fire.
     */
    private float scrollThreshold = 50;
    private boolean callbackFired = false; // 是否已经触发过回调

    /**
     * Distance is measured from the first move where the child could not scroll, not from the down
     * point, so drag spent scrolling the child does not count.
     */
    private float startX = 0;
    private boolean startRecorded = false;

    public DetectOverScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectOverScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取第一个子 View 作为滚动目标
     */
    private View getTargetView() {
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View targetView = getTargetView();
        //检测子 View 是否已无法继续横向滚动，如果是就触发回调
        if (targetView != null && overScrollCallback != null) {
            // Only DOWN and MOVE are handled; UP and CANCEL leave the state as is until the next
            // DOWN resets it.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    callbackFired = false;
                    startX = 0;
                    startRecorded = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getX();
                    float currentY = event.getY();

                    if (!callbackFired) {
                        // downX - currentX is positive when the finger has moved left, which asks
                        // whether the child can still scroll toward its right end; the float is
                        // truncated to int first.
                        if (!targetView.canScrollHorizontally((int) (downX - currentX))) {
                            // Once recorded, the start point stays fixed for the rest of the
                            // gesture.
                            if (!startRecorded) {
                                startX = currentX;
                                startRecorded = true;
                            }
                            float totalDistance = currentX - startX;
                            // For example, startX 100 and currentX 40 give -60, and since 60 > 50
                            // the LEFT flag (8) is sent; currentX 130 gives 30, so nothing fires
                            // yet.
                            if (Math.abs(totalDistance) > scrollThreshold) {
                                int direction;
                                if (totalDistance > 0) {
                                    direction = SCROLL_RIGHT_FLAG & SCROLL_MASK;
                                } else {
                                    direction = SCROLL_LEFT_FLAG & SCROLL_MASK;
                                }
                                overScrollCallback.call(direction);
                                // This latch keeps the callback from firing again until the next
                                // ACTION_DOWN.
                                callbackFired = true;
                            }
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOnOverScrollOccurCall(OnObjCallback<Integer> callback) {
        overScrollCallback = callback;
    }
}

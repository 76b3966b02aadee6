/*
 * Catches input that lands on this view and, while dispatch is enabled, hands it to a chosen
 * Activity instead of handling it here. Touch events are moved from view-local to screen
 * coordinates before the Activity gets them, using the view's on-screen position captured on
 * ACTION_DOWN. Generic motion events are passed on unchanged.
 */
package com.zaltatro.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;

public class DisPatchTouchView extends View {

    private boolean enableDispatch;
    private Activity activity;
    /**
     * Screen x and y of this view, filled on ACTION_DOWN and reused for the rest of that gesture.
     */
    private final int[] location = new int[2];

    public DisPatchTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisPatchTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (enableDispatch && activity != null) {
            activity.dispatchGenericMotionEvent(event);
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("dev-log", "DisPatchTouchTextView onTouchEvent:" + event.getAction());
        }

        if (enableDispatch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getLocationOnScreen(location);
            }

            if (activity != null) {
                float moveMentX = event.getX();
                float moveMentY = event.getY();
                // Example: a view at screen (0, 1800) turns a touch at local (40, 20) into (40,
                // 1820). The event itself is changed, not copied.
                event.setLocation(moveMentX + location[0], moveMentY + location[1]);
                activity.dispatchTouchEvent(event);
            }
            // Returns true even when no Activity is set, so touches are consumed whenever dispatch
            // is on and never reach this view's own handling.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setEnableDipatch(boolean enableDispatch) {
        this.enableDispatch = enableDispatch;
    }

    public void setToDisPatchActivity(Activity activity) {
        this.activity = activity;
    }
}

/*
 * Turns clicks on a view into single- or double-click callbacks. In normal mode every click calls
 * onSingleClick at once. In double-click mode each click raises clickCount and posts a check that
 * runs after the system double-tap timeout; whichever check runs first reads the count, calls the
 * matching callback, cancels the other checks and resets the count.
 */
package com.zaltatro.android.app.tabting.x.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

/**
 * 单击与双击的兼容实现
 */
public class SingleOrDoubleClickListener implements View.OnClickListener {

    /**
     * Read once when the class loads; each posted check waits this long before deciding.
     */
    private static int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    private SingleOrDoubleClickCallback callback;

    private boolean doubleClickMode;

    private int clickCount = 0;

    private Handler handler;


    public interface SingleOrDoubleClickCallback {
        void onSingleClick(View view);

        void onDoubleClick(View view);
    }

    public SingleOrDoubleClickListener(SingleOrDoubleClickCallback callback, boolean doubleClickMode) {
        this.callback = callback;
        this.doubleClickMode = doubleClickMode;
        if (this.doubleClickMode) {
            // Only double-click mode needs the handler, so normal mode never creates it.
            handler = new SafeHandler(Looper.getMainLooper());
        }
    }

    @Override
    public void onClick(final View view) {
        if (!doubleClickMode) { // 普通单击模式
            callback.onSingleClick(view);
        } else { // 判断双击
            clickCount++;
            // Example: two clicks within the timeout leave clickCount at 2, so the first check
            // calls onDoubleClick and the second click's pending check is removed before it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickCount == 1) { // 单击
                        callback.onSingleClick(view);
                    } else if (clickCount == 2) { // 双击
                        callback.onDoubleClick(view);
                    }
                    handler.removeCallbacksAndMessages(null);
                    clickCount = 0;
                }
            }, doubleTapTimeout);
        }
    }

}

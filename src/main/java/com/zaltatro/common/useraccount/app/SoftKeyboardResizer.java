/*
 * Resizes an activity's content view so that it fits the visible window area when the soft
 * keyboard opens or closes. attach builds an instance that registers a global layout listener on
 * the first child of the content frame, and that listener calls adjustForKeyboard on each layout
 * pass. The adjustment compares the visible frame height with the root view height, sets the
 * child's layout height and remembers the last visible height so that unchanged passes are
 * skipped.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SoftKeyboardResizer {

    /**
     * Last visible height handled; it starts at 0, so the first layout pass always adjusts.
     */
    private int previousVisibleHeight;

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private ViewTreeObserverRegister layoutRegister;

    private SoftKeyboardResizer(final Activity activity) {
        // The activity must already have its content view set, because the first child of the
        // content frame is resized and its layout params are cast to FrameLayout.LayoutParams.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        layoutRegister = new ViewTreeObserverRegister();
        layoutRegister.register(contentView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 438967132884524L).isSupported) {
                    return;
                }
                SoftKeyboardResizer.this.adjustForKeyboard(activity);
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(activity, null, 438954247982633L).isSupported) {
            return;
        }
        new SoftKeyboardResizer(activity);
    }

    private int getVisibleHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 438962837917227L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Height of the window's visible display frame, which shrinks when the keyboard covers
        // part of the window.
        return r.bottom - r.top;
    }

    private void adjustForKeyboard(Activity activity) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(activity, this, 438958542949930L).isSupported) {
            int usableHeightNow = getVisibleHeight();
            if (usableHeightNow != previousVisibleHeight) {
                int usableHeightSansKeyboard = contentView.getRootView().getHeight();
                int statusBarHaight = SystemUtils.getStatusBarHeight(activity);
                int heightDifference = (usableHeightSansKeyboard - usableHeightNow) - statusBarHaight;
                if (DebugLog.anyLogEnabled) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("dev-log", "heightDifference1:" + heightDifference + "statusBarHaight:" + SystemUtils.getStatusBarHeight(activity) + "  usableHeightSansKeyboard:" + usableHeightSansKeyboard + "   usableHeightNow" + usableHeightNow);
                    }
                }
                // A drop of more than a quarter of the root height is treated as the keyboard
                // being open. Example: with root 2000, visible 1100 and status bar 60, the
                // difference is 840, which is above 500, so the height becomes 1160. With visible
                // 1940 the difference is 0 and the height is 60 + 1940 = 2000.
                if (heightDifference > usableHeightSansKeyboard / 4) {
                    contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                } else {
                    contentLayoutParams.height = statusBarHaight + usableHeightNow;
                }
                // The new height takes effect only through requestLayout. The extra layout pass it
                // causes is ignored because previousVisibleHeight is updated to match.
                contentView.requestLayout();
                previousVisibleHeight = usableHeightNow;
            }
        }
    }
}

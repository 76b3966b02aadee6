/*
 * Bottom-anchored dialog whose window is stretched to full height while its root container only
 * wraps its content at the bottom, leaving empty window space above the content. A touch-down in
 * that space cancels the dialog. onTouchEvent asks isOutsideTouch, which checks the
 * outsideTouchEnabled flag and then asks isTouchAboveRoot to compare the touch Y with the root's
 * top edge. setCanceledOnTouchOutside keeps that flag in step with the platform setting. Each
 * method first lets SwordProxy answer, and returns its result when it reports the call as
 * supported.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zaltatro.common.dialog8.BottomDialog;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 底部对话框, 内容高度等于contentView的高度
 */
public class SizeBottomDialog extends BottomDialog {
    /**
     * Last value given to setCanceledOnTouchOutside; starts true, so outside taps cancel until it
     * is turned off.
     */
    private boolean outsideTouchEnabled = true;

    public SizeBottomDialog(Context context) {
        super(context);
        setBackgroundSyncHeight(false);
    }

    public SizeBottomDialog(Context context, int i) {
        super(context, i);
        setBackgroundSyncHeight(false);
    }

    /**
     * 容器视图区域的触摸事件是否在容器之外
     */
    private boolean isTouchAboveRoot(Context context, MotionEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy2Arg(context, event, this, 496416616291884l);
            if (sProxy.isSupported) {
                return (Boolean) sProxy.result;
            }
        }
        // getLocationInWindow fills the array with the root's top-left corner as [x, y] in window
        // coordinates, so only index 1 is read.
        int[] location = new int[2];
        getRoot().getLocationInWindow(location);

        // 容器顶部Y坐标
        int rootY = location[1];
        // Compared straight against rootY: with rootY 1200, a touch at Y 800 gives 800 < 1200,
        // which counts as above the root; a touch at Y 1300 is inside it.
        int touchY = (int) event.getY();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("dialog8", "touchY = " + touchY + ", rootY = " + rootY);
        }

        return touchY < rootY;
    }

    private boolean isOutsideTouch(Context context, MotionEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy2Arg(context, event, this, 496412321324587l);
            if (sProxy.isSupported) {
                return (Boolean) sProxy.result;
            }
        }
        if (!outsideTouchEnabled) {
            return false;
        }

        // Only a down event counts, so the moves and the up that follow it cannot cancel again; a
        // null root gives false before its location is read.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // 用户触摸的区域处于容器的外面
        return getRoot() != null && isTouchAboveRoot(context, event);
    }

    @Override
    public void configWindow(Context context) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy1Arg(context, this, 496395141454895l);
            if (sProxy.isSupported) {
                return;
            }
        }
        super.configWindow(context);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A full-height, bottom-gravity window lets the WRAP_CONTENT root from generateRootParams
        // set the visible height, while touches above the root still reach onTouchEvent.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 容器布局参数封装
     */
    @Override
    public FrameLayout.LayoutParams generateRootParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy0Arg(this, 496399436422696l);
            if (sProxy.isSupported) {
                return (FrameLayout.LayoutParams) sProxy.result;
            }
        }
        // Full width, content height, pinned to the bottom of the frame, so the root's top edge
        // moves with its content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy1Arg(event, this, 496408026357290l);
            if (sProxy.isSupported) {
                return (Boolean) sProxy.result;
            }
        }
        if (isOutsideTouch(getContext(), event)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("dialog8", "SizeBottomDialog.outsideTouch");
            }
            // Returning true consumes the event, so super.onTouchEvent never sees an outside tap
            // that already cancelled.
            cancel();
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy1Arg(cancel, this, 496403731389993l);
            if (sProxy.isSupported) {
                return;
            }
        }
        // Stored before the super call, so isOutsideTouch and the platform flag agree.
        outsideTouchEnabled = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }
}

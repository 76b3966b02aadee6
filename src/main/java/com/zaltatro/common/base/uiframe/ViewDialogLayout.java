/*
 * Frame container that behaves like a plain FrameLayout but logs each touch event's action code at
 * warning level under the "uiframe" tag. It logs at the dispatch, intercept and touch stages, then
 * delegates to the superclass at each stage. Each of these three overrides first runs the
 * SwordProxy guard; when the proxy reports the call supported, its boolean is returned and both
 * the log and the default handling are skipped.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewDialogLayout extends FrameLayout {
    public ViewDialogLayout(@NonNull Context context) {
        super(context);
    }

    public ViewDialogLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewDialogLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 578974477349938L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // getAction keeps the pointer-index bits of multi-touch events, so the logged number can
        // differ from getActionMasked.
        Log.w("uiframe", "ViewDialogLayout dispatchTouchEvent ACTION:" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 578970182382641L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Log.w("uiframe", "ViewDialogLayout onInterceptTouchEvent ACTION:" + ev.getAction());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 578965887415344L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Log.w("uiframe", "ViewDialogLayout onTouchEvent ACTION:" + event.getAction());
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

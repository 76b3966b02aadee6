/*
 * Wraps child views in a FrameLayout that watches touch events on their way to the children and
 * tells a listener when no touch is being held. Each intercepted event updates the pressed flag
 * before the listener check. The layout then returns the default interception result, so the
 * children still receive the events.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InputExtendLayout extends FrameLayout {
    /**
     * Receives onTouchFinished; while it is null, no notification is made.
     */
    private OnInputExtendLayoutListener listener;
    private boolean pressed = false;

    public InputExtendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputExtendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When SwordSwitches.switches6 is set and the proxy reports the call supported, the
        // proxy's Boolean result is returned instead of running the body below; the same gate
        // recurs in the methods that follow.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 524527176127029L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, cancel included, leave the
        // flag as it is, so after a down only an up clears it.
        if (ev.getAction() == 0) {
            this.pressed = true;
        } else if (ev.getAction() == 1) {
            this.pressed = false;
        }
        // Notify on every intercepted event while no press is in progress
        if (this.listener != null && !this.pressed) {
            this.listener.onTouchFinished();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnInputExtendLayoutListener {
        void onTouchFinished();
    }

    public void setOnInputExtendLayoutListener(OnInputExtendLayoutListener onInputExtendLayoutListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onInputExtendLayoutListener, this, 524531471094326L).isSupported) {
            return;
        }
        this.listener = onInputExtendLayoutListener;
    }
}

/*
 * A RecyclerView whose touch handling stays switched off until setAcceptTouchEvent(true) is
 * called. While it is off, both touch callbacks report the event as unhandled, so the event is
 * neither intercepted nor consumed here. Each method first asks SwordProxy when
 * SwordSwitches.switches4 is set, and uses the proxy's result instead if it reports support.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CustomRecycleView extends RecyclerView {
    /**
     * Starts false, so a new instance ignores touches until it is enabled.
     */
    private boolean mAcceptTouchEvent=false;
    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(e, this, 310504660682790L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The && short-circuits. When disabled, RecyclerView's own intercept logic never runs, so
        // it never begins tracking a drag.
        return mAcceptTouchEvent && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(e, this, 310508955650087L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Also short-circuited, so a disabled view neither scrolls nor consumes the event, and the
        // event goes back up the touch chain.
        return mAcceptTouchEvent && super.onTouchEvent(e);
    }

    public void setAcceptTouchEvent(boolean acceptTouchEvent) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(acceptTouchEvent, this, 310513250617888L).isSupported) {
            return;
        }
        mAcceptTouchEvent = acceptTouchEvent;
    }

}

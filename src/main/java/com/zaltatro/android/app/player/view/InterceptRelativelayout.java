/*
 * Lays out children like a RelativeLayout but claims every touch gesture for itself, so its
 * children receive no touch events unless the SwordProxy hook returns a different result.
 */
package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InterceptRelativelayout extends RelativeLayout {
    public InterceptRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(ev, this, 95674692911115L);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        // Returning true on the first down event means no child ever sees this gesture; the events
        // go to this layout's own onTouchEvent instead.
        return true;
    }
}

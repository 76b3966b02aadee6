/*
 * Constraint layout whose onInterceptTouchEvent takes every touch from its children while the
 * private intercepting flag is true, and otherwise defers to the superclass. A proxy hook is
 * consulted first; when it reports the call as supported, its boxed Boolean result is returned.
 */
package com.zaltatro.common.widget.touchcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.uilib.widget.layout.constraintLayout.KGUIConstraintLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class InterceptableConstraintLayout extends KGUIConstraintLayout {
    private boolean intercepting = false;

    public InterceptableConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 558100935980086L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returning true sends the rest of the gesture to this layout's own onTouchEvent, and
        // children receive ACTION_CANCEL.
        if (intercepting) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

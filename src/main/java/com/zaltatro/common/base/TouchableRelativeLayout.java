/*
 * A RelativeLayout with two runtime switches: touchable blocks all touch dispatch to itself and
 * its children, and interceptTouch keeps ancestors from taking gestures that pass through it.
 * touchable starts true and interceptTouch false.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TouchableRelativeLayout extends RelativeLayout {
    private boolean touchable = true;
    private boolean interceptTouch = false;

    public TouchableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When touchable is false the whole subtree gets no events, and returning false tells the
     * parent the gesture was not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 424153790459947L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!touchable) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 424166675361838L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // While the flag is set, every intercept check asks the parent chain not to intercept;
        // whether this layout itself intercepts is still left to super.
        if (interceptTouch) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(interceptTouch, this, 424158085427244L).isSupported) {
            return;
        }
        if (this.interceptTouch != interceptTouch) {
            this.interceptTouch = interceptTouch;
        }
    }

    public void setTouchable(boolean touchable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(touchable, this, 424145200525353L).isSupported) {
            return;
        }
        // Focusability follows the flag only on an actual change, so repeated calls with the same
        // value do nothing.
        if (this.touchable != touchable) {
            this.touchable = touchable;
            if (touchable) {
                setFocusable(true);
                setFocusableInTouchMode(true);
            } else {
                setFocusable(false);
                setFocusableInTouchMode(false);
            }
        }
    }
}

/*
 * Keeps a ScrollView's touch gestures from being taken by its ancestors. Each time the view is
 * asked whether to intercept a touch event, it first sends the intercept flag to its parent as a
 * request not to intercept. When SwordSwitches.switches1 is set and SwordProxy reports support,
 * the proxy's result is used instead of the view's own handling.
 */
package com.zaltatro.android.app.miniapp.second.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OverScrollView extends ScrollView {

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Defaults to true, so ancestors are asked not to intercept until setIntercept(false) is
     * called.
     */
    private boolean intercept = true;

    /**
     * Takes effect on the next intercept pass, because the flag is only sent to the parent from
     * onInterceptTouchEvent.
     */
    public void setIntercept(boolean value) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(value, this, 90658171034635L).isSupported) {
            return;
        }
        this.intercept = value;
    }

    /**
     * Sends the flag to the parent on every call, then lets ScrollView make its own intercept
     * decision unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 90662466001932L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 这句代码的作用是让内部孩子拦截touch事件的传递
        getParent().requestDisallowInterceptTouchEvent(intercept);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 90666760969229L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return super.onTouchEvent(ev);
    }


}

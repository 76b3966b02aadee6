/*
 * A swipe pager whose touch handling honours its touch-disabled state and otherwise behaves like
 * SwipeViewPage.
 */
package com.zaltatro.common.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwipeViewPage2 extends SwipeViewPage {

    public SwipeViewPage2(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches5 != null) {
            // A supported proxy result replaces the normal handling and is returned as the Boolean
            // answer.
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 420395694020136L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isTouchDisabled()) {
            // Returning false leaves the event unconsumed, so the pager does not swipe while
            // isTouchDisabled() is true.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}

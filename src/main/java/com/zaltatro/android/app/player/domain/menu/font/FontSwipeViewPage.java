/*
 * A swipe pager that stops handling touch events while the inherited isTouchDisabled() reports
 * true, returning false so the event is not consumed; otherwise it defers to SwipeViewPage.
 */
package com.zaltatro.android.app.player.domain.menu.font;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FontSwipeViewPage extends SwipeViewPage {

    public FontSwipeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 93973885836303L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returning false tells the framework that this view did not consume the event, so no
        // swipe is handled.
        if (isTouchDisabled()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}

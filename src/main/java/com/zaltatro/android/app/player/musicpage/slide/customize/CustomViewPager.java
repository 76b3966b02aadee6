/*
 * ViewPager that ignores touches while paging is disabled. Both touch methods then return false
 * without calling the superclass, so swipes neither start nor move pages. The flag starts true and
 * changes only through setPagingEnabled. Each method first defers to SwordProxy when switches1 is
 * set.
 */
package com.zaltatro.android.app.player.musicpage.slide.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * ViewPager whose swiping can be switched off.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 93935231130126L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The && short-circuits, so while disabled the superclass never sees the event and never
        // intercepts it from children.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 93930936162829L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returning false leaves the event unconsumed, so after a false on ACTION_DOWN this view
        // gets no further events of that gesture.
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 93939526097423L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Both touch methods read the new value from the next event on, including in the middle of
        // a gesture.
        this.pagingEnabled = enabled;
    }
}

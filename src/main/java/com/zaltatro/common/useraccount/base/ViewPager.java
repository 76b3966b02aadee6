/*
 * Extends the base ViewPager so that scrollTo takes effect only while an internal flag allows it,
 * and touch interception drives that flag. onInterceptTouchEvent turns the flag off on down and
 * move events and on again at up, unless setScrolling(true) was called, in which case every
 * intercepted event turns it on. Each method first asks SwordProxy when SwordSwitches.switches5 is
 * set, and returns the proxy's answer instead of running its own body if the proxy reports it
 * supported.
 */
package com.zaltatro.common.useraccount.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewPager extends com.zaltatro.common.base.ViewPager {
    /**
     * Starts false, so scrollTo calls are dropped until an up event, setScanScroll(true) or a
     * touch while scrolling is set.
     */
    private boolean scanScrollEnabled = false;
    /**
     * Package-visible; while true, touch handling no longer blocks scrolling.
     */
    boolean scrolling = false;

    public ViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult response = SwordProxy.proxy1Arg(motionEvent, this, 439598493086255L);
            if (response.isSupported) {
                return ((Boolean) response.result).booleanValue();
            }
        }
        if (this.scrolling) {
            setScanScroll(true);
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Action codes 2, 0 and 1 are move, down and up; other actions such as cancel leave the
        // flag as it was.
        if (motionEvent.getAction() == 2) {
            setScanScroll(false);
        } else if (motionEvent.getAction() == 0) {
            setScanScroll(false);
        } else if (motionEvent.getAction() == 1) {
            setScanScroll(true);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void scrollTo(int i, int i2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(i, i2, this, 439594198118958L).isSupported) {
            return;
        }
        // When the flag is off the call is silently ignored, so the page offset does not change.
        if (this.scanScrollEnabled) {
            super.scrollTo(i, i2);
        }
    }

    public void setScanScroll(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 439589903151661L).isSupported) {
            return;
        }
        this.scanScrollEnabled = z;
    }

    public void setScrolling(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 439585608184364L).isSupported) {
            return;
        }
        this.scrolling = z;
    }
}

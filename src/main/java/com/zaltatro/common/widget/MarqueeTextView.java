/*
 * A single-line text view that scrolls its text endlessly whenever it is shown. It does this by
 * reporting itself focused while visible and by ignoring focus losses. Callers can switch
 * scrolling off, falling back to clipping or an end ellipsis, and can veto horizontal fading
 * edges. Most methods first consult SwordProxy and skip their body when it reports the call
 * supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MarqueeTextView extends TextView {
    /**
     * When false, every setHorizontalFadingEdgeEnabled call is forced to false.
     */
    private boolean fadingEdgeAllowed;
    /**
     * Holds the last argument of setEnableMarquee or setEnableMarqueeEllipsize.
     */
    private boolean marqueeEnabled;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.marqueeEnabled = true;
        this.fadingEdgeAllowed = true;
        initMarquee();
    }

    private void initMarquee() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 549803059040818L).isSupported) {
            return;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 549815943942709L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reports focus whenever the view and all its ancestors are visible. The marquee therefore
        // runs without real focus and stops once the view is hidden.
        if (isShown()) {
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(focused, direction, previouslyFocusedRect, this, 549807354008115L).isSupported) {
            return;
        }
        // Focus loss never reaches TextView; only focus gains are forwarded.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(hasWindowFocus, this, 549811648975412L).isSupported) {
            return;
        }
        // Window focus loss is dropped as well, so switching windows does not pass the loss on.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setEnableMarquee(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 549820238910006L).isSupported) {
            return;
        }
        this.marqueeEnabled = enable;
        if (this.marqueeEnabled) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            // Disabling removes ellipsizing entirely, so overflowing text is simply cut off.
            setEllipsize(null);
        }
    }

    public void setEnableMarqueeEllipsize(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 549824533877303L).isSupported) {
            return;
        }
        this.marqueeEnabled = enable;
        if (this.marqueeEnabled) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            // Disabling here ends overflowing text with an ellipsis instead of clipping it.
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 549833123812401L).isSupported) {
            return;
        }
        // Example: with fadingEdgeAllowed false, a call with true still passes false on to View.
        super.setHorizontalFadingEdgeEnabled(this.fadingEdgeAllowed ? enabled : false);
    }

    public void setIsHorizontalFadingEdgeAllow(boolean isAllow) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isAllow, this, 549828828845104L).isSupported) {
            return;
        }
        this.fadingEdgeAllowed = isAllow;
        // Reapplies the current state through the override. Disallowing turns the edge off at
        // once. Allowing again passes the current value, which is off, so the edge stays off until
        // it is enabled again.
        setHorizontalFadingEdgeEnabled(isHorizontalFadingEdgeEnabled());
    }
}

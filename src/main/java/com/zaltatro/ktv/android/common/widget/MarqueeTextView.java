/*
 * Shows a single line of text that scrolls as a marquee without needing real focus or selection.
 * The constructors chain to the three-argument one, which turns on marquee mode once, and
 * isFocused and isSelected then report true so TextView keeps scrolling. Every method but the
 * constructors first checks SwordSwitches.switches3, and when it is set and SwordProxy reports the
 * call supported, the proxy's result replaces the method's own body.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMarquee();
    }

    /**
     * Runs after super so it overrides any single-line or ellipsize values from attributes; a
     * repeat limit of -1 makes the marquee loop without end.
     */
    private void setMarquee() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227160820598297L).isSupported) {
            return;
        }
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Reports true whatever the real focus state, since TextView only animates a marquee for a
     * focused or selected view.
     */
    @Override
    public boolean isFocused() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227173705500188L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public boolean isSelected() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227178000467485L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Forwards to TextView unless the proxy handles it; isFocused still reports true whatever
     * focused is.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(focused, direction, previouslyFocusedRect, this, 227165115565594L).isSupported) {
            return;
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hasWindowFocus, this, 227169410532891L).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }
}

/*
 * TextView subclass whose only behavior change is isFocused. Both constructors pass straight to
 * TextView, so marquee ellipsizing and single-line settings must come from XML or the caller.
 */
package com.zaltatro.page.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 跑马灯TextView，始终视为已获得焦点，使文字保持滚动。
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // Returns the proxy's Boolean when SwordProxy handles the call; otherwise reports true
        // regardless of the real focus state.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 312793878285859L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }
}

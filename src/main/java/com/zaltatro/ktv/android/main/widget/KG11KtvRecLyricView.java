/*
 * A lyric view that can draw its default message with its own gravity instead of the inherited
 * mGravity. drawDefaultMsg swaps in defaultMsgGravity only for the duration of the base drawing
 * call and restores the old value in a finally block. A defaultMsgGravity of 0, the initial value,
 * means no override.
 */
package com.zaltatro.ktv.android.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.KtvBaseLyricView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11KtvRecLyricView extends KtvBaseLyricView {
    private int defaultMsgGravity;

    public KG11KtvRecLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11KtvRecLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawDefaultMsg(Canvas canvas) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(canvas, this, 210955908748828L).isSupported) {
                return;
            }
        }
        // The previous value is saved so that the swap is undone after the base draw.
        int oldGravity = this.mGravity;
        if (this.defaultMsgGravity != 0) {
            this.mGravity = this.defaultMsgGravity;
        }
        try {
            super.drawDefaultMsg(canvas);
        } finally {
            // Running in finally restores mGravity even when the base draw throws, so the override
            // never outlives this call.
            if (this.mGravity != oldGravity) {
                this.mGravity = oldGravity;
            }
        }
    }

    public int getDefaultMsgGravity() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 210947318814234L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return this.defaultMsgGravity;
    }

    public void setDefaultMsgGravity(int defaultMsgGravity) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(defaultMsgGravity), this, 210951613781531L).isSupported) {
                return;
            }
        }
        // Setting the value does not redraw the view; it takes effect on the next drawDefaultMsg
        // call.
        this.defaultMsgGravity = defaultMsgGravity;
    }
}

/*
 * A LottieAnimationView that wraps the superclass's onDraw, onLayout and onMeasure in try/catch
 * for any Throwable. A failure in any of them goes to reportError, which prints the stack trace
 * and calls onFail on the listener if one is set. The exception does not propagate, so the host
 * layout keeps running.
 */
package com.zaltatro.android.useraccount.vippage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.IntRange;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonSafeLottieAnimationView extends LottieAnimationView {
    private ISafeLottieAnimationView listener;

    public CommonSafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null throwable skips the stack trace, but the listener is still told. A supported
     * SwordProxy call skips both.
     */
    private void reportError(Throwable t) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(t, this, 276750513736731L).isSupported) {
            return;
        }
        if (t != null) {
            t.printStackTrace();
        }
        ISafeLottieAnimationView iSafeLottieAnimationView = this.listener;
        if (iSafeLottieAnimationView != null) {
            iSafeLottieAnimationView.onFail();
        }
    }

    public void onDraw(Canvas canvas) {
        // Catching Throwable also stops Errors as well as Exceptions from leaving the draw pass.
        try {
            super.onDraw(canvas);
        } catch (Throwable t) {
            reportError(t);
        }
    }

    public void onLayout(boolean changed, @IntRange(from = -2147483648L) int l, @IntRange(from = -2147483648L) int t, @IntRange(from = -2147483648L) int r, @IntRange(from = -2147483648L) int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Throwable t2) {
            reportError(t2);
        }
    }

    public void onMeasure(@IntRange(from = -2147483648L) int widthMeasureSpec, @IntRange(from = -2147483648L) int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable t) {
            reportError(t);
        }
    }

    /**
     * Callback that reportError uses to signal that the animation failed in drawing, layout or
     * measuring.
     */
    public interface ISafeLottieAnimationView {
        void onFail();
    }
}

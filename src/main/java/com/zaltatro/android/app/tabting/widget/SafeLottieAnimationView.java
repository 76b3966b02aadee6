/*
 * Wraps the Lottie animation view so that any Throwable raised while measuring, laying out or
 * drawing is caught rather than propagated. Each caught Throwable goes through handleError, which
 * prints it and notifies an optional failure callback. It also tracks whether an animation stream
 * has been set: setAnimation sets the flag and cancelAnimation clears it.
 */
package com.zaltatro.android.app.tabting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.InputStream;

public class SafeLottieAnimationView extends LottieAnimationView {
    /**
     * Optional callback notified by handleError; when it is null, failures are only printed.
     */
    private ISafeLottieAnimationView listener;
    /**
     * True once an animation stream has been passed to the superclass, and reset to false by
     * cancelAnimation.
     */
    private boolean hasAnimation;

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void handleError(Throwable throwable) {
        // When the switch field is non-null and the proxy reports the call as supported, the proxy
        // handles it and both the printing and the callback are skipped.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(throwable, this, 101597452900366L).isSupported) {
            return;
        }
        if (throwable != null) {
            throwable.printStackTrace();
        }
        if (listener != null) {
            listener.onFail();
        }
    }

    @Override
    public void cancelAnimation() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101610337802761L).isSupported) {
            return;
        }
        super.cancelAnimation();
        hasAnimation = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Catching Throwable means Errors thrown by the superclass draw are also routed to
        // handleError instead of leaving this method; the same pattern guards layout and measure.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            handleError(e);
        }
    }

    @Override
    public void setAnimation(InputStream stream, @Nullable String cacheKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(stream, cacheKey, this, 101601747867663L).isSupported) {
            return;
        }
        super.setAnimation(stream, cacheKey);
        // Set only after the superclass call returns, so an exception from it leaves the flag
        // unchanged.
        hasAnimation = true;
    }

    public interface ISafeLottieAnimationView {
        void onFail();
    }
}

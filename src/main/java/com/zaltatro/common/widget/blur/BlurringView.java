/*
 * A plain View whose content is a blurred copy of another view, tinted with an overlay color. It
 * draws through a BlurDelegate that createDelegate supplies, and subclasses may override
 * createDelegate to supply a different delegate. The setters forward to that delegate, and
 * detaching from the window releases its RenderScript. Each public method except the lifecycle
 * overrides first checks the proxy switch, and it returns early, or returns the proxy's result,
 * when the proxy reports the call as handled.
 */
package com.zaltatro.common.widget.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.widget.blur.delegate.BlurDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * The most simple blurring View.
 */
public class BlurringView extends View implements IBlurringView {
    protected BlurDelegate delegate;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createDelegate runs inside this constructor, so an override runs before the subclass's
        // own field initializers and must not depend on them.
        delegate = createDelegate(this, attrs);
    }

    public BlurDelegate createDelegate(View view, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(view, attrs, this, 549635555313715L);
            if (result.isSupported) {
                return (BlurDelegate) result.result;
            }
        }
        return new BlurDelegate(view, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.release();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The delegate draws after super.onDraw, so the blur and overlay cover whatever the view
        // itself painted, such as its background.
        delegate.draw(canvas);
    }

    public void setBlurRadius(int radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 549657030150704L).isSupported) {
            return;
        }
        delegate.setBlurRadius(radius);
    }

    public void setBlurredView(View view) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 549652735182903L).isSupported) {
            return;
        }
        delegate.setBlurredView(view);
    }

    public void setDownsampleFactor(int factor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(factor, this, 549661325118001L).isSupported) {
            return;
        }
        delegate.setDownsampleFactor(factor);
    }

    public void setOverlayColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 549665620085298L).isSupported) {
            return;
        }
        delegate.setOverlayColor(color);
    }

    /**
     * When true, the delegate draws the blurred bitmap from this view's top-left corner instead of
     * shifting it by the two views' window positions.
     */
    public void setDisEnableTranslate(boolean disEnableTranslate) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(disEnableTranslate, this, 549648440215606L).isSupported) {
            return;
        }
        delegate.setDisableTranslate(disEnableTranslate);
    }

    /**
     * Added to the source view's y position before the shift is worked out, so a positive value
     * moves the drawn blur down; it has no effect while translation is disabled.
     */
    public void setBlurYOffset(@IntRange(from = Integer.MIN_VALUE) int blurYOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(blurYOffset, this, 549669915052595L).isSupported) {
            return;
        }
        delegate.setBlurYOffset(blurYOffset);
    }
}

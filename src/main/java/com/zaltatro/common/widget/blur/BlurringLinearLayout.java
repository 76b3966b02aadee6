/*
 * A LinearLayout that paints a blurred, tinted copy of another view behind its children. All blur
 * state and drawing live in a BlurDelegate built from the layout's XML attributes. The setters
 * only pass their values on to that delegate, and detaching from the window releases the
 * delegate's RenderScript. Each public method except onDetachedFromWindow first checks the proxy
 * switch, and it returns without its own work when the proxy reports the call as handled.
 */
package com.zaltatro.common.widget.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.common.widget.blur.delegate.BlurDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * The most simple blurring LinearLayout.
 */
public class BlurringLinearLayout extends LinearLayout implements IBlurringView {
    /**
     * Assigned in the three-argument constructor, which both constructors reach, so every later
     * method can use it without a null check.
     */
    private BlurDelegate delegate;

    public BlurringLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurringLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = new BlurDelegate(this, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 549614080476726L).isSupported) {
            return;
        }
        // The delegate draws before super.dispatchDraw, so the blur and its overlay color end up
        // beneath the child views.
        delegate.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.release();
    }

    public void setBlurRadius(int radius) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(radius, this, 549622670411824L).isSupported) {
            return;
        }
        this.delegate.setBlurRadius(radius);
    }

    public void setBlurredView(View view) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 549618375444023L).isSupported) {
            return;
        }
        this.delegate.setBlurredView(view);
    }

    public void setDownsampleFactor(int factor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(factor, this, 549626965379121L).isSupported) {
            return;
        }
        this.delegate.setDownsampleFactor(factor);
    }

    public void setOverlayColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 549631260346418L).isSupported) {
            return;
        }
        this.delegate.setOverlayColor(color);
    }
}

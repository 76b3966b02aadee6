package com.zaltatro.common.widget.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.blur.delegate.BlurDelegate;

/**
 * A FrameLayout that paints a blurred copy of a target view behind its children, as the
 * common.widget.blur layouts do; the setters return the layout so they can be chained.
 */
public class BlurLayout extends FrameLayout {
    private final BlurDelegate delegate;

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        delegate = new BlurDelegate(this, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The blur is painted before the children so they appear on top of it.
        delegate.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.release();
    }

    /** The view whose content is blurred behind this layout. */
    public BlurLayout setBlurTarget(ViewGroup target) {
        delegate.setBlurredView(target);
        invalidate();
        return this;
    }

    public BlurLayout setBlurRadius(float radius) {
        delegate.setBlurRadius(Math.round(radius));
        invalidate();
        return this;
    }

    public BlurLayout setOverlayColor(int color) {
        delegate.setOverlayColor(color);
        invalidate();
        return this;
    }
}

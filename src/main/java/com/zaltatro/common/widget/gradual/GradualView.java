/*
 * Shows one drawable that can be faded toward the bottom, with extra handling for animated GIFs.
 * setImageDrawable gives a GifDrawable a GifGradualTransform carrying the gradual flag and starts
 * it. For the GradualCenterCropDrawable of the drawable subpackage, it passes the flag straight
 * on. Either way the drawable is sized to the measured size and wired to the shared callback.
 * Attaching to and detaching from a window start and stop a GIF, and onLayout keeps the bounds
 * current.
 */
package com.zaltatro.common.widget.gradual;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.widget.gradual.drawable.GifGradualTransform;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import pl.droidsonroids.gif.GifDrawable;

public class GradualView extends View {

    private Drawable drawable;
    private boolean gradual = true;
    /**
     * One callback is kept in a field and reused for each drawable. Drawable holds its callback
     * only through a weak reference, so this field keeps the callback reachable while the view
     * lives.
     */
    private Drawable.Callback callback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(who, this, 558745181084212L).isSupported) {
                return;
            }
            // Each invalidateSelf from the drawable, such as a new GIF frame, posts a redraw,
            // which may happen from a background thread.
            postInvalidate();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(who, what, when, this, 558749476051509L).isSupported) {
                return;
            }

        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(who, what, this, 558753771018806L).isSupported) {
                return;
            }

        }
    };

    public GradualView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradualView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 558736591149618L).isSupported) {
            return;
        }
        super.draw(canvas);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the GIF when the view returns to a window; onDetachedFromWindow stops it so it
        // does not run while the view is off a window.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    @Override
    public void onLayout(boolean changed, @IntRange(from = 0, to = Long.MAX_VALUE) int left,
            @IntRange(from = 0, to = Long.MAX_VALUE) int top, @IntRange(from = 0, to = Long.MAX_VALUE)
                    int right, @IntRange(from = 0, to = Long.MAX_VALUE) int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawable != null) {
            // Drawable.setBounds reaches onBoundsChange only when the size really changed.
            drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setGradual(boolean gradual) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gradual, this, 558723706247223L).isSupported) {
            return;
        }
        // Read only in setImageDrawable, so it must be set before the drawable is.
        this.gradual = gradual;
    }

    public Drawable getDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 558728001215024L);
            if (r.isSupported) {
                return (Drawable) r.result;
            }
        }
        return this.drawable;
    }

    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 558732296182321L).isSupported) {
            return;
        }
        this.drawable = drawable;
        if (this.drawable instanceof GifDrawable) {
            // The transform gets the gradual flag before it is attached. start runs right away,
            // even if the view is not attached yet.
            GifGradualTransform transform = new GifGradualTransform();
            transform.setGradientEnabled(gradual);
            GifDrawable gifDrawable = ((GifDrawable) this.drawable);
            gifDrawable.setTransform(transform);
            gifDrawable.start();
        } else if (drawable instanceof com.zaltatro.common.widget.gradual.drawable.GradualCenterCropDrawable) {
            ((com.zaltatro.common.widget.gradual.drawable.GradualCenterCropDrawable) drawable).setGradientEnabled(gradual);
        }
        if (this.drawable != null) {
            // As in onLayout, the bounds are the measured size, which is 0 x 0 if the view has not
            // been measured yet.
            this.drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            this.drawable.setCallback(callback);
        }
        // The view redraws even for a null drawable, so clearing the image removes it from the
        // screen.
        invalidate();
    }
}

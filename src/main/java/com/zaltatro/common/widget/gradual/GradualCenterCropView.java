/*
 * Shows one drawable over the view's own background, usually a GradualCenterCropDrawable built
 * from a bitmap, a resource or a color. Each image setter ends in setImageDrawable. It passes the
 * gradual flag on, sizes the drawable to the measured size, and installs a callback that turns
 * drawable invalidations into redraws. onLayout keeps the bounds in step with later sizes. The
 * gradual flag is read only in setImageDrawable, so setGradual must be called before the image is
 * set.
 */
package com.zaltatro.common.widget.gradual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.BitmapCropUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class GradualCenterCropView extends View {

    /**
     * Assigning this field directly skips the bounds, gradual flag and callback that
     * setImageDrawable sets up.
     */
    public Drawable drawable;
    private boolean gradual = true;

    public GradualCenterCropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradualCenterCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 558822490496566L).isSupported) {
            return;
        }
        super.draw(canvas);
        // The drawable is drawn after the view's own content, at the bounds set in onLayout or
        // setImageDrawable.
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int left, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int top, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int right, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawable != null) {
            // Drawable.setBounds calls onBoundsChange only when the bounds differ, so a relayout
            // at the same size keeps the drawable's cached shader.
            drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void setGradual(boolean gradual) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gradual, this, 558813900561972L).isSupported) {
            return;
        }
        this.gradual = gradual;
    }

    public void setImageBitmap(Bitmap bmp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bmp, this, 558831080431664L).isSupported) {
            return;
        }
        try {
            // A null bitmap still yields a drawable, which then fills the view in plain white.
            setImageDrawable(new GradualCenterCropDrawable(bmp));
        } catch (Exception e) {

        }
    }

    public void setImageResource(@DrawableRes int resId) {
        try {
            // Decodes through the application context, not this view's context. When the resource
            // cannot be decoded, decodeResource returns null and the view is filled in plain
            // white.
            setImageBitmap(BitmapFactory.decodeResource(AppState.getContext().getResources(), resId));
        } catch (Exception e) {
        }
    }

    public void setImageResourceColor(@ColorRes int colorId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorId, this, 558826785463863L).isSupported) {
            return;
        }
        try {
            int color = getContext().getResources().getColor(colorId);
            // A 10 x 10 bitmap of the color is enough, since the drawable scales it up to cover
            // the whole view.
            setImageBitmap(BitmapCropUtils.createColorBitmap(color, 10, 10));
        } catch (Exception e) {
        }
    }

    public void setImageDrawable(@Nullable Drawable drawable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(drawable, this, 558818195529269L).isSupported) {
            return;
        }
        this.drawable = drawable;
        // Only a drawable of this package's GradualCenterCropDrawable type receives the gradual
        // flag; any other drawable is drawn as given.
        if (this.drawable instanceof GradualCenterCropDrawable) {
            ((GradualCenterCropDrawable) this.drawable).setGradientEnabled(gradual);
        }
        if (this.drawable != null) {
            // Before the first measure the measured size is 0 x 0, and onLayout sets the real
            // bounds later.
            this.drawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            this.drawable.setCallback(new Drawable.Callback() {
                @Override
                public void invalidateDrawable(@NonNull Drawable who) {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(who, this, 558801015660081L).isSupported) {
                        return;
                    }
                    // postInvalidate may be called from any thread and schedules the redraw on the
                    // UI thread.
                    postInvalidate();
                }

                @Override
                public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(who, what, when, this, 558805310627378L).isSupported) {
                        return;
                    }

                }

                @Override
                public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                    if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(who, what, this, 558809605594675L).isSupported) {
                        return;
                    }

                }
            });
        }
        // The view redraws even when the drawable is null, so clearing the image removes it from
        // the screen.
        invalidate();
    }
}

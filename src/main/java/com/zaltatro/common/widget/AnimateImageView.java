/*
 * An image view that pauses and resumes animated GIF, WebP and SvipPrice drawables and can draw an
 * extra user picture inside its content area. The animating flag, set by setAnimating, hides those
 * drawables whenever they are set or invalidated while paused; attaching, detaching and visibility
 * changes of the view itself start or stop the current drawable. The user picture's square bounds
 * are recomputed from the measured size and padding on every layout, and the picture is drawn
 * before the image so the image paints over it.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.webp.WebpDrawable;
import com.zaltatro.common.useraccount.widget.BSVIPPriceTextDrawable;
import com.zaltatro.common.useraccount.widget.SvipPriceDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.SvipLevelDrawableUtil;

import pl.droidsonroids.gif.GifDrawable;

public class AnimateImageView extends KGTransImageView {
    /**
     * True by default; when false, applyVisibility hides supported drawables as they are set or
     * redrawn.
     */
    private boolean animating = true;
    private Drawable userPicDrawable;

    public AnimateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyVisibility(Drawable drawable) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(drawable,this,551417966768178L)
                .isSupported){
            return;
        }
        // Only ever hides; visibility is turned back on through setAnimating and
        // setDrawableAnimating, not here.
        if (!animating) {
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).setVisible(false, false);
            } else if (drawable instanceof WebpDrawable) {
                ((WebpDrawable) drawable).setVisible(false, false);
            } else if (drawable instanceof SvipPriceDrawable) {
                ((SvipPriceDrawable) drawable).setVisible(false, false);
            }
        }
    }

    private void layoutUserPic() {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy0Arg(this,551439441604663L)
                .isSupported){
            return;
        }
        if (userPicDrawable != null){
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();

            int width = getMeasuredWidth() - paddingLeft - paddingRight;
            // A float, so the fractions below are computed before truncation to int.
            float height = getMeasuredHeight() - paddingTop - paddingBottom;

            // square bounds placed relative to the padded content area
            int top = paddingTop + (int) (height * 0.1166F);
            // Example with content 300x60 and no padding: top = (int)6.996 = 6 and bottom =
            // (int)53.838 = 53.
            int bottom = paddingTop + (int) (height * 0.8973F);

            int left = paddingLeft + (int) (width * 0.66F);
            // Continuing: left = (int)(300 * 0.66) = 198 and right = 198 + 47 = 245, so the side
            // follows the height span, not the width.
            int right = left + (int) ((bottom - top));

            userPicDrawable.setBounds(left, top, right, bottom);
        }

    }

    private boolean hasDrawable() {
        if(SwordSwitches.switches6!=null){
            SwordProxyResult swordProxyResult=SwordProxy.proxy0Arg(this,551405081865783L);
            if(swordProxyResult.isSupported){
                return((Boolean)swordProxyResult.result).booleanValue();
            }
        }
        // Emptiness is judged by SvipLevelDrawableUtil.isEmpty on the current drawable.
        return !SvipLevelDrawableUtil.isEmpty(getDrawable());
    }

    private void setDrawableAnimating(boolean animating, Drawable drawable) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy2Arg(animating,drawable,this,551426556702772L)
                .isSupported){
            return;
        }
        // WebP is started or stopped and shown or hidden; SvipPrice only toggles visibility; other
        // types, GIF included, and null are left unchanged.
        if (drawable instanceof WebpDrawable) {
            WebpDrawable webpDrawable = (WebpDrawable) drawable;
            if (animating) {
                webpDrawable.start();
                webpDrawable.setVisible(true, false);
            } else {
                webpDrawable.stop();
                webpDrawable.setVisible(false, false);
            }
        } else if (drawable instanceof SvipPriceDrawable) {
            SvipPriceDrawable priceDrawable = (SvipPriceDrawable) drawable;
            priceDrawable.setVisible(animating, false);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(drawable,this,551413671800881L)
                .isSupported){
            return;
        }
        super.invalidateDrawable(drawable);
        applyVisibility(drawable);
        // A price text drawable's redraw requests a new layout, so onLayout runs again and
        // recomputes the user picture bounds.
        if (drawable instanceof BSVIPPriceTextDrawable) {
            requestLayout();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the current drawable only when it is non-empty.
        if (hasDrawable()) {
            setDrawableAnimating(true, getDrawable());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopped on every detach; a null or unsupported drawable falls through
        // setDrawableAnimating untouched.
        setDrawableAnimating(false, getDrawable());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the main image paints over the user picture where they
        // overlap.
        if (userPicDrawable != null) {
            userPicDrawable.draw(canvas);
        }
        super.onDraw(canvas);

    }

    @Override
    public void onLayout(boolean changed, @IntRange(from = Integer.MIN_VALUE) int left, @IntRange(from = Integer.MIN_VALUE) int top, @IntRange(from = Integer.MIN_VALUE) int right, @IntRange(from = Integer.MIN_VALUE) int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutUserPic();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, @IntRange(from = Integer.MIN_VALUE) int visibility) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy2Arg(changedView,visibility,this,551400786898486L)
                .isSupported){
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Only the view's own visibility counts; changes reported for an ancestor go to super
        // without starting or stopping anything.
        if (changedView == this) {
            // VISIBLE starts the drawable; INVISIBLE and GONE stop it.
            setDrawableAnimating(visibility == View.VISIBLE, getDrawable());
        }
    }

    public void setAnimating(boolean animating) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(animating,this,551422261735475L)
                .isSupported){
            return;
        }
        Drawable drawable = getDrawable();
        this.animating = animating;
        // Visibility is set for GIF here as well, because setDrawableAnimating below does not
        // handle GIF.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setVisible(animating, false);
        } else if (drawable instanceof WebpDrawable) {
            ((WebpDrawable) drawable).setVisible(animating, false);
        } else if (drawable instanceof SvipPriceDrawable) {
            ((SvipPriceDrawable) drawable).setVisible(animating, false);
        }
        setDrawableAnimating(animating, drawable);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(drawable,this,551409376833584L)
                .isSupported){
            return;
        }
        super.setImageDrawable(drawable);
        // A drawable set while paused is hidden at once.
        applyVisibility(drawable);
    }

    public void setUserPicDrawable(Drawable drawable) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(drawable,this,551396491931189L)
                .isSupported){
            return;
        }
        this.userPicDrawable = drawable;
        // Bounds use the current measured size; if the view is not yet measured they are
        // recomputed at the next onLayout.
        layoutUserPic();
        // Redraws so the new picture appears without waiting for a layout pass.
        invalidate();
    }
}

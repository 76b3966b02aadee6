/*
 * A FrameLayout wrapper that creates one full-size child FrameLayout, the content view, which
 * receives the caller's id and any padding. It can also tint its own background, mask what its
 * children draw with a path, and report draw passes and visibility changes to optional listeners.
 * Most methods first ask SwordProxy when SwordSwitches.switches2 is non-null, and return early,
 * with the proxy's value where there is one, if the result is marked supported. The clip path,
 * paint and transfer mode are set together by setClipPath and read together in dispatchDraw.
 */
package com.zaltatro.framework.valrenix.h5dailog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import app.sword.calc.SwordCalculator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FrameWrapperLayout extends FrameLayout {
    /**
     * Opaque black combined with backgroundAlpha by SwordCalculator.calculate in updateBackground;
     * no shown method changes either value.
     */
    private int backgroundColor = 0xFF000000;
    private float backgroundAlpha = 0.5f;

    /**
     * Created in the constructor and filling this layout; padding set through setContentPadding or
     * setInset lands on this child, not on the wrapper.
     */
    private FrameLayout contentView;

    private OnDrawListener onDrawListener;

    private OnVisibilityChangedListener onVisibilityChangedListener;

    /**
     * dispatchDraw uses the masking branch only while this, clipPaint and clipXfermode are all
     * non-null.
     */
    private Path clipPath;

    private Paint clipPaint;

    private PorterDuffXfermode clipXfermode;

    /**
     * The content view exists as soon as construction returns, unless the proxy handles
     * initContentView.
     */
    public FrameWrapperLayout(@NonNull Context context, @IdRes int contentViewId) {
        super(context);
        initContentView(context, contentViewId);
    }

    private void initContentView(Context context, @IdRes int contentViewId) {
        // When the proxy handles this call, no child is added and contentView stays null.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, contentViewId, this, 112339164731923L).isSupported) {
            return;
        }
        contentView = new FrameLayout(context);
        contentView.setId(contentViewId);
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void updateBackground() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112352049633814L).isSupported) {
            return;
        }
        // The combined color becomes the wrapper's own background; the constructor does not call
        // this, so the background stays unset until a caller does.
        this.setBackgroundColor(SwordCalculator.calculate(backgroundColor, backgroundAlpha));
    }

    /**
     * 设置contentView的内边距，负值按0处理
     */
    public void setContentPadding(int leftPx, int topPx, int rightPx, int bottomPx) {
        // Example: (-4, 8, 0, -1) gives padding (0, 8, 0, 0) on the content view.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(leftPx, topPx, rightPx, bottomPx, this, 112360639568912L).isSupported) {
            return;
        }
        contentView.setPadding(Math.max(leftPx, 0),
                Math.max(topPx, 0),
                Math.max(rightPx, 0),
                Math.max(bottomPx, 0));
    }

    /**
     * Children are drawn first and the clip path is painted over their output afterwards, so the
     * mask affects what the children drew.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 112364934536209L).isSupported) {
            return;
        }
        // After setClipPath(null) the paint and mode remain, but the null path alone sends drawing
        // to the plain branch.
        if (clipPath != null && clipPaint != null && clipXfermode != null) {
            int saveCount = canvas.save();
            // save and restoreToCount bracket the child drawing and the path paint, returning the
            // canvas to its prior state.
            super.dispatchDraw(canvas);
            clipPaint.setXfermode(clipXfermode);
            canvas.drawPath(clipPath, clipPaint);
            canvas.restoreToCount(saveCount);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public FrameLayout getContentView() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 112347754666517L);
            if (result.isSupported) {
                return (FrameLayout) result.result;
            }
        }
        return contentView;
    }

    /**
     * The listener runs after the layout's own drawing on each onDraw pass; a ViewGroup skips
     * onDraw while it is marked will-not-draw, which setting a background clears.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.onDrawListener != null) {
            this.onDrawListener.onDraw();
        }
    }

    /**
     * A non-null path gets a fresh DST_IN mode and anti-aliased paint on every call and switches
     * the view to a software layer; passing null later does not switch it back.
     */
    public void setClipPath(Path clipPath) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(clipPath, this, 112343459699220L).isSupported) {
            return;
        }
        this.clipPath = clipPath;
        if (this.clipPath != null) {
            clipXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The paint color is fully transparent, alpha zero.
            clipPaint.setColor(0x00000000);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Elements are read as left, top, right, bottom; a null array or one shorter than four is
     * ignored, and extra elements are unused, so [10, 20, -5, 0, 99] gives padding (10, 20, 0, 0).
     */
    public void setInset(@Size(4) int[] inset) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(inset, this, 112356344601111L).isSupported) {
            return;
        }
        if (inset != null && inset.length >= 4) {
            setContentPadding(inset[0], inset[1], inset[2], inset[3]);
        }
    }

    public interface OnDrawListener {
        void onDraw();
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(onDrawListener, this, 112334869764626L).isSupported) {
            return;
        }
        this.onDrawListener = onDrawListener;
    }

    /**
     * The old value is read before the change so the listener fires only on a real change: VISIBLE
     * to GONE reports GONE, while GONE to GONE reports nothing; there is no proxy check here.
     */
    @Override
    public void setVisibility(int visibility) {
        int cur = getVisibility();
        super.setVisibility(visibility);
        if (cur != visibility && onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(visibility);
        }
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener onVisibilityChangedListener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(onVisibilityChangedListener, this, 112330574797329L).isSupported) {
            return;
        }
        this.onVisibilityChangedListener = onVisibilityChangedListener;
    }
}

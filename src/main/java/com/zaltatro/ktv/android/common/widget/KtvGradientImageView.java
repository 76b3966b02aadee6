/*
 * Draws its image faded toward the bottom. The image and an optional tint rectangle are drawn into
 * an offscreen layer, then a full-size rectangle with a vertical LinearGradient is composited with
 * DST_IN. DST_IN keeps the layer only as far as the gradient is opaque. The gradient keeps full
 * alpha from the top down to mGradientStart of the height and falls to zero at mGradientEnd. The
 * shader is cached and rebuilt after a color or range change, or after onLayout records a new
 * height in mSizeChanged. Most methods first pass the call to SwordProxy and return early when it
 * reports the call supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvGradientImageView extends KGUIImageView {
    private PorterDuffXfermode mDuffXMode;
    private float mGradientStart;
    private LinearGradient mLLGradient;
    private Paint mMaskPaint;
    private Paint mPaint;
    /**
     * Set by onLayout when the height differs from mSizeH and cleared after a layered draw, so the
     * cached shader is rebuilt for the new height.
     */
    private boolean mSizeChanged;
    private int mSizeH;
    /**
     * 0 is fully transparent, so by default the tint rectangle leaves the image unchanged.
     */
    private int mMaskColor = 0;
    /**
     * -16777216 is opaque black; under DST_IN only the gradient's alpha affects the result.
     */
    private int mGradientColor = -16777216;
    private float mGradientEnd = 1.0f;

    public KtvGradientImageView(Context context) {
        super(context);
        init(null);
    }

    public KtvGradientImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public KtvGradientImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Colors run full, full, zero alpha at positions 0, start and end, and CLAMP holds zero alpha
     * below the end. Example: height 200 with range 0.5 to 1 keeps the top 100 px fully visible
     * and fades the lower half to nothing.
     */
    private Shader createGradientIfNeed() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 229613246960668L);
            if (proxyResult.isSupported) {
                return (Shader) proxyResult.result;
            }
        }
        if (this.mLLGradient == null || this.mSizeChanged) {
            int startColor = ColorUtils2.withAlpha(this.mGradientColor, 1.0f);
            int endColor = ColorUtils2.withAlpha(this.mGradientColor, 0.0f);
            this.mLLGradient = new LinearGradient(0.0f, 0.0f, 0.0f, getHeight(), new int[]{startColor, startColor, endColor}, new float[]{0.0f, this.mGradientStart, this.mGradientEnd}, Shader.TileMode.CLAMP);
        }
        return this.mLLGradient;
    }

    private void init(AttributeSet attrs) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(attrs, this, 229604657026074L).isSupported) {
            return;
        }
        // Flag 1 is ANTI_ALIAS_FLAG and layer type 2 is LAYER_TYPE_HARDWARE; setWillNotDraw(false)
        // lets draw run for this view.
        this.mPaint = new Paint(1);
        this.mMaskPaint = new Paint(1);
        this.mDuffXMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        setLayerType(2, null);
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KtvGradientImageView);
            try {
                // Start is raised to at least 0 and end lowered to at most 1; if start ends up
                // above end, setGradientRange ignores the pair and the 0 to 1 default stays.
                setGradientRange(Math.max(typedArray.getFloat(R.styleable.KtvGradientImageView_ktv_image_gradient_start, 0.0f), 0.0f), Math.min(typedArray.getFloat(R.styleable.KtvGradientImageView_ktv_image_gradient_end, 1.0f), 1.0f));
                this.mMaskColor = typedArray.getColor(R.styleable.KtvGradientImageView_ktv_mask_color, this.mMaskColor);
                this.mGradientColor = typedArray.getColor(R.styleable.KtvGradientImageView_ktv_image_gradient_color, this.mGradientColor);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 229608951993371L).isSupported) {
            return;
        }
        // Without a drawable there is nothing to fade, and no layer is allocated.
        if (getDrawable() == null) {
            super.draw(canvas);
            return;
        }
        // 31 is ALL_SAVE_FLAG; the layer gives DST_IN its own destination, so only the image and
        // tint are masked, not whatever lies behind the view.
        int saveCount = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null, 31);
        super.draw(canvas);
        // The tint uses the paint's default source-over mode, so it is masked together with the
        // image.
        this.mMaskPaint.setColor(this.mMaskColor);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.mMaskPaint);
        this.mPaint.setShader(createGradientIfNeed());
        this.mPaint.setXfermode(this.mDuffXMode);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.mPaint);
        // The size flag is cleared only after a layered draw, by which point createGradientIfNeed
        // has rebuilt the shader for the current height.
        if (saveCount > 0) {
            canvas.restoreToCount(saveCount);
            this.mSizeChanged = false;
        }
    }

    @Override
    public void onLayout(boolean changed, @IntRange(to = 9223372036854775807L) int l, @IntRange(to = 9223372036854775807L) int t, @IntRange(to = 9223372036854775807L) int r, @IntRange(to = 9223372036854775807L) int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.mSizeH != getHeight()) {
            this.mSizeChanged = true;
            this.mSizeH = getHeight();
        }
    }

    public void setGradientColor(@IntRange(to = 9223372036854775807L) int color) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(Integer.valueOf(color), this, 229626131862559L).isSupported) {
            if (this.mGradientColor != color) {
                this.mGradientColor = color;
                this.mLLGradient = null;
                invalidate();
            }
        }
    }

    /**
     * Only start <= end is accepted, and an unchanged pair is ignored; a new range drops the
     * cached shader and requests a redraw.
     */
    public void setGradientRange(@FloatRange(to = Double.MAX_VALUE) float gradientStart, @FloatRange(to = Double.MAX_VALUE) float gradientEnd) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(Float.valueOf(gradientStart), Float.valueOf(gradientEnd), this, 229621836895262L).isSupported) {
            if (gradientStart <= gradientEnd && (this.mGradientStart != gradientStart || this.mGradientEnd != gradientEnd)) {
                this.mGradientStart = gradientStart;
                this.mGradientEnd = gradientEnd;
                this.mLLGradient = null;
                invalidate();
            }
        }
    }

    /**
     * The tint is read on every draw and not cached, so a redraw is enough.
     */
    @Override
    public void setMaskColor(@IntRange(from = Long.MIN_VALUE) int maskColor) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(Integer.valueOf(maskColor), this, 229617541927965L).isSupported) {
            if (this.mMaskColor != maskColor) {
                this.mMaskColor = maskColor;
                invalidate();
            }
        }
    }
}

/*
 * Draws a bitmap center-cropped into the drawable's bounds and, optionally, fades it out towards
 * the bottom with the same gradient as GifGradualTransform. onBoundsChange stores the bounds and
 * clears the cached shader from both the field and the paint. draw then calls updateShader, which
 * rebuilds the shader lazily once a bitmap is present, and fills the bounds with the paint. With
 * no bitmap the paint has no shader, so the bounds are filled with plain white. Every method
 * except the constructor returns early, with the proxy's result where it has one, when the Sword
 * proxy reports the call as supported.
 */
package com.zaltatro.common.widget.gradual.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.BitmapCropUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 从上往下渐变的
 */
public class GradualCenterCropDrawable extends Drawable {

    /**
     * Cached shader that is also set on the paint; null means updateShader rebuilds it on the next
     * draw.
     */
    private Shader shader;
    /**
     * Anti-aliased white paint set up by initPaint; its color shows only while no shader is set.
     */
    private Paint paint = new Paint();

    /**
     * Source image; updateShader builds nothing while it is null.
     */
    private Bitmap bitmap;

    private final Rect bounds = new Rect();

    private boolean gradientEnabled = true;

    public GradualCenterCropDrawable() {
        initPaint();
    }

    /**
     * Builds the shader only when none is cached and a bitmap exists, so repeated draws reuse it
     * until onBoundsChange clears it. gradientEnabled is read only here, so a change to it affects
     * only the next rebuild.
     */
    private void updateShader() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558848260300852L)
                .isSupported) {
            return;
        }
        if (shader == null && bitmap != null) {
            Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            // left/top hold the scale, right/bottom the offset
            RectF cropParams = BitmapCropUtils.computeCenterCrop(bitmap, bounds.width(), bounds.height());
            Matrix bitmapMatrix = new Matrix();
            bitmapMatrix.setScale(cropParams.left, cropParams.top);
            bitmapMatrix.postTranslate(-cropParams.right, -cropParams.bottom);
            bitmapShader.setLocalMatrix(bitmapMatrix);
            if (gradientEnabled) {
                LinearGradient gradient = createGradient(bounds.height());
                shader = new ComposeShader(gradient, bitmapShader,
                        PorterDuff.Mode.SRC_IN);
            } else {
                shader = bitmapShader;
            }
            paint.setShader(shader);
        }
    }

    private void initPaint() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this,
                558835375398961L).isSupported) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public LinearGradient createGradient(
            @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int height
    ) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(height,
                    this, 558861145202743L);
            if (result.isSupported) {
                return (LinearGradient) result.result;
            }
        }
        // Delegates to the static gradient so both classes fade at the same stops and alphas.
        return GifGradualTransform.createGradient(height);
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gradientEnabled,
                this, 558839670366258L).isSupported) {
            return;
        }
        this.gradientEnabled = gradientEnabled;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas,
                this, 558856850235446L).isSupported) {
            return;
        }
        // Any Throwable from building the shader or drawing is caught and dropped, so a failing
        // draw simply leaves the frame as far as it got instead of propagating out of draw.
        try {
            updateShader();
            canvas.drawRect(bounds, paint);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 558874030105138L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bounds,
                this, 558852555268149L).isSupported) {
            return;
        }
        this.bounds.set(bounds);
        // Clearing the paint's shader as well means a draw before a bitmap is available fills
        // white, instead of using a shader built for the old bounds.
        shader = null;
        paint.setShader(null);
    }

    @Override
    public void setAlpha(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int alpha) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(alpha, this, 558865440170544L).isSupported) {
            return;
        }

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorFilter,
                this, 558869735137841L).isSupported) {
            return;
        }

    }
}

/*
 * Draws each frame of an animated GIF as a center-cropped image that fades out towards the bottom,
 * through the GIF library's Transform hook. onBoundsChange stores the drawing area and drops the
 * cached shader. The next onDraw builds a shader from the frame buffer, scaled and shifted by the
 * crop parameters, and masks it with createGradient's alpha gradient when the gradient is on. That
 * shader is reused for later frames until the bounds change again, so setGradientEnabled takes
 * effect only after that rebuild. Each method first returns early when the Sword proxy reports the
 * call as supported.
 */
package com.zaltatro.common.widget.gradual.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.BitmapCropUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import pl.droidsonroids.gif.transforms.Transform;

/**
 * 从上到下渐变的transform
 */
public class GifGradualTransform implements Transform {

    /**
     * Area to paint into, copied from the last onBoundsChange.
     */
    private final RectF bounds = new RectF();

    /**
     * Cached shader; null means onDraw must rebuild it from the current frame buffer.
     */
    private Shader shader;

    private boolean gradientEnabled = true;

    public static LinearGradient createGradient(
            @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int height
    ) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(height,
                    null, 558878325072435L);
            if (result.isSupported) {
                return (LinearGradient) result.result;
            }
        }
        // All stops are white with falling alpha, and only alpha matters under SRC_IN. For height
        // 1000 the mask is opaque down to y=650, fades through the stops between 710 and 900,
        // reaches zero at 940 and stays transparent to 1000. CLAMP holds the end colors outside
        // 0..height.
        return new LinearGradient(0, 0, 0, height, new int[]{
                0xffffffff,
                0xf5ffffff,
                0xd6ffffff,
                0xadffffff,
                0x80ffffff,
                0x52ffffff,
                0x29ffffff,
                0x0affffff,
                0x00ffffff,
                0x00ffffff,
        }, new float[]{
                0f,
                0.65f,
                0.71f,
                0.76f,
                0.80f,
                0.83f,
                0.86f,
                0.90f,
                0.94f,
                1f,

        }, Shader.TileMode.CLAMP);
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gradientEnabled,
                this, 558886915007029L).isSupported) {
            return;
        }
        this.gradientEnabled = gradientEnabled;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bounds,
                this, 558882620039732L).isSupported) {
            return;
        }
        this.bounds.set(bounds);
        shader = null;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap bitmapBuffer) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(canvas, paint,
                bitmapBuffer, this, 558891209974326L).isSupported) {
            return;
        }
        if (shader == null) {
            Shader bitmapShader = new BitmapShader(bitmapBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // left/top hold the scale, right/bottom the offset
            RectF cropParams = BitmapCropUtils.getCenterCropTransform(bitmapBuffer, bounds.width(), bounds.height());
            Matrix bitmapMatrix = new Matrix();
            // Scaling first and translating afterwards puts the offset in scaled pixels, so the
            // chosen part of the frame lands at the canvas origin.
            bitmapMatrix.setScale(cropParams.left, cropParams.top);
            bitmapMatrix.postTranslate(-cropParams.right, -cropParams.bottom);
            bitmapShader.setLocalMatrix(bitmapMatrix);
            if (gradientEnabled) {
                LinearGradient gradient = createGradient((int) bounds.height());
                // The gradient is the destination and the bitmap the source, so SRC_IN keeps the
                // bitmap's color weighted by the gradient's alpha and the image fades wherever the
                // gradient does.
                shader = new ComposeShader(gradient, bitmapShader, PorterDuff.Mode.SRC_IN);
            } else {
                shader = bitmapShader;
            }
        }
        paint.setShader(shader);
        canvas.drawRect(bounds, paint);
    }
}

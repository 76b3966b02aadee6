/*
 * Paints a bitmap scaled to cover its bounds with a center crop, and by default fades it out
 * toward the bottom. The shader is built lazily: onBoundsChange stores the bounds and drops the
 * shader, and the next draw calls updateShader to rebuild it for the new size. That rebuild makes
 * a bitmap shader with a crop matrix and, when the gradient is enabled, masks it with a vertical
 * gradient. Without a bitmap no shader is set, so draw fills the bounds with the paint's plain
 * white.
 */
package com.zaltatro.common.widget.gradual;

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

public class GradualCenterCropDrawable extends Drawable {

    /**
     * Alpha stops of the vertical mask, paired by index with gradientPositions: opaque down to
     * half height, alpha 0x4c at 70 percent, and fully transparent from 85 percent down.
     */
    private int[] gradientColors = new int[]{
            0xffffffff, 0xffffffff, 0x4cffffff, 0x00ffffff, 0x00ffffff
    };
    private float[] gradientPositions = new float[]{
            0.0f, 0.5f, 0.7f, 0.85f, 1.0f
    };
    
    private Shader shader;
    private Bitmap bitmap;
    private Paint paint = new Paint();
    private final Rect bounds = new Rect();
    /**
     * Read only when updateShader builds a new shader, so a change shows after the next bounds
     * change.
     */
    private boolean gradientEnabled = true;

    public GradualCenterCropDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        initPaint();
    }

    public GradualCenterCropDrawable() {
        initPaint();
    }

    private void updateShader() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558770950888498L).isSupported) {
            return;
        }
        // The shader is cached and is kept until onBoundsChange clears it, so repeated draws at
        // one size reuse it.
        if (shader == null && bitmap != null) {
            Shader.TileMode mode = Shader.TileMode.CLAMP;
            Shader s1 = new BitmapShader(bitmap, mode, mode);
            // left/top hold the scale, right/bottom the offset of the center crop
            RectF range = BitmapCropUtils.getCenterCropTransform(bitmap, bounds.width(), bounds.height());
            Matrix matrix = new Matrix();
            matrix.setScale(range.left, range.top);
            // The translate is applied after the scale, so the crop offset is in scaled pixels.
            matrix.postTranslate(-range.right, -range.bottom);
            s1.setLocalMatrix(matrix);
            if (gradientEnabled) {
                Shader s2 = createGradient(bounds.height());
                // The gradient is the destination and the bitmap the source of SRC_IN, so each
                // bitmap pixel keeps only the gradient's alpha at its row. For height 200, rows 0
                // to 100 are opaque, row 140 has alpha 0x4c, and rows from 170 down are clear.
                shader = new ComposeShader(s2, s1, PorterDuff.Mode.SRC_IN);
            } else {
                shader = s1;
            }
            paint.setShader(shader);
        }
    }

    private void initPaint() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558758065986103L).isSupported) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public LinearGradient createGradient(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(height, this, 558783835790389L);
            if (r.isSupported) {
                return (LinearGradient) r.result;
            }
        }
        // The gradient runs vertically: x stays 0 and y goes from 0 to height, and CLAMP holds the
        // end colors outside that range.
        return new LinearGradient(0, 0, 0, height, gradientColors,
                gradientPositions, Shader.TileMode.CLAMP);
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gradientEnabled, this, 558762360953904L).isSupported) {
            return;
        }
        this.gradientEnabled = gradientEnabled;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 558779540823092L).isSupported) {
            return;
        }
        try {
            updateShader();
            canvas.drawRect(bounds, paint);
        } catch (Throwable e) {

        }
    }

    @Override
    public void setAlpha(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE)
            int alpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 558788130757686L).isSupported) {
            return;
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorFilter, this, 558792425724983L).isSupported) {
            return;
        }
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 558796720692784L);
            if (r.isSupported) {
                return ((Integer) r.result).intValue();
            }
        }
        // UNKNOWN makes no promise about transparency, which fits because the mask makes the lower
        // part see-through.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bounds, this, 558775245855795L).isSupported) {
            return;
        }
        // The bounds are copied into the field that updateShader and draw read. Nulling the shader
        // makes the next draw rebuild the crop and gradient for the new size.
        this.bounds.set(bounds);
        shader = null;
    }
}

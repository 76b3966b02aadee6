/*
 * Draws a bitmap scaled to fill the drawable's bounds while keeping its aspect ratio, centred
 * horizontally and aligned to the top edge. The intrinsic size is reported as the current bounds,
 * so the scale matrix depends on bounds. It is rebuilt lazily on the first draw after each bounds
 * change. Each override first consults SwordProxy, and when the switch table is set and the proxy
 * reports the call as supported, the proxy's result replaces the local logic.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 使背景铺满view并居中
 */
public class CenterCropDrawable extends Drawable {
    private Bitmap bitmap;
    private Matrix matrix;
    private Paint paint;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * True means the matrix matches the current bounds: updateMatrix sets the flag and
     * onBoundsChange clears it.
     */
    private boolean matrixDirty;

    /**
     * Only a BitmapDrawable supplies a bitmap; any other drawable leaves bitmap null and both
     * sizes 0, so draw paints nothing.
     */
    public CenterCropDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            this.bitmap = ((BitmapDrawable) drawable).getBitmap();
            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
        }
    }

    /**
     * The bitmap must be non-null because its size is read immediately.
     */
    public CenterCropDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
    }

    /**
     * Recycled bitmaps are skipped because drawing one makes Canvas throw.
     */
    private boolean isBitmapValid(Bitmap testBitmap) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(testBitmap, this, 30932354926601L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return testBitmap != null && !testBitmap.isRecycled();
    }

    private void updateMatrix() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30923764991503L).isSupported) {
            return;
        }
        // Skips rebuilding while the bounds are unchanged, so repeated draws reuse the same
        // matrix.
        if (matrixDirty) {
            return;
        }
        matrixDirty = true;

        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }

        float base;
        int divider;
        // Compares aspect ratios. A bitmap relatively wider than the bounds is scaled to the
        // bounds height and cropped at both sides; otherwise it is scaled to the width and any
        // extra height falls past the bottom. Example: a 200x100 bitmap in 100x100 bounds gives 2
        // > 1, scale 100/100 = 1, and dValue (200 - 100) / 2 = 50, so it shifts left by 50.
        if ((float) bitmapWidth / (float) bitmapHeight > (float) getIntrinsicWidth() / (float) getIntrinsicHeight()) {
            base = getIntrinsicHeight();
            divider = bitmapHeight;
        } else {
            base = getIntrinsicWidth();
            divider = bitmapWidth;
        }

        float scale = base / (float) divider;
        matrix.postScale(scale, scale);
        //水平方向居中
        int dValue = (int) ((bitmapWidth * scale - getIntrinsicWidth()) / 2);
        matrix.postTranslate(-dValue, 0);
    }

    private void initPaint() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30906585122315L).isSupported) {
            return;
        }
        // The paint is created once and reused; bitmap filtering smooths the scaled image.
        if (paint == null) {
            paint = new Paint();
            paint.setDither(true);
            paint.setFilterBitmap(true);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(canvas, this, 30928059959304L).isSupported) {
            return;
        }
        initPaint();
        updateMatrix();
        if (isBitmapValid(bitmap)) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 30915175056909L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 30910880089612L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getBounds().width();
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 30945239828492L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bounds, this, 30919470024206L).isSupported) {
            return;
        }
        super.onBoundsChange(bounds);
        // Clearing the flag makes the next draw recompute the matrix against the new bounds.
        matrixDirty = false;
    }

    /**
     * Alpha has no local effect; the paint's alpha stays unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(alpha, this, 30936649893898L).isSupported;
        }
    }

    /**
     * A colour filter has no local effect either; the paint keeps no filter.
     */
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(colorFilter, this, 30940944861195L).isSupported;
        }
    }
}

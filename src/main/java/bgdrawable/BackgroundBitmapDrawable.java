package bgdrawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a background bitmap over its whole bounds, scaled to cover them and centred (the part
 * that does not fit is cut off). A null or recycled bitmap draws nothing. The bitmap is not
 * owned: release() only drops the reference, it does not recycle it.
 */
public class BackgroundBitmapDrawable extends Drawable {

    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public BackgroundBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bmp = bitmap;
        Rect bounds = getBounds();
        if (bmp == null || bmp.isRecycled() || bounds.isEmpty()) {
            return;
        }
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        if (bw <= 0 || bh <= 0) {
            return;
        }
        float scale = Math.max((float) bounds.width() / bw, (float) bounds.height() / bh);
        float dx = bounds.left + (bounds.width() - bw * scale) / 2f;
        float dy = bounds.top + (bounds.height() - bh * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        canvas.save();
        canvas.clipRect(bounds);
        canvas.drawBitmap(bmp, matrix, paint);
        canvas.restore();
    }

    /** Drops the bitmap; later draws are empty. */
    public void release() {
        bitmap = null;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }
}

package skin.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import skin.ImageCacheType;
import skin.custom.SkinManager;

/**
 * One band of the main skin image as a view's background, so that a view low on the screen shows
 * the part of the skin that lies behind it: the band starts at (x, y) in the skin bitmap's pixels,
 * is height pixels tall and runs to the bitmap's right edge, and is stretched over the bounds. The
 * bitmap is read from SkinManager at each draw, so a skin change shows at the next draw. Nothing is
 * drawn while there is no skin bitmap or the band lies outside it.
 */
public class SkinBottomDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private int regionX;
    private int regionY;
    private int regionHeight;

    /** location holds the band's x and y; height is its height, all in skin bitmap pixels. */
    public SkinBottomDrawable(int[] location, int height) {
        regionX = location[0];
        regionY = location[1];
        regionHeight = height;
    }

    public void updateRegion(int x, int y, int height) {
        regionX = x;
        regionY = y;
        regionHeight = height;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN);
        Rect bounds = getBounds();
        if (bitmap == null || bitmap.isRecycled() || bounds.isEmpty()) {
            return;
        }
        int left = Math.max(0, Math.min(regionX, bitmap.getWidth()));
        int top = Math.max(0, Math.min(regionY, bitmap.getHeight()));
        int bottom = Math.min(bitmap.getHeight(), top + Math.max(0, regionHeight));
        if (left >= bitmap.getWidth() || bottom <= top) {
            return;
        }
        src.set(left, top, bitmap.getWidth(), bottom);
        canvas.drawBitmap(bitmap, src, bounds, paint);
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
}

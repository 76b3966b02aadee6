package skinbackground;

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
 * The part of the skin's main background picture that lies behind a view: the picture drawn from
 * the view's place on screen (x, y) for the view's height, so bars and lists continue the picture
 * behind them. Without a picture nothing is drawn.
 */
public class SkinColorSet extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private int offsetX;
    private int offsetY;
    private int height;

    public SkinColorSet(int[] location, int height) {
        updateOffset(location == null ? 0 : location[0], location == null ? 0 : location[1], height);
    }

    /** Moves the cut to the view's new place (x, y) and height. */
    public void updateOffset(int x, int y, int height) {
        this.offsetX = x;
        this.offsetY = y;
        this.height = height;
        invalidateSelf();
    }

    public void updateLocation(int x, int y, int height) {
        updateOffset(x, y, height);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = SkinManager.getInstance().getBitmap(ImageCacheType.MAIN);
        Rect bounds = getBounds();
        if (bitmap == null || bitmap.isRecycled() || bounds.isEmpty()) {
            return;
        }
        int h = height > 0 ? height : bounds.height();
        int left = Math.max(0, Math.min(offsetX, bitmap.getWidth() - 1));
        int top = Math.max(0, Math.min(offsetY, bitmap.getHeight() - 1));
        src.set(left, top, Math.min(bitmap.getWidth(), left + bounds.width()), Math.min(bitmap.getHeight(), top + h));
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

package com.zaltatro.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Bitmaps of views (drawn into a new bitmap, optionally scaled) and their grayscale copies.
 */
public class BitmapUtils {

    /** The view drawn at its size in ARGB_8888; null if it has no size or memory runs out. */
    public static Bitmap captureView(View view) {
        return captureViewScaled(view, 1f, Bitmap.Config.ARGB_8888);
    }

    /**
     * The view drawn at scale times its size (at least 1x1 pixel) in the given config; null if the
     * view has no size or memory runs out.
     */
    public static Bitmap captureViewScaled(View view, float scale, Bitmap.Config config) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0 || scale <= 0) {
            return null;
        }
        int width = Math.max(1, (int) (view.getWidth() * scale));
        int height = Math.max(1, (int) (view.getHeight() * scale));
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** A grayscale copy of the bitmap (same size, RGB_565); null for null or when memory runs out. */
    public static Bitmap toGrayscale(Bitmap source) {
        if (source == null) {
            return null;
        }
        try {
            Bitmap gray = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(gray).drawBitmap(source, 0, 0, paint);
            return gray;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}

package com.zaltatro.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import app.context2.AppState;

/**
 * Bitmap building blocks: recycle safely, solid and masked bitmaps, crop, scale to a longest side,
 * rounded corners with per-corner radii, centre-crop geometry and sampled decoding.
 */
public class BitmapCropUtils {

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean isUsable(Bitmap bitmap) {
        return isBitmapValid(bitmap);
    }

    public static boolean isAvailable(Bitmap bitmap) {
        return isBitmapValid(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        if (isBitmapValid(bitmap)) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    // ---- create ----

    public static Bitmap createColorBitmap(int color) {
        return createColorBitmap(color, 1, 1);
    }

    public static Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
    }

    /** A width x height bitmap filled with a linear gradient from startColor to endColor along orientation. */
    public static Bitmap createGradientBitmap(int startColor, int endColor, GradientDrawable.Orientation orientation,
                                              int width, int height) {
        Bitmap bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888);
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap decodeResource(int resId) {
        return decodeResource(AppState.getContext().getResources(), resId);
    }

    public static Bitmap createBitmapFromRes(int resId) {
        return decodeResource(resId);
    }

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth
                && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The picture at path decoded at 1/sampleSize of its size; a 1x1 bitmap when it is missing or
     * unreadable, so callers test the width instead of null.
     */
    public static Bitmap loadBitmap(String path, int sampleSize) {
        Bitmap bitmap = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = Math.max(1, sampleSize);
            try {
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
        }
        return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Decoded at a power-of-two reduction whose longest side is still at least maxSide.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxSide, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Only the size of the picture at path (outWidth/outHeight), no pixels decoded.
     */
    public static BitmapFactory.Options decodeImageBounds(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    // ---- change ----

    /**
     * The picture with color drawn over it (a translucent colour darkens or tints it).
     */
    public static Bitmap overlayColor(Bitmap bitmap, int color) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawColor(color);
        return out;
    }

    /**
     * A copy of the picture painted in one colour where it is not transparent (an icon tinted to
     * the skin colour).
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap addMaskColor(Bitmap bitmap, int color) {
        return overlayColor(bitmap, color);
    }

    /**
     * The foreground drawn centred over the background, on a copy of the background.
     */
    public static Bitmap combineBitmaps(Bitmap background, Bitmap foreground) {
        if (!isBitmapValid(background)) {
            return foreground;
        }
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (isBitmapValid(foreground)) {
            new Canvas(out).drawBitmap(foreground, (out.getWidth() - foreground.getWidth()) / 2f,
                    (out.getHeight() - foreground.getHeight()) / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        int w = Math.max(1, Math.min(width, bitmap.getWidth() - x));
        int h = Math.max(1, Math.min(height, bitmap.getHeight() - y));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /** The picture without a margin of marginRatio of its width/height on each side (0.05: 5%). */
    public static Bitmap cropBitmap(Bitmap bitmap, float marginRatio) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        int x = (int) (bitmap.getWidth() * marginRatio);
        int y = (int) (bitmap.getHeight() * marginRatio);
        return cropBitmap(bitmap, x, y, bitmap.getWidth() - 2 * x, bitmap.getHeight() - 2 * y);
    }

    /**
     * Scaled down so the longest side is at most maxSide; smaller pictures are returned as they are.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double maxSide) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) {
            return bitmap;
        }
        double scale = maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (!isBitmapValid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Rounded corners; radii holds x/y pairs for top-left, top-right, bottom-right, bottom-left.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float[] radii) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public static Bitmap toRoundCornerBitmap(Bitmap bitmap, float[] radii) {
        return getRoundedCornerBitmap(bitmap, radii);
    }

    /**
     * Per-corner radii in the x/y-pair layout of getRoundedCornerBitmap and Path.addRoundRect:
     * top-left, top-right, bottom-right, bottom-left.
     */
    public static float[] buildCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    /**
     * A width x height bitmap filled with color inside a rounded rectangle of the given radii
     * (transparent outside); equal radii of half the side give a dot.
     */
    public static Bitmap createRoundedRect(int color, int width, int height, float[] radii) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    /**
     * The bitmaps drawn one on top of the other in list order, each centred, on a canvas as large as
     * the largest of them; null when none is usable.
     */
    public static Bitmap mergeBitmaps(java.util.List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (Bitmap b : bitmaps) {
            if (isBitmapValid(b)) {
                width = Math.max(width, b.getWidth());
                height = Math.max(height, b.getHeight());
            }
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (Bitmap b : bitmaps) {
            if (isBitmapValid(b)) {
                canvas.drawBitmap(b, (width - b.getWidth()) / 2f, (height - b.getHeight()) / 2f, paint);
            }
        }
        return out;
    }

    /**
     * The part of the picture (in its own pixels) that a centre-crop into width x height shows.
     */
    public static RectF computeCenterCrop(Bitmap bitmap, int width, int height) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        if (width <= 0 || height <= 0 || bw <= 0 || bh <= 0) {
            return new RectF(0, 0, bw, bh);
        }
        float scale = Math.max(width / bw, height / bh);
        float visibleW = width / scale;
        float visibleH = height / scale;
        float left = (bw - visibleW) / 2f;
        float top = (bh - visibleH) / 2f;
        return new RectF(left, top, left + visibleW, top + visibleH);
    }

    /**
     * The matrix values of a centre-crop of the picture into width x height: left and top hold the
     * scale (the same for x and y), right and bottom the offset (in view pixels) to translate back
     * by after scaling, so the picture's centre lands on the view's centre.
     */
    public static RectF getCenterCropTransform(Bitmap bitmap, float width, float height) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        if (width <= 0 || height <= 0 || bw <= 0 || bh <= 0) {
            return new RectF(1f, 1f, 0f, 0f);
        }
        float scale = Math.max(width / bw, height / bh);
        float dx = (bw * scale - width) / 2f;
        float dy = (bh * scale - height) / 2f;
        return new RectF(scale, scale, dx, dy);
    }

    /**
     * A blurred copy: shrunk by sample (at least 1), box-blurred with radius in both directions
     * (three passes, close to a Gaussian), and left at the reduced size.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, int sample) {
        if (!isBitmapValid(bitmap)) {
            return bitmap;
        }
        int s = Math.max(1, sample);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / s), Math.max(1, bitmap.getHeight() / s), true);
        Bitmap out = small.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(0, radius);
        if (r == 0) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                int n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? src[line * w + k] : src[k * w + line];
                    a += (c >>> 24);
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int value = ((int) (a / n) << 24) | ((int) (red / n) << 16) | ((int) (g / n) << 8) | (int) (b / n);
                if (horizontal) {
                    dst[line * w + i] = value;
                } else {
                    dst[i * w + line] = value;
                }
            }
        }
    }
}

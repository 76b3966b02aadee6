package com.zaltatro.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Base64;

import java.io.InputStream;

/**
 * Bitmap decoding at a requested size, Base64 and byte decoding, validity checks and tinting.
 * Sampled decoding picks the largest power-of-two reduction that still covers the requested size.
 */
public class BitmapUtil {

    // ---- checks ----

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public static boolean isValid(Bitmap bitmap) {
        return isValidBitmap(bitmap);
    }

    public static boolean isUsable(Bitmap bitmap) {
        return isValidBitmap(bitmap);
    }

    public static boolean isEmpty(Bitmap bitmap) {
        return !isValidBitmap(bitmap);
    }

    public static boolean isRecycledOrEmpty(Bitmap bitmap) {
        return !isValidBitmap(bitmap);
    }

    // ---- decode ----

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeFile(path);
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0 && width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeFile(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeScaledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeFile(path, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        return decodeFile(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeResource(res, resId, reqWidth, reqHeight);
    }

    public static Bitmap decodeStream(InputStream in) {
        return in == null ? null : BitmapFactory.decodeStream(in);
    }

    /**
     * Decodes a stream at a reduced size; the stream is read once, so its bytes are buffered first.
     * closeAfter closes the stream when done.
     */
    public static Bitmap decodeSampledStream(InputStream in, int reqWidth, int reqHeight, boolean closeAfter) {
        if (in == null) {
            return null;
        }
        try {
            byte[] bytes = FileUtil.readBytes(in);
            if (bytes == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } finally {
            if (closeAfter) {
                FileUtil.closeQuietly(in);
            }
        }
    }

    public static Bitmap decode(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * A Base64 picture, with or without a "data:...;base64," prefix.
     */
    public static Bitmap decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            return decode(Base64.decode(data, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap decode(String path) {
        return decodeFile(path);
    }

    public static Bitmap stringToBitmap(String base64) {
        return decodeBase64(base64);
    }

    public static Bitmap toBitmap(String path) {
        return decodeFile(path);
    }

    // ---- create and change ----

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        return BitmapCropUtils.cropBitmap(bitmap, x, y, width, height);
    }

    public static Bitmap transformBitmap(Bitmap bitmap, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, filter);
    }

    /**
     * The picture's shape filled with color (its alpha kept).
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (!isValidBitmap(bitmap)) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}

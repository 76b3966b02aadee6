package com.zaltatro.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import skincommon.SkinColors;

/**
 * Bitmap helpers: save and decode, scale and crop, round corners, colours taken from a picture,
 * QR codes (zxing) and Base64 conversion. A null or unusable input gives null (or false).
 */
public class ImageUtil {

    /**
     * Receives a Base64 conversion result; "" when it failed.
     */
    public interface Base64PicCallback {
        void onResult(String result);
    }

    // ---- save ----

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileUtil.prepareFile(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            DebugLog.logErrorPair("ImageUtil", "saveBitmap " + path + ": " + e);
            return false;
        } finally {
            FileUtil.closeQuietly(out);
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        return saveBitmap(bitmap, path, format, 100);
    }

    public static boolean saveBitmapWithQuality(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        return saveBitmap(bitmap, path, format, quality);
    }

    public static boolean saveStreamToFile(File file, InputStream stream) {
        return file != null && FileUtil.copyStreamToFile(stream, file.getAbsolutePath());
    }

    /**
     * Re-encodes the image at src into dest (90% quality).
     */
    public static boolean compressToFile(String src, String dest, Bitmap.CompressFormat format) {
        Bitmap bitmap = decodeFile(src);
        return bitmap != null && saveBitmap(bitmap, dest, format, 90);
    }

    /**
     * As compressToFile; gives the written path, or null when it failed.
     */
    public static String compressImage(String src, String dest, Bitmap.CompressFormat format) {
        return compressToFile(src, dest, format) ? dest : null;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    // ---- decode ----

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    public static Bitmap getBitmapFromPath(String path) {
        return decodeFile(path);
    }

    /**
     * Decodes a local image file. With catchErrors a file that cannot be decoded (or does not fit in
     * memory) gives null instead of throwing, so the caller can fall back to another source.
     */
    public static Bitmap loadLocalBitmap(String path, boolean catchErrors) {
        if (!catchErrors) {
            return decodeFile(path);
        }
        try {
            return decodeFile(path);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0 && width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Decodes at the largest power-of-two reduction still at least reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap getBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) {
            return BitmapFactory.decodeResource(res, resId);
        }
        return decodeScaledBitmap(res, resId, reqWidth, reqHeight);
    }

    // ---- drawables ----

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    public static Bitmap createSolidBitmap(int color, int size) {
        return createSolidBitmap(color, size, size);
    }

    public static Bitmap createSolidBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // ---- scale and crop ----

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap scaleToSize(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return scaleBitmap(bitmap, width, height);
    }

    /**
     * Keeps the bottom heightRatio of the picture (as much as a bottom panel covers), then scales
     * it by scaleX/scaleY.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float heightRatio, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        float ratio = Math.max(0.01f, Math.min(1f, heightRatio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - h, bitmap.getWidth(), h, matrix, true);
    }

    public static Bitmap cropByRatio(Bitmap bitmap, float heightRatio, float scaleX, float scaleY) {
        return cropBitmap(bitmap, heightRatio, scaleX, scaleY);
    }

    public static Bitmap cropAndScale(Bitmap bitmap, float heightRatio, float scaleX, float scaleY) {
        return cropBitmap(bitmap, heightRatio, scaleX, scaleY);
    }

    /**
     * The centred width x height part of the picture.
     */
    public static Bitmap crop(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
    }

    /**
     * Scaled to cover width x height, then the centre cut out.
     */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Bitmap scaled = scaleBitmap(bitmap, Math.max(width, Math.round(bitmap.getWidth() * scale)),
                Math.max(height, Math.round(bitmap.getHeight() * scale)));
        return crop(scaled, width, height);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        return getRoundedCornerBitmap(bitmap, radius);
    }

    public static void rotateView(View view, float degrees) {
        if (view != null) {
            view.setRotation(degrees);
        }
    }

    // ---- colours ----

    /**
     * The most frequent colour of the picture, counted on a reduced copy with 4 bits per channel.
     */
    public static int getDominantColor(Bitmap bitmap) {
        if (bitmap == null) {
            return Color.BLACK;
        }
        Bitmap small = scaleBitmap(bitmap, 32, 32);
        Map<Integer, Integer> counts = new HashMap<>();
        int best = Color.BLACK;
        int bestCount = 0;
        for (int y = 0; y < small.getHeight(); y++) {
            for (int x = 0; x < small.getWidth(); x++) {
                int c = small.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                int key = ((Color.red(c) >> 4) << 8) | ((Color.green(c) >> 4) << 4) | (Color.blue(c) >> 4);
                int n = counts.containsKey(key) ? counts.get(key) + 1 : 1;
                counts.put(key, n);
                if (n > bestCount) {
                    bestCount = n;
                    best = Color.rgb(((key >> 8) & 0xf) * 17, ((key >> 4) & 0xf) * 17, (key & 0xf) * 17);
                }
            }
        }
        return best;
    }

    public static int dominantColor(Bitmap bitmap) {
        return getDominantColor(bitmap);
    }

    public static int getMainColor(Bitmap bitmap) {
        return getDominantColor(bitmap);
    }

    public static int getPrimaryColor(Bitmap bitmap) {
        return getDominantColor(bitmap);
    }

    /**
     * The dominant colour; mode 1 darkens it for a background behind white text.
     */
    public static int getMainColor(Bitmap bitmap, int mode) {
        int color = getDominantColor(bitmap);
        return mode == 1 ? darken(color, 2) : color;
    }

    public static int getAverageColor(Bitmap bitmap) {
        if (bitmap == null) {
            return Color.BLACK;
        }
        Bitmap small = scaleBitmap(bitmap, 16, 16);
        long r = 0, g = 0, b = 0;
        int n = 0;
        for (int y = 0; y < small.getHeight(); y++) {
            for (int x = 0; x < small.getWidth(); x++) {
                int c = small.getPixel(x, y);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return n == 0 ? Color.BLACK : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /**
     * The colour with its brightness lowered level steps (0.15 of HSV value each), for a
     * background.
     */
    private static int darken(int color, int level) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0f, hsv[2] - 0.15f * level);
        return Color.HSVToColor(hsv);
    }

    /**
     * The preset theme colour (SkinColors.THEME_COLORS) nearest to the colour in RGB, which
     * SkinColorUtil.findPaletteIndex looks up by value; level is not read.
     */
    public static int toThemeColor(int color, int level) {
        int best = SkinColors.THEME_COLORS[0];
        int bestDistance = Integer.MAX_VALUE;
        for (int c : SkinColors.THEME_COLORS) {
            int r = Color.red(c) - Color.red(color), g = Color.green(c) - Color.green(color), b = Color.blue(c) - Color.blue(color);
            if (r * r + g * g + b * b < bestDistance) {
                bestDistance = r * r + g * g + b * b;
                best = c;
            }
        }
        return best;
    }

    public static int getThemeColor(Bitmap bitmap, int level) {
        return toThemeColor(getDominantColor(bitmap), level);
    }

    // ---- QR codes ----

    public static Bitmap createQrCode(String content, int width, int height, int foreground, int background) {
        if (content == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? foreground : background;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            DebugLog.logErrorPair("ImageUtil", "createQrCode: " + e);
            return null;
        }
    }

    public static Bitmap createQRCodeBitmap(String content, int width, int height, int foreground, int background) {
        return createQrCode(content, width, height, foreground, background);
    }

    /**
     * Reads the code in a picture file (the album pick of the scan page): the picture decoded at
     * about 1024 px, read as RGB luminance with the global histogram binarizer, then with the
     * hybrid one (as the camera decoder does). Null when the file can't be decoded or holds no code.
     */
    public static Result decodeQRCodeFromFile(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap = decodeSampledBitmap(path, 1024, 1024);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (Exception e) {
            reader.reset();
        }
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            DebugLog.logErrorPair("ImageUtil", "decodeQRCodeFromFile: " + e);
            return null;
        } finally {
            reader.reset();
        }
    }

    // ---- Base64 ----

    /**
     * As its caller (the Qzone share of a custom content) uses it: the Base64 picture written to a
     * file as decodeBase64Pic does, its path handed to the callback ("" when it can't be decoded).
     */
    public static void toBase64(final String path, final Base64PicCallback callback) {
        decodeBase64Pic(path, callback);
    }

    /**
     * Writes "data:...;base64," text (or plain Base64) to a cache file and hands its path to the
     * callback; "" when it can't be decoded.
     */
    public static void decodeBase64Pic(final String base64, final Base64PicCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    String data = base64 != null && base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
                    byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                    File file = new File(app.context2.AppState.getContext().getCacheDir(), "base64_" + StringUtils2.md5(data) + ".png");
                    if (FileUtil.writeBytes(file.getAbsolutePath(), bytes)) {
                        result = file.getAbsolutePath();
                    }
                } catch (Exception ignored) {
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * A blurred copy of {@code bitmap} scaled to width x height (RenderScript blur with the given
     * radius, 1..25); the input bitmap is left as it is, so the caller may recycle it.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int width, int height, int radius) {
        Bitmap source = (bitmap.getWidth() == width && bitmap.getHeight() == height)
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        return com.zaltatro.common.base.BlurUtil.blur(context, source, radius, true);
    }

    /**
     * A copy of {@code bitmap} scaled to width x height and blurred {@code passes} times with the
     * given radius (1..25); fewer than one pass counts as one. The input bitmap is left as it is.
     */
    public static Bitmap scaleAndBlur(Context context, Bitmap bitmap, int width, int height, int radius, int passes) {
        Bitmap result = blurBitmap(context, bitmap, width, height, radius);
        for (int i = 1; i < passes && result != null; i++) {
            result = com.zaltatro.common.base.BlurUtil.blur(context, result, radius, true);
        }
        return result;
    }

    /**
     * blurBitmap(context, bitmap, width, height, radius) with overlayColor drawn over the result (a
     * translucent black darkens it; 0 leaves it as blurred).
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int width, int height, int radius, int overlayColor) {
        Bitmap blurred = blurBitmap(context, bitmap, width, height, radius);
        if (blurred == null || overlayColor == 0) {
            return blurred;
        }
        Bitmap out = blurred.isMutable() ? blurred : blurred.copy(Bitmap.Config.ARGB_8888, true);
        new android.graphics.Canvas(out).drawColor(overlayColor);
        return out;
    }

    /**
     * Downloads url into destPath (DownloadUtil.downloadFile) on the io scheduler when subscribed;
     * emits whether the file was written.
     */
    public static rx.Observable<Boolean> downloadToFile(final String url, final String destPath) {
        return rx.Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.zaltatro.common.network.DownloadUtil.downloadFile(url, destPath);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }
}

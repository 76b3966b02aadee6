package app.material.beats;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frames of a video file and scaled copies of images, read with the platform's
 * MediaMetadataRetriever. Times are in milliseconds. The option argument is the retriever's seek
 * option (MediaMetadataRetriever.OPTION_PREVIOUS_SYNC 0, OPTION_NEXT_SYNC 1, OPTION_CLOSEST_SYNC 2,
 * OPTION_CLOSEST 3). Every method answers null/false instead of throwing.
 */
public final class FrameExtractor {

    private FrameExtractor() {
    }

    /**
     * The frame of the video at path nearest timeMs as the option picks it, or null.
     */
    public static Bitmap extractFrame(String path, int option, long timeMs) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(Math.max(0L, timeMs) * 1000L, option);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The frame as extractFrame(path, option, timeMs) gives it, scaled to width x height; null when
     * there is no frame.
     */
    public static Bitmap extractFrame(String path, int option, int width, int height, long timeMs) {
        Bitmap frame = extractFrame(path, option, timeMs);
        if (frame == null || width <= 0 || height <= 0
                || (frame.getWidth() == width && frame.getHeight() == height)) {
            return frame;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    /**
     * The frame of the video at path at timeMs (the sync frame before it), also written as a JPEG
     * to framePath when a path is given.
     */
    public static Bitmap extractFrame(String path, String framePath, long timeMs) {
        Bitmap frame = extractFrame(path, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC, timeMs);
        if (frame != null && !TextUtils.isEmpty(framePath)) {
            saveBitmap(frame, framePath);
        }
        return frame;
    }

    /**
     * Writes the bitmap to path (PNG for a .png path, JPEG otherwise), creating the parent
     * directory. True when the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes a copy of the image at srcPath to destPath, scaled down so that its width (limitWidth
     * true) or its height (false) is at most limit, keeping the aspect ratio. An image already
     * within the limit is written unscaled. True when destPath was written.
     */
    public static boolean scaleImage(String srcPath, String destPath, int limit, boolean limitWidth) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath) || limit <= 0) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return false;
        }
        int side = limitWidth ? width : height;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (side / (sample * 2) >= limit) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(srcPath, options);
        if (src == null) {
            return false;
        }
        Bitmap out = src;
        int decodedSide = limitWidth ? src.getWidth() : src.getHeight();
        if (decodedSide > limit) {
            float scale = limit / (float) decodedSide;
            int w = Math.max(1, Math.round(src.getWidth() * scale));
            int h = Math.max(1, Math.round(src.getHeight() * scale));
            out = Bitmap.createScaledBitmap(src, w, h, true);
        }
        boolean saved = saveBitmap(out, destPath);
        if (out != src) {
            out.recycle();
        }
        src.recycle();
        return saved;
    }
}

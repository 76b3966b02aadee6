/*
 * Wraps a single image Uri as a list and decodes it on demand through the content resolver.
 * makeImageList returns a SingleImageList, whose getImageForUri hands out a fresh UriImage only
 * for that same Uri while the list is open. UriImage.fullSizeBitmap decodes the stream twice,
 * first for bounds and then with a sample size from computeSampleSize. It can also turn the result
 * upright using the EXIF orientation of the file path that getDataPath finds.
 */
package com.zaltatro.android.common.imagecrop;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

import java.io.InputStream;

/**
 * Image lists over the content resolver. makeImageList(cr, uri, sort) gives the list of the one
 * image a picker returned (a content or file uri); sort is kept for the callers' signature (one
 * image needs no order).
 */
public class ImageManager {
    private static final String TAG = "ImageManager";

    /**
     * sort is not read; every call builds a new list over the one Uri.
     */
    public static IImageList makeImageList(ContentResolver cr, Uri uri, int sort) {
        return new SingleImageList(cr, uri);
    }

    private static class SingleImageList implements IImageList {
        private final ContentResolver resolver;
        private final Uri uri;
        private boolean closed;

        SingleImageList(ContentResolver resolver, Uri uri) {
            this.resolver = resolver;
            this.uri = uri;
        }

        @Override
        public IImage getImageForUri(Uri other) {
            // Once the list is closed, or for a null or different Uri, no image comes back; the
            // match uses Uri.equals.
            if (closed || uri == null || !uri.equals(other)) {
                return null;
            }
            // A new UriImage is made on each call; nothing is cached between calls.
            return new UriImage(resolver, uri);
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    private static class UriImage implements IImage {
        private final ContentResolver resolver;
        private final Uri uri;

        UriImage(ContentResolver resolver, Uri uri) {
            this.resolver = resolver;
            this.uri = uri;
        }

        @Override
        public String getDataPath() {
            // A file Uri gives its path directly; any other scheme is looked up in the DATA
            // column.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, and the column's value may itself be null.
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // A failing query is logged and falls through to null.
                DebugLog.logException(TAG, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        public Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels, boolean rotateAsNeeded, boolean useNative) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                decode(options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return null;
                }
                options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, minSideLength, maxNumberOfPixels);
                // Must be reset before the second pass, which would otherwise again yield no
                // pixels.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = decode(options);
                if (bitmap != null && rotateAsNeeded) {
                    bitmap = rotate(bitmap, getDegrees());
                }
                return bitmap;
            } catch (OutOfMemoryError | Exception e) {
                DebugLog.logException(TAG, e);
                return null;
            }
        }

        private Bitmap decode(BitmapFactory.Options options) throws Exception {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }

        /**
         * The EXIF tag is read from the file path, so no path, or a read that fails, means no
         * rotation; orientations other than the three rotations, such as flips, count as 0.
         */
        private int getDegrees() {
            String path = getDataPath();
            if (TextUtils.isEmpty(path)) {
                return 0;
            }
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return its own input, so the source is recycled only when a new bitmap
        // came back.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** Power of two: the shorter side stays at least minSideLength, the pixels at most maxPixels. */
    private static int computeSampleSize(int width, int height, int minSideLength, int maxNumberOfPixels) {
        int sample = 1;
        if (minSideLength > 0) {
            // Doubles while halving again would still keep the shorter side at or above
            // minSideLength: 4000x3000 with 1000 goes to 2 (1500), then stops since 750 < 1000.
            while (Math.min(width, height) / (sample * 2) >= minSideLength) {
                sample *= 2;
            }
        }
        if (maxNumberOfPixels > 0) {
            // Then doubles until the sampled pixel count fits, even below minSideLength: 2000x1500
            // = 3,000,000 over a 2,000,000 limit gives sample 4 (1000x750); the long cast keeps
            // the product from overflowing int.
            while ((long) (width / sample) * (height / sample) > maxNumberOfPixels) {
                sample *= 2;
            }
        }
        return sample;
    }
}

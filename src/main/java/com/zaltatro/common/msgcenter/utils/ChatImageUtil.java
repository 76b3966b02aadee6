package com.zaltatro.common.msgcenter.utils;

import android.graphics.Bitmap;

/** Bitmap helpers of the chat screens. */
public class ChatImageUtil {

    /**
     * The bitmap scaled (filtered) to width x height; null for null, the bitmap itself when the
     * size is not positive.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

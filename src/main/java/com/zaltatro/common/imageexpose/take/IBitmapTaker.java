package com.zaltatro.common.imageexpose.take;

import android.graphics.Bitmap;

/**
 * Takes the bitmap a drawable of type T shows (for the image-exposure checks that look at what a
 * page displays); null when none can be had from it.
 */
public interface IBitmapTaker<T> {
    Bitmap takeBitmap(T drawable);
}

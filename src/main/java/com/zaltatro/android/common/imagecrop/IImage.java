package com.zaltatro.android.common.imagecrop;

import android.graphics.Bitmap;

/** One image of an IImageList: its file path and its decoded bitmap. */
public interface IImage {

    /** The image's file path (the media store's data column), or null when unknown. */
    String getDataPath();

    /**
     * The image decoded with a sample size that keeps its shorter side near minSideLength and its
     * pixel count at most maxNumberOfPixels (-1: no limit); turned upright by its EXIF orientation
     * when rotateAsNeeded. Null when it can't be read. useNative: no native decoder here, ignored.
     */
    Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels, boolean rotateAsNeeded, boolean useNative);
}

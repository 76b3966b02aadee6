package app.io;

/**
 * How an image is fitted to the view it is decoded for (the sampling in ImageSampler):
 * FIT_INSIDE scales it to fit wholly inside the view, CROP scales it to fill the view and crops
 * the rest.
 */
public enum ScaleType {
    FIT_INSIDE,
    CROP
}

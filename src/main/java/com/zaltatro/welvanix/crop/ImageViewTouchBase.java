package com.zaltatro.welvanix.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows a bitmap fitted to the view (base matrix) and lets subclasses pan and
 * zoom it on top of that (supplementary matrix). The drawn matrix is base * supplementary.
 */
public abstract class ImageViewTouchBase extends ImageView {

    private static final float SCALE_RATE = 1.25F;

    /** Fits the bitmap (with its rotation) into the view. */
    protected Matrix baseMatrix = new Matrix();

    /** The user's pan and zoom on top of the base matrix. */
    protected Matrix calreDexObserver = new Matrix();

    /** base * supplementary, rebuilt by getImageViewMatrix. */
    private final Matrix displayMatrix = new Matrix();

    private final float[] matrixValues = new float[9];

    /** The bitmap shown; its bitmap is null until one is set. */
    protected final RotateBitmap backgroundHandler = new RotateBitmap(null, 0);

    protected Handler handler = new Handler(Looper.getMainLooper());

    private int thisWidth = -1;
    private int thisHeight = -1;

    private float maxZoom;

    /** Runs once the view has been laid out, when the bitmap was set before that. */
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thisWidth = right - left;
        thisHeight = bottom - top;
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        if (backgroundHandler.getBitmap() != null) {
            getProperBaseMatrix(backgroundHandler, baseMatrix, true);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }

    private void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        backgroundHandler.setBitmap(bitmap);
        backgroundHandler.setRotation(rotation);
    }

    public void clear() {
        setImageBitmapResetBase(null, true);
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotateBitmap(bitmap, 0), resetSupp);
    }

    /** Shows the bitmap fitted to the view; resetSupp also drops the current pan and zoom. */
    public void setImageRotateBitmapResetBase(final RotateBitmap bitmap, final boolean resetSupp) {
        final int viewWidth = getWidth();
        if (viewWidth <= 0) {
            onLayoutRunnable = new Runnable() {
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap.getBitmap() != null) {
            getProperBaseMatrix(bitmap, baseMatrix, true);
            setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }
        if (resetSupp) {
            calreDexObserver.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = calculateMaxZoom();
    }

    /** Centres the image on the given axes, or keeps its edges at the view's edges when larger. */
    protected void center(boolean horizontal, boolean vertical) {
        final Bitmap bitmap = backgroundHandler.getBitmap();
        if (bitmap == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        translateImage(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /** Value whichValue (a Matrix.MSCALE_X style index) of the matrix. */
    protected float getMatrixScale(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /** The zoom on top of the fitted size; 1 when not zoomed. */
    protected float getScale() {
        return getMatrixScale(calreDexObserver, Matrix.MSCALE_X);
    }

    /** Fits the bitmap into the view, keeping its aspect, with its rotation applied. */
    private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix, boolean includeRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        matrix.reset();
        if (w <= 0 || h <= 0) {
            return;
        }

        float widthScale = viewWidth / w;
        float heightScale = viewHeight / h;
        float scale = Math.min(widthScale, heightScale);

        if (includeRotation) {
            matrix.postConcat(bitmap.getRotateMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    /** base * supplementary: the matrix the image is drawn with. */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(calreDexObserver);
        return displayMatrix;
    }

    /** Like getImageViewMatrix, but with the base fitted without the bitmap's rotation. */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        getProperBaseMatrix(backgroundHandler, unrotated, false);
        unrotated.postConcat(calreDexObserver);
        return unrotated;
    }

    /** The largest zoom: the bitmap four times its fitted size, at least 1. */
    protected float calculateMaxZoom() {
        if (backgroundHandler.getBitmap() == null) {
            return 1F;
        }
        float fw = (float) backgroundHandler.getWidth() / (float) thisWidth;
        float fh = (float) backgroundHandler.getHeight() / (float) thisHeight;
        return Math.max(fw, fh) * 4;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }

        float oldScale = getScale();
        float deltaScale = scale / oldScale;

        calreDexObserver.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
        onZoomChanged(scale, centerX, centerY);
    }

    /** Zooms to scale about (centerX, centerY), animated over durationMs. */
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(durationMs, now - startTime);
                float target = oldScale + (incrementPerMs * currentMs);
                zoomTo(target, centerX, centerY);

                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    protected void zoomTo(float scale) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        zoomTo(scale, cx, cy);
    }

    protected void zoomIn() {
        zoomIn(SCALE_RATE);
    }

    protected void zoomIn(float rate) {
        if (getScale() >= maxZoom) {
            return;
        }
        if (backgroundHandler.getBitmap() == null) {
            return;
        }
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        calreDexObserver.postScale(rate, rate, cx, cy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Called after each zoom step with the new scale and its centre. */
    protected void onZoomChanged(float scale, float centerX, float centerY) {
    }

    /** Moves the image by (dx, dy) in view pixels; the caller applies the matrix. */
    protected void translateImage(float dx, float dy) {
        postTranslate(dx, dy);
    }

    protected void postTranslate(float dx, float dy) {
        calreDexObserver.postTranslate(dx, dy);
    }

    /** Pans through translateImage, so subclasses can move what they draw along. */
    protected void panBy(float dx, float dy) {
        translateImage(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}

/*
 * Fits a drawable into the rounded image view scaled to cover its padded area, centred
 * horizontally and pinned to the top. The constructors switch to matrix scaling, and the matrix is
 * rebuilt after each frame change and each new drawable, since either one changes the sizes it
 * depends on.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.widget.roundedimageview.RoundedImageView;

/**
 * A rounded image view that scales its image to cover the view and keeps the image's top edge:
 * whatever does not fit is cropped from the bottom (and evenly from the sides).
 */
public class TopCropRoundedImageView extends RoundedImageView {

    public TopCropRoundedImageView(Context context) {
        super(context);
        init();
    }

    public TopCropRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopCropRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        applyTopCrop();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyTopCrop();
    }

    private void applyTopCrop() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with no drawable, the current matrix is left as it is.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // The larger ratio makes the image cover both sides: a 100x100 drawable in a 200x100 area
        // gets scale 2, shift 0 and its lower 100px cropped, while a 400x100 one gets scale 1 and
        // shift -100.
        float scale = Math.max((float) viewWidth / dw, (float) viewHeight / dh);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - dw * scale) / 2f, 0f);
        setImageMatrix(matrix);
    }
}

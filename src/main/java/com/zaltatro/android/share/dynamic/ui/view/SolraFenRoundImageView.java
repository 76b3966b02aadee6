/*
 * Image view that clips its drawing to a rounded rectangle. onSizeChanged keeps the clip rectangle
 * at the view's size. The path is built from per-corner radii when they are set and from the
 * single cornerRadius otherwise. setRadiis and setRoundPx mark the path dirty and post a redraw,
 * and draw rebuilds a dirty path before it clips the canvas.
 */
package com.zaltatro.android.share.dynamic.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;

public class SolraFenRoundImageView extends ImageView {

    protected float cornerRadius;
    /**
     * When false, draw skips clipping and paints the image as a plain rectangle.
     */
    private boolean showRound = true;

    /**
     * Set by setRadiis and setRoundPx so that the next draw rebuilds clipPath before it is used.
     */
    private boolean pathDirty;
    /**
     * Per-corner radii in the eight-value x/y layout that Path.addRoundRect expects; when non-null
     * they take precedence over cornerRadius.
     */
    private float[] radii;

    private Path clipPath;
    private RectF clipRect;

    public SolraFenRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SolraFenRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The path is rebuilt from clipRect, which stays all zeros until onSizeChanged sets it, so
     * before the first layout the path is empty.
     */
    private void updateClipPath() {
        if (clipPath != null) {
            clipPath.reset();
            if (radii != null) {
                clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
            } else {
                clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
            }
        }
    }

    protected void init() {
        initDrawing();
    }

    protected void initDrawing() {
        setWillNotDraw(false);
        clipPath = new Path();
        clipRect = new RectF();
        // The default radius comes from a dimension resource, and setRoundPx replaces it.
        cornerRadius = getResources().getDimension(R.dimen.dialog8_background_radius);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Clipping requires a positive cornerRadius even when radii is set, so radii with a
            // cornerRadius of 0 draws without clipping.
            if (showRound && cornerRadius > 0 && clipPath != null) {
                if (pathDirty) {
                    pathDirty = false;
                    updateClipPath();
                }
                canvas.clipPath(clipPath);
            }
            super.draw(canvas);
        } catch (Exception e) {
        }
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (clipRect != null) {
            // The clip bounds cover the whole view, measured from its top-left corner.
            clipRect.set(0, 0, width, height);
            updateClipPath();
        }
    }

    public void setRadiis(float[] radii) {
        this.radii = radii;
        pathDirty = true;
        postInvalidate();
    }

    public void setRoundPx(float rdpx) {
        this.cornerRadius = rdpx;
        // The path is rebuilt at once with the new radius, and the dirty flag also makes draw
        // rebuild it again.
        updateClipPath();
        pathDirty = true;
        postInvalidate();
    }

    public void setShowRound(boolean showRound) {
        this.showRound = showRound;
        postInvalidate();
    }

}

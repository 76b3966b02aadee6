/*
 * FrameLayout that clips everything it draws to a rounded rectangle covering its measured size.
 * The constructor reads a uniform radius and four per-corner radii from XML. onLayout rebuilds
 * clipPath for the new size, and draw applies that path before the normal drawing. When any
 * per-corner radius is positive, the uniform radius is ignored when building the path.
 */
package com.zaltatro.playerencounter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.R;

public class CommonRoundFrameLayout extends FrameLayout {

    private RectF clipRect;
    private Path clipPath;

    private float cornerRadius = 14;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public CommonRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonRoundFrameLayout);
        // A missing attribute gives -1, which replaces the field's initial 14, so without an XML
        // radius no uniform rounding is applied.
        cornerRadius = typedArray.getDimensionPixelSize(
                R.styleable.CommonRoundFrameLayout_frame_corner_radius, -1);
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CommonRoundFrameLayout_corner_top_left_radius, 0);
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.CommonRoundFrameLayout_corner_top_right_radius,
                0);
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.CommonRoundFrameLayout_corner_bottom_left_radius,
                0);
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.CommonRoundFrameLayout_corner_bottom_right_radius,
                0);
        typedArray.recycle();
        init();
    }

    private void init() {
        // Clearing willNotDraw keeps the framework from skipping this view's draw, which is where
        // the clipping happens.
        setWillNotDraw(false);
        clipPath = new Path();
        clipRect = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            // Eight values given as x/y radius pairs, one pair per corner, so each corner is drawn
            // circular.
            float[] radiusArray = new float[] { topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomLeftRadius, bottomLeftRadius, bottomRightRadius, bottomRightRadius };
            clipPath.addRoundRect(clipRect, radiusArray, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // clipPath stays empty until the first onLayout or setRoundLayoutRadius call. With every
        // radius at zero or below, no clip is applied.
        if (cornerRadius > 0 || topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, @IntRange(from = Integer.MIN_VALUE) int l,
            @IntRange(from = Integer.MIN_VALUE) int t, @IntRange(from = Integer.MIN_VALUE) int r,
            @IntRange(from = Integer.MIN_VALUE) int b) {
        super.onLayout(changed, l, t, r, b);
        clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    /**
     * Replaces the uniform radius and rebuilds the path from the current clipRect; postInvalidate
     * lets this be called off the UI thread. It has no visible effect while any per-corner radius
     * is positive.
     */
    public void setRoundLayoutRadius(@FloatRange(from = Float.MIN_VALUE) float radius) {
        this.cornerRadius = radius;
        updateClipPath();
        postInvalidate();
    }
}

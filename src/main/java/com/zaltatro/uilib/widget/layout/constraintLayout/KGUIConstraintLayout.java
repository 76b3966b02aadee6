/*
 * Clips a constraint layout's whole drawing, background and children included, to a rectangle of
 * the view's size with equally rounded corners.
 */
package com.zaltatro.uilib.widget.layout.constraintLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A constraint layout whose content is clipped to rounded corners (setCorner, in pixels).
 */
public class KGUIConstraintLayout extends ConstraintLayout {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float corner;

    public KGUIConstraintLayout(Context context) {
        super(context);
    }

    public KGUIConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGUIConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Rounds all four corners by corner pixels (0: square). */
    public void setCorner(float corner) {
        // Negative radii clamp to 0, which draw treats as no clipping; each call redraws.
        this.corner = Math.max(0f, corner);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Square corners skip building the path and the extra canvas save.
        if (corner <= 0) {
            super.draw(canvas);
            return;
        }
        // The path is rebuilt each frame from the current size, so it follows resizes without an
        // onSizeChanged hook.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, corner, corner, Path.Direction.CW);
        // Saving first and restoring to that count afterwards keeps the clip from leaking into
        // whatever the parent draws next.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}

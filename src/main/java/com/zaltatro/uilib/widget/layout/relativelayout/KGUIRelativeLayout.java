/*
 * Clips a relative layout's drawing to a rectangle whose four corners each have their own radius,
 * kept in radii and indexed by the Corner values 0 to 3. setCornerRadius rebuilds all four radii
 * from the named corners, and draw clips only when some radius is positive.
 */
package com.zaltatro.uilib.widget.layout.relativelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.uilib.widget.imageview.round.roundedimageview.Corner;

/**
 * A relative layout whose content is clipped to rounded corners: all four (setCorner) or the
 * ones a Corner value names (setCornerRadius).
 */
public class KGUIRelativeLayout extends RelativeLayout {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    private final float[] radii = new float[4];

    public KGUIRelativeLayout(Context context) {
        this(context, null);
    }

    public KGUIRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the flag cleared, the parent calls this view's draw rather than skipping to
        // dispatchDraw, so the clip applies even without a background.
        setWillNotDraw(false);
    }

    /** Rounds all four corners by corner pixels (0: square). */
    public void setCorner(float corner) {
        setCornerRadius(corner, Corner.ALL);
    }

    /** Rounds the named corners by radius pixels; the corners not named become square. */
    public void setCornerRadius(float radius, @Corner int... corners) {
        // All four are zeroed first, so each call replaces the last shape rather than adding to
        // it.
        for (int i = 0; i < radii.length; i++) {
            radii[i] = 0f;
        }
        if (corners != null) {
            // Named corners add up: radius 8 with TOP and BOTTOM_LEFT gives radii {8, 8, 0, 8}.
            for (int corner : corners) {
                switch (corner) {
                    case Corner.TOP:
                        radii[Corner.TOP_LEFT] = radius;
                        radii[Corner.TOP_RIGHT] = radius;
                        break;
                    case Corner.BOTTOM:
                        radii[Corner.BOTTOM_RIGHT] = radius;
                        radii[Corner.BOTTOM_LEFT] = radius;
                        break;
                    case Corner.ALL:
                        for (int i = 0; i < radii.length; i++) {
                            radii[i] = radius;
                        }
                        break;
                    default:
                        // A single corner value doubles as its index; other values are ignored.
                        if (corner >= 0 && corner < radii.length) {
                            radii[corner] = radius;
                        }
                        break;
                }
            }
        }
        invalidate();
    }

    private boolean isRounded() {
        for (float r : radii) {
            // Zero or negative radii count as square.
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isRounded()) {
            super.draw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The path wants an x and a y radius per corner in the same clockwise order, so radius 8
        // on TOP becomes {8, 8, 8, 8, 0, 0, 0, 0}.
        clipPath.addRoundRect(rect, new float[]{radii[0], radii[0], radii[1], radii[1],
                radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}

/*
 * Rounds a layout by drawing around it. onDrawBefore builds a rounded path from the current size
 * and radii, clips the canvas to it when any corner is rounded, and paints the fill color.
 * onDrawAfter undoes that clip and strokes the border. The clipped flag carries the save from one
 * hook to the other, so the two must be called in pairs around the layout's drawing. Setters only
 * change state and invalidate, and the shapes are rebuilt on the next draw.
 */
package delegates;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.zaltatro.uilib.widget.imageview.round.roundedimageview.Corner;

import app.resources2.ResourceIds;
import app.ui3.ViewGroupHolder;

/**
 * Rounded corners of a layout: the layout (background and children) is clipped to them, an
 * optional fill color is drawn under it and an optional border over it.
 */
public class CornerDelegate extends ViewGroupHolder {

    private ViewGroup container;
    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    private final float[] radii = new float[4];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth = 0;
    private int color = Color.TRANSPARENT;
    private boolean clipped = false;

    public CornerDelegate() {
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void attachContainer(ViewGroup container, TypedArray typedArray) {
        this.container = container;
        if (typedArray != null) {
            // The single corner attribute sets all four radii alike; per-corner radii come only
            // from setCornerRadius.
            float corner = typedArray.getDimension(ResourceIds.corner, 0f);
            for (int i = 0; i < radii.length; i++) {
                radii[i] = corner;
            }
            borderWidth = typedArray.getDimensionPixelSize(ResourceIds.borderWidth, 0);
            borderPaint.setColor(typedArray.getColor(ResourceIds.borderColor, Color.TRANSPARENT));
        }
        if (container != null) {
            // ViewGroups skip their own drawing by default; this turns that off so the layout
            // draws even without a background.
            container.setWillNotDraw(false);
        }
    }

    /** Whether the attributes set any of what attachContainer reads: the corner, border width or border color. */
    public static boolean hasCornerAttrs(TypedArray typedArray) {
        return typedArray != null && (typedArray.hasValue(ResourceIds.corner)
                || typedArray.hasValue(ResourceIds.borderWidth) || typedArray.hasValue(ResourceIds.borderColor));
    }

    /** Rounds all four corners by radius pixels (0: square). */
    public void setCorner(float radius) {
        setCornerRadius(radius, Corner.ALL);
    }

    public void setCurrentCornerRadius(int radius) {
        setCorner(radius);
    }

    /** Rounds the named corners by radius pixels; the corners not named become square. */
    public void setCornerRadius(float radius, @Corner int... corners) {
        // Radii are cleared first, so any corner not named ends up square. For example, (8,
        // Corner.TOP) leaves top-left and top-right at 8 and both bottom corners at 0.
        for (int i = 0; i < radii.length; i++) {
            radii[i] = 0f;
        }
        if (corners != null) {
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
                        // Any other value is used directly as an index into radii, and a value
                        // outside 0 to 3 is ignored.
                        if (corner >= 0 && corner < radii.length) {
                            radii[corner] = radius;
                        }
                        break;
                }
            }
        }
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        // A negative width is clamped to 0, which turns the border off.
        this.borderWidth = Math.max(0, borderWidth);
        invalidate();
    }

    /** The fill drawn under the layout within its rounded shape. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    private void invalidate() {
        if (container != null) {
            container.invalidate();
        }
    }

    private void updatePath() {
        rect.set(0, 0, container.getWidth(), container.getHeight());
        clipPath.reset();
        // addRoundRect takes an x and a y radius per corner, in top-left, top-right, bottom-right,
        // bottom-left order, so each radius is given twice to make circular corners.
        clipPath.addRoundRect(rect, new float[]{radii[0], radii[0], radii[1], radii[1],
                radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
    }

    private boolean isRounded() {
        for (float r : radii) {
            if (r > 0f) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDrawBefore(Canvas canvas) {
        clipped = false;
        if (container == null) {
            return;
        }
        // The path is rebuilt on every draw, so it follows size changes without a separate size
        // hook.
        updatePath();
        if (isRounded()) {
            canvas.save();
            canvas.clipPath(clipPath);
            clipped = true;
        }
        // With no rounding the path is the plain rectangle, so a fill color still paints the whole
        // layout; a fully transparent color draws nothing.
        if (Color.alpha(color) != 0) {
            fillPaint.setColor(color);
            canvas.drawPath(clipPath, fillPaint);
        }
    }

    @Override
    public void onDrawAfter(Canvas canvas) {
        // Restores only the save made in onDrawBefore, which keeps the canvas save count balanced;
        // the border is drawn after this, outside the rounded clip.
        if (clipped) {
            canvas.restore();
            clipped = false;
        }
        if (container != null && borderWidth > 0 && Color.alpha(borderPaint.getColor()) != 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centered on the path, so insetting by half the width keeps it inside
            // the view. A 4-pixel border on a 100x50 layout uses the rect from 2,2 to 98,48 and
            // paints 0 to 4 at each edge.
            float inset = borderWidth / 2f;
            rect.set(inset, inset, container.getWidth() - inset, container.getHeight() - inset);
            Path border = new Path();
            border.addRoundRect(rect, new float[]{radii[0], radii[0], radii[1], radii[1],
                    radii[2], radii[2], radii[3], radii[3]}, Path.Direction.CW);
            canvas.drawPath(border, borderPaint);
        }
    }
}

package com.zaltatro.welvanix.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop rectangle drawn over a CropImageView. cropRect is in bitmap coordinates, rect is the
 * same rectangle in view coordinates through displayMatrix. Outside the rectangle the image is
 * dimmed.
 */
public class HighlightView {

    /** hitTest results: edges are bit flags, 32 means inside (move). */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    /** setHandleMode values. */
    public static final int MODE_NONE = 1;
    public static final int MODE_MOVE = 2;
    public static final int MODE_GROW = 3;

    private static final float HYSTERESIS = 20F;

    private final View context;

    /** The crop rectangle in view coordinates. */
    public Rect rect;
    /** The crop rectangle in bitmap coordinates. */
    public RectF cropRect;
    /** Bitmap to view. */
    public Matrix displayMatrix;

    private RectF imageRect;
    private boolean isFocused;
    private boolean hidden;
    private boolean dimmed;
    private int handleMode = MODE_NONE;
    private boolean maintainAspectRatio = false;
    private float initialAspectRatio;
    private boolean circle = false;

    private final Paint focusPaint = new Paint();
    private final Paint noFocusPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public HighlightView(View context) {
        this.context = context;
    }

    public void initialize(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
        this.displayMatrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        this.circle = circle;
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.rect = computeLayout();

        focusPaint.setARGB(125, 50, 50, 50);
        noFocusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.WHITE);
        handleMode = MODE_NONE;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocus(boolean focused) {
        isFocused = focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the area outside the rectangle is drawn darker even without focus. */
    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    public void setHandleMode(int mode) {
        if (mode != handleMode) {
            handleMode = mode;
            context.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        if (hidden || rect == null) {
            return;
        }
        canvas.save();
        Path path = new Path();
        if (!isFocused && !dimmed) {
            outlinePaint.setColor(Color.BLACK);
            canvas.drawRect(rect, outlinePaint);
        } else {
            Rect viewDrawingRect = new Rect();
            context.getDrawingRect(viewDrawingRect);
            if (circle) {
                path.addCircle(rect.left + rect.width() / 2F, rect.top + rect.height() / 2F, rect.width() / 2F, Path.Direction.CW);
            } else {
                path.addRect(new RectF(rect), Path.Direction.CW);
            }
            outlinePaint.setColor(Color.WHITE);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewDrawingRect, isFocused ? focusPaint : noFocusPaint);
            canvas.restore();
            canvas.save();
            canvas.drawPath(path, outlinePaint);
        }
        canvas.restore();
    }

    /** Which part of the rectangle (x, y) in view coordinates is on; GROW_NONE when outside. */
    public int hitTest(float x, float y) {
        Rect r = computeLayout();
        int retval = GROW_NONE;

        if (circle) {
            float distX = x - r.centerX();
            float distY = y - r.centerY();
            int distanceFromCenter = (int) Math.sqrt(distX * distX + distY * distY);
            int radius = rect.width() / 2;
            int delta = distanceFromCenter - radius;
            if (Math.abs(delta) <= HYSTERESIS) {
                if (Math.abs(distY) > Math.abs(distX)) {
                    retval = distY < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
                } else {
                    retval = distX < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
                }
            } else if (distanceFromCenter < radius) {
                retval = MOVE;
            }
        } else {
            boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
            boolean horizCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);

            if ((Math.abs(r.left - x) < HYSTERESIS) && verticalCheck) {
                retval |= GROW_LEFT_EDGE;
            }
            if ((Math.abs(r.right - x) < HYSTERESIS) && verticalCheck) {
                retval |= GROW_RIGHT_EDGE;
            }
            if ((Math.abs(r.top - y) < HYSTERESIS) && horizCheck) {
                retval |= GROW_TOP_EDGE;
            }
            if ((Math.abs(r.bottom - y) < HYSTERESIS) && horizCheck) {
                retval |= GROW_BOTTOM_EDGE;
            }
            if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
                retval = MOVE;
            }
        }
        return retval;
    }

    /** Moves (edge MOVE) or grows (edge flags) the rectangle by a drag of (dx, dy) view pixels. */
    public void moveBy(int edge, float dx, float dy) {
        Rect r = computeLayout();
        if (edge == GROW_NONE) {
            return;
        } else if (edge == MOVE) {
            moveByImage(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
        } else {
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }
            float xDelta = dx * (cropRect.width() / r.width());
            float yDelta = dy * (cropRect.height() / r.height());
            growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta, (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
        }
    }

    private void moveByImage(float dx, float dy) {
        Rect invalRect = new Rect(rect);
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        rect = computeLayout();
        invalRect.union(rect);
        invalRect.inset(-10, -10);
        context.invalidate();
    }

    private void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            float adjustment = (imageRect.width() - r.width()) / 2F;
            dx = adjustment;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            float adjustment = (imageRect.height() - r.height()) / 2F;
            dy = adjustment;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }
        r.inset(-dx, -dy);

        float widthCap = 25F;
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        float heightCap = maintainAspectRatio ? (widthCap / initialAspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }

        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }

        cropRect.set(r);
        rect = computeLayout();
        context.invalidate();
    }

    /** The crop rectangle in bitmap coordinates, rounded. */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        displayMatrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** Recomputes rect after displayMatrix or cropRect changed. */
    public void updateLayout() {
        rect = computeLayout();
    }
}

/*
 * Fills a triangle whose base spans one full edge of the view and whose apex sits at the centre of
 * the opposite edge. The path is rebuilt on each draw from the current width and height, and both
 * setters redraw.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled triangle over the whole view: apex at the top centre (pointing up) by default, at the
 * bottom centre once setDirection(4) is called (AikGuidePopup's downward pointer).
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Only 4 points the apex down; any other value, including the default 0, points it up.
     */
    private int direction;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The path field is reused between draws, so it is cleared before the new outline is
        // built.
        path.reset();
        if (direction == 4) {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2f, h);
        } else {
            path.moveTo(0, h);
            path.lineTo(w, h);
            path.lineTo(w / 2f, 0);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}

/*
 * Excludes a strip along the bottom edge from every child's drawing. The strip is cornerRadius
 * plus paddingBottom tall, spans the full width, and has rounded top corners and square bottom
 * ones. onSizeChanged and setPaddingBottom rebuild its path, and drawChild clips each child
 * against it.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

public class DailyBillRelativeLayout extends RelativeLayout {

    private Path clipPath;
    private int paddingBottom;

    public DailyBillRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipPath = new Path();
        cornerRadius = (int) getResources().getDimension(R.dimen.kg_dailybill_corner_size);
        paddingBottom = SystemUtils.dipToPx(0.0f);
        // Path radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top two corners are rounded.
        cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        boundRect = new RectF();
    }


    public DailyBillRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        cornerRadius = (int) getResources().getDimension(R.dimen.kg_dailybill_corner_size);
        paddingBottom = SystemUtils.dipToPx(0.0f);
        cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        boundRect = new RectF();
    }


    private int cornerRadius;
    protected RectF boundRect;
    float[] cornerRadii;

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("drawChild: ,radius = " + cornerRadius + ",w = "
                    + getWidth() + ",h = " + getHeight() + ",mBoundRectF = "
                    + (boundRect.toShortString()));
        }
        // Saving and restoring per child keeps the clip from piling up across children.
        int index = canvas.save();

        if (cornerRadius > 0) {
            // DIFFERENCE draws the child everywhere except inside the path; before the first size
            // change the path is empty, so nothing is removed.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        }
        boolean flag = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(index);
        return flag;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cornerRadius > 0) {
            // Example: width 400, height 300, radius 20 and paddingBottom 0 give a rect from (0,
            // 280) to (400, 300).
            boundRect.set(0, h - cornerRadius - paddingBottom,
                    w, h);
            clipPath.rewind();
            clipPath.addRoundRect(boundRect, cornerRadii,
                    Path.Direction.CW);
            clipPath.close();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("checkInitBound: ,radius = " + cornerRadius + ",w = "
                    + w + ",h = " + w + ",mBoundRectF = "
                    + (boundRect.toShortString()));
        }
    }


    /**
     * Rebuilds at once from the current size; before layout the height is 0, so the rect would
     * start above the view.
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        if (cornerRadius > 0) {
            boundRect.set(0, getHeight() - cornerRadius - paddingBottom,
                    getWidth(), getHeight());
            clipPath.rewind();
            clipPath.addRoundRect(boundRect, cornerRadii,
                    Path.Direction.CW);
            clipPath.close();
        }
    }


    /**
     * Only updates the radius values; the path keeps its old shape until the next onSizeChanged or
     * setPaddingBottom rebuilds it.
     */
    public void setRadius(int radius) {
        cornerRadius = radius;
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
    }
}

/*
 * Fills an isosceles triangular arrow over the whole view, with an optional mask-colored copy
 * drawn on top. By default it points down, with its base along the top edge; with upsideDown it
 * points up from the bottom edge. Color, mask, direction and corner radius come from XML
 * attributes read once in the constructors, which also build the paints. onDraw rebuilds the path
 * from the canvas size each time. When layeredDraw is true and cornerRadius is at least 1,
 * drawLayeredArrow replaces the plain draw with a two-pass shape that has a rounded tip.
 */
package com.zaltatro.android.share.countersign.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;

public class PopupArrowView extends View {
    private Paint fillPaint;
    private Paint maskPaint;
    private Path arrowPath;
    /**
     * Chosen by pav_upside_down or setUpsideDown, and read when onDraw builds the path.
     */
    private boolean upsideDown = false;
    /**
     * Only consulted while initFromAttributes creates the fill paint.
     */
    private boolean drawShadow = false;
    /**
     * When false, maskPaint stays null and every mask pass is skipped.
     */
    private boolean needMask = false;
    private int color = Color.BLACK;
    private int maskColor = Color.BLACK;
    private int arrowRadius;//三角箭头圆角
    private int shadowColor = 0x1a000000;
    /**
     * Has an effect only together with a cornerRadius of at least 1, which drawLayeredArrow
     * checks.
     */
    private boolean layeredDraw = false;
    //箭头上部外圆角
    private float cornerRadius = 0f;

    public PopupArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public PopupArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    /**
     * A cornerRadius below 1 returns false at once so onDraw draws the plain triangle. Otherwise a
     * sharp trapezoid covering the wide half is drawn first, then the full triangle with corners
     * rounded by cornerRadius over it, so the wide corners stay square and only the tip is
     * rounded.
     */
    private boolean drawLayeredArrow(Canvas canvas) {
        if (cornerRadius < 1) {
            return false;
        }
        arrowPath.reset();
        if (upsideDown) {
            arrowPath.moveTo(0, canvas.getHeight());
            arrowPath.lineTo(canvas.getWidth(), canvas.getHeight());
            // Integer division applies here: a height of 25 gives a half height of 12, and a width
            // of 30 gives x values of 21 and 7.
            arrowPath.lineTo(canvas.getWidth() / 4 * 3, canvas.getHeight() / 2);
            arrowPath.lineTo(canvas.getWidth() / 4, canvas.getHeight() / 2);
        } else {
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(canvas.getWidth() / 4, canvas.getHeight() / 2);
            arrowPath.lineTo(canvas.getWidth() / 4 * 3, canvas.getHeight() / 2);
            arrowPath.lineTo(canvas.getWidth(), 0);
        }
        canvas.drawPath(arrowPath, fillPaint);

        if (maskPaint != null) {
            canvas.drawPath(arrowPath, maskPaint);
        }

        arrowPath.reset();
        if (upsideDown) {
            arrowPath.moveTo(0, canvas.getHeight());
            arrowPath.lineTo(canvas.getWidth(), canvas.getHeight());
            arrowPath.lineTo(canvas.getWidth() / 2, 0);
        } else {
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(canvas.getWidth() / 2, canvas.getHeight());
            arrowPath.lineTo(canvas.getWidth(), 0);
        }

        //fillPaint 设置为填充且有圆角的笔风格
        fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));

        // The path effect and transfer mode are dropped right after this draw, leaving fillPaint
        // with no path effect afterwards.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawPath(arrowPath, fillPaint);
        fillPaint.setPathEffect(null);
        fillPaint.setXfermode(null);

        if (maskPaint != null) {
            maskPaint.setPathEffect(new CornerPathEffect(cornerRadius));
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawPath(arrowPath, maskPaint);
            maskPaint.setPathEffect(null);
            maskPaint.setXfermode(null);
        }

        return true;
    }

    private void initFromAttributes(AttributeSet attrs) {
        // A transparent background means only the arrow path is visible.
        setBackgroundColor(Color.TRANSPARENT);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("anon_PopupArrowView",
                    "init\n" + DebugLog.currentStackTrace());
        }
        if (attrs != null) {
            // Attributes that are absent keep the field values set above, and recycle releases the
            // array after it has been read.
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.PopupArrowView);
            if (a != null) {
                needMask = a.getBoolean(R.styleable.PopupArrowView_pav_need_mask, false);
                maskColor = a.getColor(R.styleable.PopupArrowView_pav_mask_color, maskColor);
                color = a.getColor(R.styleable.PopupArrowView_pav_color, color);
                upsideDown = a.getBoolean(R.styleable.PopupArrowView_pav_upside_down, false);
                // Read as whole pixels, defaulting to 0, which leaves the corners sharp.
                arrowRadius = a.getDimensionPixelOffset(R.styleable.PopupArrowView_pav_radius, 0);
                a.recycle();
            }
        }

        // Built only after the attributes are read, so the paint takes the color from XML.
        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        if (drawShadow) {
            fillPaint.setShadowLayer(3, 0, -2, shadowColor);
        }

        if (arrowRadius > 0) {
            // Rounds each corner of every path drawn with fillPaint by arrowRadius.
            fillPaint.setPathEffect(new CornerPathEffect(arrowRadius));
        }

        // Depends on needMask and maskColor having been read first.
        initMaskPaint();

        arrowPath = new Path();

    }

    private void initMaskPaint() {
        if (needMask) {
            maskPaint = new Paint();
            maskPaint.setColor(maskColor);
            maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            maskPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The plain path is drawn when layeredDraw is false or drawLayeredArrow declines.
        if (layeredDraw && drawLayeredArrow(canvas)) {
            return;
        }

        // Rebuilt from the canvas size on every draw; for example, a 20 by 10 canvas pointing down
        // gives (0,0), (10,10) and (20,0).
        arrowPath.reset();
        if (upsideDown) {
            arrowPath.moveTo(0, canvas.getHeight());
            arrowPath.lineTo(canvas.getWidth() / 2, 0);
            arrowPath.lineTo(canvas.getWidth(), canvas.getHeight());
        } else {
            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(canvas.getWidth() / 2, canvas.getHeight());
            arrowPath.lineTo(canvas.getWidth(), 0);
        }
        canvas.drawPath(arrowPath, fillPaint);

        // The mask repeats the same triangle over the fill.
        if (maskPaint != null) {
            canvas.drawPath(arrowPath, maskPaint);
        }
    }

    /**
     * Changes the fill paint only, leaving the mask color alone, and invalidate schedules a
     * redraw.
     */
    public void setColor(int color) {
        this.color = color;
        if (fillPaint != null) {
            fillPaint.setColor(color);
        }
        invalidate();
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    /**
     * The new direction appears the next time onDraw builds the path.
     */
    public void setUpsideDown(boolean upsideDown) {
        this.upsideDown = upsideDown;
    }
}

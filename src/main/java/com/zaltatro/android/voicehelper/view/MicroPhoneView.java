/*
 * Draws a rounded outline and fills it from the bottom up to a percentage, like a microphone level
 * meter. setPercentage clamps the value and requests a redraw. onDraw strokes the outline each
 * time. When the level is nonzero, it clips to the lower band and paints the same rounded
 * rectangle filled, so the fill keeps the outline's rounded corners.
 */
package com.zaltatro.android.voicehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;

public class MicroPhoneView extends View {
    private int percentage;
    private int color = Color.parseColor("");
    private Paint fillPaint, strokePaint;
    private RectF fillRect = new RectF();
    private RectF bounds = new RectF();
    private int cornerRadius;
    private int padding;

    public MicroPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MicroPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Both paints share one color. Stroke width and padding are 2dp and the corner radius is 25dp,
     * all converted to pixels once at construction.
     */
    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(SystemUtils.dipToPxWith(getContext(), 2.0F));

        padding = SystemUtils.dipToPxWith(getContext(), 2.0F);
        cornerRadius= SystemUtils.dipToPxWith(getContext(), 25.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is inset by the padding on every side so the 2dp stroke is not cut off at
        // the view's edges.
        bounds.left = padding;
        bounds.right = getWidth() - padding;
        bounds.top = padding;
        bounds.bottom = getHeight() - padding;
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
        if (percentage != 0) {
            fillRect.left = padding;
            fillRect.right = getWidth() - padding;
            // Integer arithmetic sets the fill's top edge, for example height 200 at 30 percent
            // gives 200 * 70 / 100 = 140. At 100 percent the top is 0, but the filled shape still
            // stays inside bounds.
            fillRect.top = getHeight() * (100 - percentage) / 100;
            fillRect.bottom = getHeight() - padding;
            // The clip limits the filled rounded rectangle to the band below top, so the fill
            // rises with the level.
            canvas.clipRect(fillRect);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        }
    }

    /**
     * 设置百分比
     *
     * @param per 百分比
     */
    public void setPercentage(int per) {
        // Out-of-range values are clamped, so -5 becomes 0 and 130 becomes 100.
        if (per < 0) {
            per = 0;
        } else if (per > 100) {
            per = 100;
        }
        percentage = per;
        invalidate();
    }
}

package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The blood bar between the two sides of a PK record card: the left side's share of the combined
 * score fills the bar from the left, the rest belongs to the right side. Half and half until set.
 */
public class BloodView extends View {
    private static final int LEFT_COLOR = 0xFFFF4E6A;
    private static final int RIGHT_COLOR = 0xFF3C9BFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percentage = 0.5f;

    public BloodView(Context context) {
        this(context, null);
    }

    public BloodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The left side's share, 0..1 (clamped). */
    public void setPercentage(float percentage) {
        this.percentage = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float split = width * percentage;
        paint.setColor(LEFT_COLOR);
        canvas.drawRect(0, 0, split, height, paint);
        paint.setColor(RIGHT_COLOR);
        canvas.drawRect(split, 0, width, height, paint);
    }
}

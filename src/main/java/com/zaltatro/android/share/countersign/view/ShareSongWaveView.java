/*
 * Draws two concentric one-pixel-dip stroked circles centred on the canvas. One is a fixed ring
 * inset from the edge by half of ringSpacing, and the other is the same ring grown outward by
 * rippleOffset. Both take ringColor, and each paint starts with alpha 0.
 */
package com.zaltatro.android.share.countersign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;

public class ShareSongWaveView extends View {
    private int ringColor = 0xffff5b5b;
    private int ringAlpha = 0xff;
    private int ringSpacing = SystemUtils.dipToPx(10.0F);
    private Paint ringPaint;
    private Paint ripplePaint;
    private float rippleOffset = 0;

    public ShareSongWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareSongWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(SystemUtils.dipToPx(1.0F));
        ringPaint.setColor(ringColor);
        // setAlpha must come after setColor, because setColor also sets alpha from the color's own
        // 0xff alpha byte.
        ringPaint.setAlpha(0);

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setStrokeWidth(SystemUtils.dipToPx(1.0F));
        ripplePaint.setColor(ringColor);
        ripplePaint.setAlpha(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius uses only the width, with integer halving. A 200px-wide canvas with
        // ringSpacing 30px (10dp at 3x density) gives 100 − 15 = 85px, leaving room for the stroke
        // inside the edge.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2 - ringSpacing / 2, ringPaint);
        // With rippleOffset 0 this circle coincides with the ring; positive values draw it further
        // out.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, canvas.getWidth() / 2 - ringSpacing / 2 + rippleOffset, ripplePaint);
    }
}

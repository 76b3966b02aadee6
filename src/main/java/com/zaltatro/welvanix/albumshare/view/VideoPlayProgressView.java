/*
 * Frame layout that, after its children are drawn, strokes a circular arc over them in
 * half-transparent white with round caps. The circle fits the smaller side of the view and is
 * inset by half the stroke, so the 1.5dp line stays inside the bounds. The length of the arc comes
 * from the progress fraction the view holds.
 */
package com.zaltatro.welvanix.albumshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoPlayProgressView extends FrameLayout {
    private Paint paint;
    private int color;
    private RectF arcRect;
    private float progress;
    private float strokeWidth;

    public VideoPlayProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoPlayProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 114538188020243L).isSupported) {
            return;
        }
        // The stroke is centred on the arc's path, so half of this width lies on each side of the
        // oval drawn in dispatchDraw.
        strokeWidth = SystemUtils.dipToPx(1.5f);
        color = Color.parseColor("#80FFFFFF");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 114542482987540L).isSupported) {
            return;
        }
        // Children are drawn first, so the ring is painted over them.
        super.dispatchDraw(canvas);
        int min = Math.min(getWidth(), getHeight());
        float halfStroke = strokeWidth / 2;
        // Trace: a 3px stroke (1.5dp at density 2) on a view 100px by 120px gives a half-stroke of
        // 1.5, so the oval spans 1.0 to 99.0 on both axes. The smaller side keeps it a circle
        // anchored at the top left.
        arcRect.set(halfStroke - 0.5F, halfStroke - 0.5F, min * 1.0f - halfStroke + 0.5F, min * 1.0f - halfStroke + 0.5F);

        // Draws the remaining part of the circle counter-clockwise from the top
        float sweepAngle = progress * 360 - 360;
        // -90 starts the arc at twelve o'clock, and a negative sweep runs counter-clockwise.
        // Progress 0.25 gives -270 degrees, 0 gives the full ring, and 1 gives no arc.
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
    }


}

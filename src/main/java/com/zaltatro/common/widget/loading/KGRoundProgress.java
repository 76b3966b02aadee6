/*
 * Draws a circular progress indicator: first a full background circle, then an arc whose sweep is
 * progress out of max, starting at startAngle. The constructor reads the colours, widths, max,
 * style and start angle from the KGRoundProgress XML attributes. setProgress clamps the value and
 * posts a redraw from any thread. When both gradient colours are nonzero, the arc is drawn with a
 * sweep gradient on a rotated canvas.
 */
package com.zaltatro.common.widget.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 环形进度条
 */
public class KGRoundProgress extends View {

    /*
       * 画笔对象
       */
    private Paint paint = new Paint();

    /*
     * 圆环的颜色
     */
    private int roundColor;

    /*
     * 圆环进度的颜色
     */
    private int progressColor;

    /*
     * 起始角度
     */
    private int startAngle;

    /*
     * 圆环的宽度
     */
    private float roundWidth;

    /*
     * 圆环进度的宽度
     */
    private float progressWidth;

    /*
     * 最大进度
     */
    private int max;

    /*
     * 当前进度
     */
    private int progress;

    /*
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Zero disables the gradient; the arc is shaded only when both colours are nonzero.
     */
    private int gradientStartColor = 0;
    private int gradientEndColor = 0;

    public KGRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGRoundProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /*
         * 获取自定义属性和默认值
         */
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.KGRoundProgress);

        // Defaults: red ring, green progress, ring width 5 px, progress width equal to the ring
        // width, max 100, style 0 (stroke), and start angle 90, which drawArc places at the bottom
        // of the circle.
        roundColor = mTypedArray.getColor(R.styleable.KGRoundProgress_ktv_sq_roundColor, Color.RED);
        progressColor = mTypedArray.getColor(R.styleable.KGRoundProgress_ktv_sq_progressColor, Color.GREEN);
        roundWidth = mTypedArray.getDimension(R.styleable.KGRoundProgress_ktv_sq_roundWidth, 5);
        progressWidth = mTypedArray.getDimension(R.styleable.KGRoundProgress_ktv_sq_progressWidth, roundWidth);
        max = mTypedArray.getInteger(R.styleable.KGRoundProgress_ktv_sq_max, 100);
        style = mTypedArray.getInt(R.styleable.KGRoundProgress_ktv_sq_style, 0);
        startAngle=mTypedArray.getInt(R.styleable.KGRoundProgress_ktv_sq_startAngle,90);
        // Recycling returns the TypedArray to its pool, so it must come after every read.
        mTypedArray.recycle();
    }

    public synchronized int getProgress() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554183925747766L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return progress;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre and radius come from the width alone, and both coordinates use the same
        // value.
        int centre = getWidth() / 2;
        // Half the stroke is taken off so its outer edge touches the bounds: width 100 and
        // roundWidth 10 give centre 50 and radius 45, with the stroke spanning 40 to 50.
        int radius = (int) (centre - roundWidth / 2);
        // 设置圆环的宽度
        paint.setStrokeWidth(roundWidth);
        // 设置圆环的颜色
        paint.setColor(roundColor);
        paint.setAntiAlias(true);  // 消除锯齿
        // Style 0 draws a hollow ring and style 1 a filled disc; any other value keeps the paint's
        // current style here and draws no arc below.
        switch (style) {
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
            }
            break;

            case 1: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            break;
        }
        // 画出rp圆环
        canvas.drawCircle(centre, centre, radius, paint);

        /**
         * 画圆弧 ，画园环的进度
         */
        paint.setStrokeWidth(progressWidth); // 设置进度的宽度
        paint.setColor(progressColor);  // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

        // Integer maths: progress 25 of max 100 gives 90 degrees, while progress 1 of max 1000
        // truncates to 0.
        int angle = 360 * progress / max;
        // Saved so that restore at the end undoes the gradient-mode rotation.
        canvas.save();
        if (gradientStartColor != 0 && gradientEndColor != 0) {
            // Everything drawn afterwards, gradient and arc, is turned 90 degrees anticlockwise
            // about the centre.
            canvas.rotate(-90, centre, centre);
            int progressSubtract = -angle;
            // Example: angle 90 gives progressSubtract -90, SubtractFraction 0.25 and gradient
            // positions {-0.25, 1}.
            float SubtractFraction = -(progressSubtract * 1.0f / 360);
            // 渐变模式下圆弧反向绘制
            angle = progressSubtract;
            SweepGradient sweepGradient = new SweepGradient(centre,
                    centre, new int[]{gradientStartColor, gradientEndColor},
                    new float[]{0f - SubtractFraction, 1f});
            paint.setShader(sweepGradient);
        }
        switch (style) {
            case 0: { // 根据进度画圆弧
                // useCenter false draws only the arc; style 1 passes true to draw a pie wedge to
                // the centre.
                canvas.drawArc(oval, startAngle, angle, false, paint);
            }
            break;

            case 1: {
                canvas.drawArc(oval, startAngle, angle, true, paint);
            }
            break;
        }
        // 恢复画布
        canvas.restore();
    }

    public synchronized void setMax(@IntRange(from = -2147483648L, to = 2147483647L) int max) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(max, this, 554179630780469L).isSupported) {
            return;
        }
        // Zero is accepted; the current progress is not re-clamped and no redraw is posted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;

    }

    public synchronized void setProgress(@IntRange(from = -2147483648L, to = 2147483647L) int progress) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(progress, this, 554188220715063L).isSupported) {
            return;
        }
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 stores 100.
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();

    }

}

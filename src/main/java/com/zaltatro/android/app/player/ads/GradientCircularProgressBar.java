/*
 * Draws a ring progress indicator: a full circle in the default color, overlaid by a round-capped
 * arc that starts at twelve o'clock and sweeps clockwise in proportion to progress over
 * maxProgress, colored by a linear gradient across the view. Colors, stroke width and both
 * progress values come only from the setters; the constructors pass the attributes to View without
 * reading them. Only setProgress requests a redraw, so the other setters take effect on the next
 * draw.
 */
package com.zaltatro.android.app.player.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GradientCircularProgressBar extends View {
    private int startColor; // 开始颜色
    private int endColor; // 结束颜色
    /**
     * Defaults to 0, a fully transparent color, until setDefaultColor is called; the class offers
     * no getter for it.
     */
    private int defaultColor; // 进度的默认颜色
    private int strokeWidth; // 环的宽度
    private float progress = 0; // 进度
    /**
     * A value of 0 makes onDraw draw nothing at all, not even the background ring.
     */
    private float maxProgress = 100; // 最大进度

    public GradientCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Like every getter and setter here, defers to SwordProxy when SwordSwitches.switches1 is set
     * and the proxy reports support.
     */
    public int getEndColor() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 96456376970761L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.endColor;
    }

    public float getMaxProgress() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 96434902133772L);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        return this.maxProgress;
    }

    public float getProgress() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 96426312199178L);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        return this.progress;
    }

    public int getStartColor() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 96443492068366L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.startColor;
    }

    public int getStrokeWidth() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 96464966905355L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return this.strokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here avoids dividing by zero in the sweep angle below.
        if (maxProgress == 0) {
            return;
        }
        // 初始化Paint
        int x = getWidth() / 2; // 获取自定义View宽度的中间值
        int y = getHeight() / 2; // 获取自定义View高度的中间值
        // Subtracting half the stroke keeps it inside the view: a 200 by 120 view with stroke 10
        // gives centre (100, 60) and radius 60 - 5 = 55, so the ring spans x 45 to 155 and y 5 to
        // 115. Integer division drops the half pixel of an odd stroke.
        int rad = Math.min(x, y) - strokeWidth / 2; // 圆环的半径
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿功能
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(strokeWidth); // 圆环的宽度
        paint.setColor(defaultColor); // 园环颜色
        // A start of -90 degrees is the top of the circle, and a 360 sweep draws the whole
        // background ring.
        canvas.drawArc(new RectF(x-rad, y-rad, x+rad, y+rad),
                -90, 360, false, paint);

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(strokeWidth);
        //画圆头
        paint2.setStrokeCap(Paint.Cap.ROUND);

        // The gradient runs diagonally over the whole view, from startColor at the top-left to
        // endColor at the bottom-right and clamped beyond, so the arc's color depends on where it
        // passes, not on how far it has swept.
        paint2.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        // Sweep is 360 * progress / maxProgress: progress 25 of 100 gives 90 degrees, ending at
        // three o'clock.
        canvas.drawArc(new RectF(x-rad, y-rad, x+rad, y+rad),
                -90, 360 * progress / maxProgress, false, paint2);
    }

    public void setDefaultColor(@IntRange(from = -2147483648L) int defaultColor) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(defaultColor, this, 96452082003464L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.defaultColor = defaultColor;
    }

    public void setEndColor(@IntRange(from = -2147483648L) int endColor) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(endColor, this, 96447787035663L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.endColor = endColor;
    }

    /**
     * 0 is accepted and turns drawing off entirely in onDraw.
     */
    public void setMaxProgress(@FloatRange(from = 0) float maxProgress) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(maxProgress, this, 96430607166475L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.maxProgress = maxProgress;
    }

    /**
     * The only setter that calls invalidate; changes made through the others show on the next
     * redraw.
     */
    public void setProgress(@FloatRange(from = 0) float progress) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(progress, this, 96422017231881L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.progress = progress;
        invalidate(); // 更新View
    }

    public void setStartColor(@IntRange(from = -2147483648L) int startColor) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(startColor, this, 96439197101069L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.startColor = startColor;
    }

    /**
     * Used both as the paint width and, halved, to shrink the ring's radius in onDraw.
     */
    public void setStrokeWidth(@IntRange(from = -2147483648L) int strokeWidth) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(strokeWidth, this, 96460671938058L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.strokeWidth = strokeWidth;
    }
}

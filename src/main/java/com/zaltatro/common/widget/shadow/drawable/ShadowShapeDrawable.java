/*
 * Draws one rounded rectangle filled with the background color and inset from its bounds by
 * padding. The shadow comes from the paint's shadow layer, so its blur lands in the padding area.
 * Callers chain setPadding, setColor, setRadius and setShadow in any order before drawing.
 * setRadius must run at least once, because draw paints nothing while the corner radii are unset.
 */
package com.zaltatro.common.widget.shadow.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShadowShapeDrawable extends Drawable {
    /**
     * Records the last value given to setAlpha; the paint keeps its own alpha separately.
     */
    private int alpha = 0xFF;
    private int color = 0x00000000; //背景颜色
    /**
     * Reset and refilled on each draw rather than allocated per frame.
     */
    private Path path = new Path();
    private final RectF rectF = new RectF();  //存放自己的实际位置坐标
    /**
     * Eight values, an x and y radius for each corner in the order Path.addRoundRect expects;
     * setRadius fills all eight with one value.
     */
    private float[] cornerRadii; //暂不支持四角不一样的弧度
    /**
     * Fill and shadow share this paint: its color is the background and its shadow layer is the
     * shadow.
     */
    private final Paint shadowPaint = new Paint();
    private int shadowColor = 0x00000000;
    private int paddingLeft; //预留padding给阴影显示
    private int paddingTop; //预留padding给阴影显示
    private int paddingRight; //预留padding给阴影显示
    private int paddingBottom; //预留padding给阴影显示

    public ShadowShapeDrawable(){
        shadowPaint.setAntiAlias(true);  //抗锯齿
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    public ShadowShapeDrawable setColor(@ColorInt @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(color), this, 556193970472498L);
            if (swordProxyResult.isSupported) {
                return (ShadowShapeDrawable) swordProxyResult.result;
            }
        }
        this.color = color;
        // Paint.setColor also replaces the paint's alpha with the color's own, so setAlpha must
        // come after setColor for its value to hold on the paint.
        shadowPaint.setColor(color);  //背景也画在shadowPaint上
        return this;
    }

    public ShadowShapeDrawable setRadius(@FloatRange(to = Float.MAX_VALUE) float radius){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Float.valueOf(radius), this, 556198265439795L);
            if (swordProxyResult.isSupported) {
                return (ShadowShapeDrawable) swordProxyResult.result;
            }
        }
        // A new array on each call, so an earlier radius array is never changed in place.
        cornerRadii = new float[8];
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        cornerRadii[4] = radius;
        cornerRadii[5] = radius;
        cornerRadii[6] = radius;
        cornerRadii[7] = radius;
        return this;
    }

    public ShadowShapeDrawable setPadding(
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int leftPadding,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int topPadding,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int rightPadding,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bottomPadding){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(Integer.valueOf(leftPadding), Integer.valueOf(topPadding), Integer.valueOf(rightPadding), Integer.valueOf(bottomPadding), this, 556189675505201L);
            if (swordProxyResult.isSupported) {
                return (ShadowShapeDrawable) swordProxyResult.result;
            }
        }
        // Stored as given and read only in draw.
        this.paddingLeft = leftPadding;
        this.paddingTop = topPadding;
        this.paddingRight = rightPadding;
        this.paddingBottom = bottomPadding;
        return this;
    }

    public ShadowShapeDrawable setShadow(
            @FloatRange(to = Float.MAX_VALUE) float radius,
            @FloatRange(to = Float.MAX_VALUE) float dx,
            @FloatRange(to = Float.MAX_VALUE) float dy,
            @ColorInt @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int color){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(Float.valueOf(radius), Float.valueOf(dx), Float.valueOf(dy), Integer.valueOf(color), this, 556206855374389L);
            if (swordProxyResult.isSupported) {
                return (ShadowShapeDrawable) swordProxyResult.result;
            }
        }
        // The shadow spreads about radius beyond the shape, shifted by dx and dy, so the padding
        // needs to cover that to keep it within the bounds.
        this.shadowColor = color;
        shadowPaint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(canvas, this, 556185380537904L).isSupported) {
            // The rectangle is in local coordinates starting at 0 and ignores the bounds' left and
            // top. Bounds of 200x100 with padding 10 on each side give (10, 10, 190, 90).
            rectF.set(paddingLeft,paddingTop,getBounds().width() -paddingRight, getBounds().height() - paddingBottom);
            // Nothing is drawn until setRadius has run.
            if (cornerRadii != null) {
                path.reset();
                path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
                canvas.drawPath(path, shadowPaint);
            }
        }
    }

    @Override
    public int getAlpha() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 556215445308983L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return alpha;
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 556224035244081L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Returns 0 whatever the color or alpha.
        return 0;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(alpha), this, 556211150341686L).isSupported) {
            // Applied to the single paint used for both the fill and the shadow.
            shadowPaint.setAlpha(alpha);
            this.alpha = alpha;
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(colorFilter, this, 556219740276784L).isSupported) {
        }
    }

        /**
         * rectF reflects the most recent draw and is empty before the first one.
         */
        @Override
        public String toString() {
            return "ShadowShapeDrawable{" +
                    "mAlpha=" + alpha +
                    ", mRectF=" + rectF +
                    ", mShadowPaint=" + shadowPaint +
                    ", paddingLeft=" + paddingLeft +
                    ", paddingTop=" + paddingTop +
                    ", paddingRight=" + paddingRight +
                    ", paddingBottom=" + paddingBottom +
                    '}';
        }
}

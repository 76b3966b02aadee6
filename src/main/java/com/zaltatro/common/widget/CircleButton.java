/*
 * An image button that holds circle geometry, two paints and a progress animator, while onDraw
 * defers to the superclass. Both constructors run initPaints, which makes the button focusable and
 * clickable, sets CENTER_INSIDE scaling, creates the paints, applies setColor(0) and builds an
 * animator on the animationProgress property. onSizeChanged derives the center and radii from the
 * view size. setColor takes the fill and outline colors from resources.
 */
package com.zaltatro.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.zaltatro.common.accessibility.widget.AccessibilityImageButton;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CircleButton extends AccessibilityImageButton {
    private int shadowPadding;

    private int centerX;
    private int centerY;
    private int radius;
    private int innerRadius;
    private int defaultColor = 0;
    private float animationProgress;

    private Paint fillPaint;
    private Paint strokePaint;
    private ObjectAnimator animator;

    /**
     * 1.5dp converted to pixels once, when the class loads.
     */
    private static final int BORDER_WIDTH = SystemUtils.dipToPx(1.5f);
    private int strokeColor;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs);
    }

    /**
     * Adds by to red, green and blue and floors each at 0, leaving alpha as it is. For example,
     * 0xFF808080 with -10 gives 0xFF767676, and 0xFF050505 gives 0xFF000000.
     */
    private int shadeColor(int color, int by) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(color, by, this, 556859690413109L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return Color.argb(
                Math.max(0, Color.alpha(color)),
                Math.max(0, Color.red(color) + by),
                Math.max(0, Color.green(color) + by),
                Math.max(0, Color.blue(color) + by)
        );
    }

    private void initPaints(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 556851100478515L).isSupported) {
            return;
        }
        setFocusable(true);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setClickable(true);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The fill paint holds the circle's fill color and shadow; the stroke paint is also a FILL
        // style paint and takes the outline color.
        fillPaint.setStyle(Paint.Style.FILL);

        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL);

        // Converting 0 dip gives 0 px, so shadowPadding is 0 and innerRadius ends up equal to
        // radius.
        this.shadowPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());

        // With color 0, strokeColor becomes shadeColor(0, -10), which floors to 0; the fill and
        // outline come from resources whatever the argument is.
        setColor(0);

        // The platform's short animation duration.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The animator reaches the value through setAnimationProgress and getAnimationProgress by
        // property name; start and end are both 0f, so running it as built keeps the progress at
        // 0.
        this.animator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        animator.setDuration(shortAnimTime);
    }

    public float getAnimationProgress() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 556829625641526L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return this.animationProgress;
    }

    public int getDefaultColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 556855395445812L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return defaultColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 100x80 view gives a center at (50,40), radius 40 and innerRadius 40.
        this.centerX = w / 2;
        this.centerY = h / 2;
        this.radius = Math.min(w, h) / 2;
        this.innerRadius = radius - shadowPadding - shadowPadding / 2;
    }

    /** 动画进度发生改变处理 */
    public void setAnimationProgress(float value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 556833920608823L).isSupported) {
            return;
        }
        // Each animation frame stores the value and requests a redraw.
        this.animationProgress = value;
        invalidate();
    }

    /** 设置填充颜色 */
    public void setCircleStokeColor(int colorDrawingPrimaryDark) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(colorDrawingPrimaryDark, this, 556838215576624L).isSupported) {
            return;
        }
        // Only fillPaint changes here; strokePaint and strokeColor keep their values.
        fillPaint.setColor(colorDrawingPrimaryDark);
        invalidate();
    }

    /** 设置背景图层的颜色 */
    public void setColor(int color) {
        // The argument only feeds strokeColor; defaultColor and fillPaint get the resource fill
        // color, and strokePaint gets the resource outline color.
        int circleFillColor = getResources().getColor(R.color.player_circle_fill_color);
        int circleOutColor = getResources().getColor(R.color.player_circle_out_color);
        this.defaultColor = circleFillColor;
        this.strokeColor = shadeColor(color, -10);
        fillPaint.setColor(circleFillColor);
        // Shadow with blur radius 4, offset 0.5dp right and 0.5dp down, in the outline color.
        fillPaint.setShadowLayer(4, SystemUtils.dipToPx(0.5f), SystemUtils.dipToPx(0.5f), circleOutColor);
        strokePaint.setColor(circleOutColor);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pressed, this, 556825330674229L).isSupported) {
            return;
        }
        super.setPressed(pressed);
    }
}

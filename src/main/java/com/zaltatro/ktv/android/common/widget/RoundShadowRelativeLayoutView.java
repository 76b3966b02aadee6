/*
 * A RelativeLayout that paints a rounded rectangle behind its children in dispatchDraw, with an
 * optional vertical gradient, border and blurred outer shadow. setShadow turns the fill paint into
 * an outer blur, insets the rectangle so the blur fits inside the view, and lets a second paint
 * fill the shape's interior. breathingAnim pulses that blur radius over time. Setters mostly
 * change paint state and invalidate.
 */
package com.zaltatro.ktv.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 圆角阴影背景
 *
 */
public class RoundShadowRelativeLayoutView extends RelativeLayout {
    /**
     * Length of the whole breathing animation, in milliseconds.
     */
    private static final int ANIM_DURATION = 5000;
    protected Paint mPaint;   //填充矩形的画笔
    protected Paint mPaint2;  //阴影模式下填充背景的画笔
    private Paint mBorderPaint;
    /**
     * Corner radius; it defaults to 6 dp when ktv_rxy is absent.
     */
    float rx;
    RectF rect = new RectF();
    /**
     * defaultRadios is the blur radius set by setShadow; breathingAnim starts and ends at it.
     */
    private int normalColor, defaultRadios;
    /**
     * Filled by setGradientColor. The shader built from them is cached on first draw, so the
     * colors must be set before then to take effect.
     */
    private int[] colors = new int[2];      // 绘制用渐变的颜色
    private float[] positions = new float[2];   // 渐变的位置
    private LinearGradient shader;
    private boolean isShadow,isGradientColor;
    /**
     * Inset of the rectangle from the top-left edges, mirrored on the right and bottom; setShadow
     * sets it.
     */
    private float startLeft = 0, startTop = 0;
    /**
     * Extra inset added beyond the spread, and the amount the breathing peak exceeds
     * defaultRadios.
     */
    private int magnifyingShadow = 2;
    private boolean isFillShadow = true;

    public RoundShadowRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_RoundRectView);
        normalColor = a.getColor(R.styleable.ktv_RoundRectView_ktv_normal_color,
                Color.parseColor("#ffffff"));
        isGradientColor = a.getBoolean(R.styleable.ktv_RoundRectView_ktv_is_gradient_color, false);
        a.recycle();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_PloodView);
        rx = typedArray.getDimension(R.styleable.ktv_PloodView_ktv_rxy, DeviceInfoUtils.dpToPx(context, 6.0F));
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(normalColor);
        mPaint2 = new Paint();
    }

    public void breathingAnim() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228363411459097L).isSupported)
            return;
        // With spread 8 and magnifyingShadow 2 the radius runs 8, 2, 10, 2, 10, 2, 10, 8 across
        // the 5000 ms, giving three pulses.
        float magnifyingShadow2 = magnifyingShadow + defaultRadios;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(defaultRadios, 2, magnifyingShadow2, 2, magnifyingShadow2, 2, magnifyingShadow2, defaultRadios);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A new BlurMaskFilter is set on every frame, because a mask filter's radius
                // cannot be changed after it is created.
                mPaint.setMaskFilter(new BlurMaskFilter((Float) animation.getAnimatedValue(), BlurMaskFilter.Blur.OUTER));
                invalidate();
            }
        });
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.start();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 228367706426394L).isSupported)
            return;
        int height = getHeight();
        int width = getWidth();
        float left = rect.left = startLeft;           //左边
        float top = rect.top = startTop;             //头部
        // Equal insets on all sides: for width 200 and startLeft 10, the rectangle spans 10 to
        // 190.
        float right = width - left;        //右边
        float bottom = height - top;    //底部

        // The shader runs top to bottom over the full height and is built only once the view has a
        // positive height.
        if (isGradientColor && shader == null && getHeight() > 0)
            shader = new LinearGradient(0F, 0f, 0F, height, colors, positions, Shader.TileMode.REPEAT);
        if (isGradientColor && shader != null) {
            // With a shadow, the gradient goes to mPaint2 so that mPaint keeps a plain color for
            // its blur.
            if (!isShadow)
                mPaint.setShader(shader);
            else if (mPaint2 != null)
                mPaint2.setShader(shader);
        }
        rect.bottom = bottom;
        rect.right = right;
        // Paint order: fill or blur, then border, then the interior fill, then the children via
        // super.
        canvas.drawRoundRect(rect, rx, rx, mPaint);
        if (mBorderPaint != null)
            canvas.drawRoundRect(rect, rx, rx, mBorderPaint);
        // Blur.OUTER draws nothing inside the shape, so this pass gives the shadowed box its
        // interior color.
        if (isShadow && mPaint2 != null && isFillShadow) {
            rect.left = left;           //左边
            rect.top = top;             //头部
            rect.right = right;        //右边
            rect.bottom = bottom;    //底部
            canvas.drawRoundRect(rect, rx, rx, mPaint2);
        }
        // Called last so the children draw over the background.
        super.dispatchDraw(canvas);
    }

    public void setBorderColorAndSize(int borderColor, int borderSize) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(borderColor, borderSize, this, 228341936622108L).isSupported) {
            // The border paint is created on first use and reused afterward.
            if (mBorderPaint == null) {
                mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBorderPaint.setStyle(Paint.Style.STROKE);
            }
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(borderSize);
            invalidate();
        }
    }

    public void setGradientColor(int startColor, int endColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(startColor, endColor, this, 228333346687514L).isSupported)
            return;
        colors[0] = startColor;
        // Two gradient stops, one at the top (0) and one at the bottom (1).
        positions[0] = 0;
        colors[1] = endColor;
        positions[1] = 1;
        invalidate();
    }

    public void setMagnifyingShadow(int magnifyingShadow) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(magnifyingShadow, this, 228354821523999L).isSupported) {
            // Takes effect on the next setShadow or breathingAnim; nothing is redrawn here.
            this.magnifyingShadow = magnifyingShadow;
        }
    }

    public void setNoShadowBgColor(int color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 228337641654811L).isSupported)
            return;
        // Sets the solid interior color drawn over a shadowed shape when isFillShadow is true.
        mPaint2.setStyle(Paint.Style.FILL);
        mPaint2.setColor(color);
        invalidate();
    }

    public void setNormalColor(int colorId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(colorId, this, 228346231589405L).isSupported)
            return;
        normalColor = colorId;
        mPaint.setColor(colorId);
        invalidate();
    }

    public void setRxy(float rx) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rx, this, 228329051720217L).isSupported)
            return;
        this.rx = rx;
        invalidate();
    }

    public void setShadow(int color, int spread) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(color, spread, this, 228350526556702L).isSupported) {
            // Fills the interior by default.
            setShadow(color, spread, true);
        }
    }

    public void setShadow(int color, int spread, boolean isFillShadow) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(color, spread, isFillShadow, this, 228359116491800L).isSupported)
            return;
        // The shadow color replaces the fill color, because with Blur.OUTER mPaint draws only the
        // blur outside the shape.
        this.normalColor = color;
        mPaint.setColor(color);
        defaultRadios = spread;
        isShadow = true;
        mPaint.setStyle(Paint.Style.FILL);
        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Leaves room for the blur and its breathing peak; for example, spread 8 with
        // magnifyingShadow 2 insets each side by 10.
        startLeft = spread + magnifyingShadow;
        startTop = spread + magnifyingShadow;
        this.isFillShadow = isFillShadow;
        // A spread of 0 or less removes the blur.
        if (spread > 0) {
            mPaint.setMaskFilter(new BlurMaskFilter(spread, BlurMaskFilter.Blur.OUTER));
        } else
            mPaint.setMaskFilter(null);
        invalidate();
    }
}

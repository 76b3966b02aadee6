/*
 * A TextView that paints a rounded-rectangle background behind its text through a RoundBgHelper,
 * which holds the radius, fill, stroke and gradient state. The constructor reads three styleable
 * sets, configures the helper, then applies named skin colors last so they override the XML
 * colors. onLayout sizes the helper's path, onDraw paints it before the text, and
 * drawableStateChanged swaps text and background colors between normal and pressed looks. When
 * SwordSwitches.switches3 is non-null and SwordProxy reports a call as supported, most methods
 * skip their own body.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import resids.ColorRes;
import skin.custom.SkinManager;

/**
 * 圆角TextView
 *
 */
 public class RoundRectTextView extends TextView implements ISkinViewUpdate {
    /**
     * Sentinel compared against skin lookups in checkSkinColor; a lookup equal to it makes the
     * view fall back to its XML colors.
     */
    private int transparentColor = getResources().getColor(ColorRes.transparent);
    /**
     * Passed to SkinColorUtil.replaceAlpha to derive every press color that is not given
     * explicitly.
     */
    private static final float TRANSPARENCY = 0.6f;
    /**
     * 0 means unset: drawableStateChanged calls setTextColor only for non-zero values, so a color
     * of exactly 0 can never be applied here.
     */
    private int normalTextColor;
    private int pressTextColor;
    private boolean isTouchEnableStyle = true;
    private String strSkinNormalColor;
    private String strSkinPresssColor;
    private int normalColor;
    private int pressColor;
    /**
     * When true, checkSkinColor derives the press color from the normal color after both skin
     * lookups, overriding any press skin color.
     */
    private boolean pressSkinColorIsNormalSkingColorAlpha = false;
    /**
     * Snapshot of the XML-resolved colors, restored when a skin lookup yields transparent.
     */
    private int defaultBgColor;
    private int defaultPressColor;
    private float strokeWidth;// 边框宽度
    private boolean isNoFill;
    /**
     * In no-fill mode: true keeps the helper unfilled in every state; false fills it only while
     * pressed.
     */
    private boolean mAwayNoFill = true;
    private RoundBgHelper roundBgHelper = new RoundBgHelper();
    private boolean drawStroke;
    private int drawStrokeColor;
    private boolean isBold;
    /**
     * Corner radius from ktv_rxy; the fallback of 10 is raw pixels, because getDimension returns
     * pixels.
     */
    float rx;

    public void setNoFillStyle(boolean isNoFill) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(isNoFill, this, 230244607162399L).isSupported) {
            // Reuses the current stroke width so only the fill flag changes.
            setNoFillStyle(isNoFill, strokeWidth);
        }
    }

    public void setNormalColor(int colorId, int colorPress) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(colorId, colorPress, this, 230231722260508L).isSupported) {
            // Only pressColor is stored in a field; colorId goes straight to the helper.
            this.pressColor = colorPress;
            if (roundBgHelper != null) {
                roundBgHelper.setColor(colorId, colorPress);
            }
            invalidate();
        }
    }

    public void setNoFillStyle(boolean isNoFill, float strokeWidth) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(isNoFill, strokeWidth, this, 230253197097497L).isSupported) {
            this.strokeWidth = strokeWidth;
            this.isNoFill = isNoFill;
            if (roundBgHelper != null) {
                roundBgHelper.setNoFillStyle(isNoFill, strokeWidth);
            }
            invalidate();
        }
    }

    public void setNormalColor(int colorId) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(colorId, this, 230240312195102L).isSupported) {
            this.normalColor = colorId;
            // A normal color of 0 keeps the previous pressColor instead of deriving one.
            if (normalColor != 0)
                this.pressColor = SkinColorUtil.replaceAlpha(normalColor, TRANSPARENCY);
            setNormalColor(normalColor, pressColor);
        }
    }

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_RoundRectView);
        normalColor = a.getColor(R.styleable.ktv_RoundRectView_ktv_normal_color,
                Color.parseColor("#FF5336"));
        pressColor = a.getColor(R.styleable.ktv_RoundRectView_ktv_press_color,
                SkinColorUtil.replaceAlpha(normalColor, TRANSPARENCY));
        defaultBgColor = normalColor;
        defaultPressColor = pressColor;
        isTouchEnableStyle = a.getBoolean(R.styleable.ktv_RoundRectView_ktv_touch_style_enable, true);
        strSkinNormalColor = a.getString(R.styleable.ktv_RoundRectView_ktv_normal_skin_color);
        strSkinPresssColor = a.getString(R.styleable.ktv_RoundRectView_ktv_press_skin_color);
        pressSkinColorIsNormalSkingColorAlpha = a.getBoolean(R.styleable.ktv_RoundRectView_ktv_press_skin_color_is_normal_color_per, false);

        drawStroke = a.getBoolean(R.styleable.ktv_RoundRectView_ktv_round_draw_stroke, false);
        drawStrokeColor = a.getColor(R.styleable.ktv_RoundRectView_ktv_round_stroke_color, 0);
        isBold = a.getBoolean(R.styleable.ktv_RoundRectView_ktv_text_fake_bold, false);
        // Kept as a local because it is only handed to the helper below.
        boolean isFillHorizontalGradientCOlor=a.getBoolean(R.styleable.ktv_RoundRectView_ktv_is_btn_gradient, false);

        a.recycle();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_PloodView);
        rx = typedArray.getDimension(R.styleable.ktv_PloodView_ktv_rxy, 10);
        typedArray.recycle();

        TypedArray typedArray2 = context.obtainStyledAttributes(attrs, R.styleable.ktv_round_text);
        // The default stroke is 1 dp converted to pixels.
        strokeWidth = typedArray2.getDimension(R.styleable.ktv_round_text_ktv_strokeWidth, SystemUtils.dipToPxWith(getContext(), 1.0F));
        // The attribute says "has fill", so it is inverted; an absent attribute means filled.
        isNoFill = !typedArray2.getBoolean(R.styleable.ktv_round_text_ktv_hasFill, true);
        roundBgHelper.mFillStartColor = typedArray2.getColor(R.styleable.ktv_round_text_ktv_fillStartColor, 0);
        roundBgHelper.mFillEndColor = typedArray2.getColor(R.styleable.ktv_round_text_ktv_fillEndColor, 0);
        // A gradient color of 0 counts as unset, so no press variant is derived for it.
        if (roundBgHelper.mFillStartColor != 0)
            roundBgHelper.mFillStartPressColor = SkinColorUtil.replaceAlpha(roundBgHelper.mFillStartColor, TRANSPARENCY);
        if (roundBgHelper.mFillEndColor != 0)
            roundBgHelper.mFillEndPressColor = SkinColorUtil.replaceAlpha(roundBgHelper.mFillEndColor, TRANSPARENCY);
        typedArray2.recycle();

        roundBgHelper.setRadius(rx);
        roundBgHelper.setColor(normalColor, pressColor);
        roundBgHelper.setNoFillStyle(isNoFill, strokeWidth);
        roundBgHelper.setDrawStroke(drawStroke, strokeWidth, drawStrokeColor);
        roundBgHelper.setGradientFromLeftToRight(isFillHorizontalGradientCOlor);
        // Bold is applied only when the stroke is also drawn.
        if (isBold && drawStroke) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Runs after the helper is configured so skin colors replace the XML colors just passed to
        // it.
        checkSkinColor();
    }

    private void checkSkinColor() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230270376966685L).isSupported) {
            return;
        }
        if (strSkinNormalColor != null) {
            // A missing skin color comes back as transparent; for example, a skin without this
            // name resets normalColor to defaultBgColor rather than painting transparent.
            int skinNormalColor = SkinManager.getInstance().getColor(strSkinNormalColor, ColorRes.transparent);
            if (skinNormalColor != transparentColor) {
                this.normalColor = skinNormalColor;
            } else {
                this.normalColor = defaultBgColor;
            }
        }
        if (strSkinPresssColor != null) {
            int skinPresssColor = SkinManager.getInstance().getColor(strSkinPresssColor, ColorRes.transparent);
            if (skinPresssColor != transparentColor) {
                this.pressColor = skinPresssColor;
            } else {
                this.pressColor = defaultPressColor;
            }
        }
        if (pressSkinColorIsNormalSkingColorAlpha) {
            this.pressColor = SkinColorUtil.replaceAlpha(normalColor, TRANSPARENCY);
        }
        // Does not invalidate; callers such as updateSkin redraw afterward.
        roundBgHelper.setColor(normalColor, pressColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 230274671933982L).isSupported) {
            super.drawableStateChanged();
            boolean drawablePressState = false;
            // Focus and selection count as pressed, so focused or selected views show the press
            // colors too.
            if (isPressed() || isFocused() || isSelected()) {
                drawablePressState = true;
                if (pressTextColor != 0)
                    setTextColor(pressTextColor);
                if (isTouchEnableStyle && roundBgHelper != null) {
                    // The helper receives a synthetic ACTION_DOWN or ACTION_UP instead of the real
                    // touch event, keeping it in step with the drawable state.
                    roundBgHelper.onTouchEvent(this, MotionEvent.ACTION_DOWN);
                }
            } else {
                if (normalTextColor != 0)
                    setTextColor(normalTextColor);
                if (isTouchEnableStyle && roundBgHelper != null) {
                    roundBgHelper.onTouchEvent(this, MotionEvent.ACTION_UP);
                }
            }
            if (roundBgHelper != null) {
                // The fill is toggled only for an enabled no-fill view; every other case returns
                // here without invalidating.
                if (!isNoFill || !isEnabled())
                    return;
                if (mAwayNoFill) {
                    roundBgHelper.setNoFillStyle(true, strokeWidth);
                } else
                    roundBgHelper.setNoFillStyle(!drawablePressState, strokeWidth);
                invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background path is painted before super.onDraw so the text lands on top.
        if (roundBgHelper != null)
            roundBgHelper.drawPath(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (roundBgHelper != null)
            roundBgHelper.onLayoutStroke(getWidth(), getHeight(), strokeWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches3 == null) {
            return super.onTouchEvent(event);
        }
        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(event, this, 230278966901279L);
        return proxyResult.isSupported ? (Boolean) proxyResult.result : super.onTouchEvent(event);
    }

    public void setAwayNoFill(boolean mAwayNoFill) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(mAwayNoFill, this, 230248902130200L).isSupported) {
            this.mAwayNoFill = mAwayNoFill;
        }
    }

    /**
     * A null argument keeps the current field value. Nothing is stored when the helper is null,
     * and there is no invalidate.
     */
    public void setColor(Integer normalColor, Integer pressColor) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(normalColor, pressColor, this, 230287556836377L).isSupported) {
            if (roundBgHelper != null) {
                if (normalColor != null)
                    this.normalColor = normalColor;
                if (pressColor != null)
                    this.pressColor = pressColor;
                roundBgHelper.setColor(this.normalColor, this.pressColor);
            }
        }
    }

    public void setFillColor(int startColor, int endColor) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(startColor, endColor, this, 230261787032091L).isSupported) {
            // Writes the helper's gradient fields directly, so the press gradient colors derived
            // in the constructor stay unchanged.
            roundBgHelper.mFillStartColor = startColor;
            roundBgHelper.mFillEndColor = endColor;
            invalidate();
        }
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy4Arg(topLeft, topRight, bottomRight, bottomLeft, this, 230266081999388L).isSupported) {
            roundBgHelper.setRadius(topLeft, topRight, bottomRight, bottomLeft);
            invalidate();
        }
    }

    public void setStateEnable(boolean isEnable, int color) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(isEnable, Integer.valueOf(color), this, 230283261869080L).isSupported) {
            if (roundBgHelper == null) {
                return;
            }
            // Enabled restores the stroke, shader and stored colors; disabled paints both states
            // with the single given color.
            if (isEnable) {
                roundBgHelper.setDrawStroke(true);
                roundBgHelper.setEnableShader(true);
                roundBgHelper.setColor(normalColor, pressColor);
            } else {
                roundBgHelper.setEnableShader(false);
                roundBgHelper.setDrawStroke(false);
                roundBgHelper.setColor(color, color);
            }
            invalidate();
        }
    }

    public void setTextColor(int normalTextColor, int pressTextColor) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(normalTextColor, pressTextColor, this, 230257492064794L).isSupported) {
            this.normalTextColor = normalTextColor;
            this.pressTextColor = pressTextColor;
            // The normal color is shown at once; the press color waits for drawableStateChanged.
            setTextColor(normalTextColor);
            invalidate();
        }
    }

    public void setTouchEnableStyle(boolean isTouchEnableStyle) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(isTouchEnableStyle, this, 230236017227805L).isSupported) {
            this.isTouchEnableStyle = isTouchEnableStyle;
        }
    }

    @Override
    public void updateSkin() {
        // Re-resolves the skin colors, then redraws, because checkSkinColor itself does not
        // invalidate.
        checkSkinColor();
        invalidate();
    }
}

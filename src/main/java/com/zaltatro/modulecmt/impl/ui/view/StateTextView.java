/*
 * Text view that recolors its text and its compound drawables by pressed or activated state each
 * time refreshDrawableState runs. The colors painted come from the cur* values set through
 * setCurNormalColor, setCurPressedColor and setCurActivedColor, which start as black. The color
 * setters and XML color attributes record resource ids and skin keys instead of these values. An
 * optional blend level passes text colors through ThemeColorProvider, and setCmtStateEnable(false)
 * turns all recoloring off.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.res2.StyleableAttrs;

import skin.custom.SkinManager;

import theme.ThemeColorProvider;

public class StateTextView extends TextView {
    /**
     * Resource ids of the state colors; null while unset, and the three text ones are also set
     * back to null by passing -1 to their setter.
     */
    private Integer normalColorId, pressedColorId, activedColorId, backgroundColorId;
    /**
     * Skin keys that SkinManager.getResourceKey returned for the ids above.
     */
    private String normalColor, pressedColor, activedColor, backgroundColor;
    private int alpha = 255;
    /**
     * Alpha for the whole view while pressed; when null, the pressed state recolors text,
     * drawables and background instead of fading the view.
     */
    private Float alphaPressed = null;

    /**
     * Colors that refreshDrawableState actually applies for each state; black until the matching
     * setCur* call.
     */
    private int curNormalColorValue = Color.BLACK;
    private int curPressedColorValue = Color.BLACK;
    private int curActivedColorValue = Color.BLACK;

    /**
     * Background used while pressed without alphaPressed; it starts at 0, a fully transparent
     * color.
     */
    private int pressedBackgroundColor = 0;

    /**
     * 文字颜色的透明度等级，小于 0 时不修改颜色
     */
    private int blendMode = -1;

    /**
     * Leaves the color untouched while blendMode is negative, which is the default when the
     * attribute is absent; only text colors pass through here, because drawables get the raw
     * color.
     */
    private int applyAlpha(int color) {
        if (blendMode < 0) {
            return color;
        }
        return ThemeColorProvider.applyAlphaLevel(color, blendMode);
    }


    /**
     * Reads no attributes, so every default stays: recoloring on, no blend level, no pressed
     * alpha.
     */
    public StateTextView(Context context) {
        super(context);
    }

    public StateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public StateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);

    }

    /**
     * A null AttributeSet or TypedArray leaves all defaults; the early returns come before
     * anything needs recycling, and the array is recycled once all values are read.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.STATE_TEXT_VIEW);
        if (ta == null) {
            return;
        }
        // A missing attribute keeps the state recoloring on.
        stateEnabled = ta.getBoolean(StyleableAttrs.STATE_ENABLE, true);


        // Resource id 0 means the attribute is absent, so that color stays unset.
        int resId = ta.getResourceId(StyleableAttrs.NORMAL_COLOR, 0);
        if (resId != 0) {
            setNormalColor(resId);
        }

        resId = ta.getResourceId(StyleableAttrs.BACKGROUND_COLOR, 0);
        if (resId != 0) {
            backgroundColorId = resId;
            backgroundColor = SkinManager.getResourceKey(getContext(), backgroundColorId);
            // The background alpha is read only when a background color is given, defaulting to
            // 255.
            alpha = ta.getInteger(StyleableAttrs.BACKGROUND_ALPHA, 255);
        }

        resId = ta.getResourceId(StyleableAttrs.PRESSED_COLOR, 0);
        if (resId != 0) {
            setPressedColor(resId);
        }

        resId = ta.getResourceId(StyleableAttrs.ACTIVED_COLOR, 0);
        if (resId != 0) {
            setActivedColor(resId);
        }

        // -1 marks an absent value, so a pressed alpha of exactly -1 cannot come from XML.
        float alpha_pressed = ta.getFloat(StyleableAttrs.ALPHA_PRESSED, -1f);
        if (alpha_pressed != -1f) {
            setAlphaPressed(alpha_pressed);
        }

        // -1 when absent, which makes applyAlpha return colors unchanged.
        blendMode = ta.getInt(StyleableAttrs.BLEND_MODE, -1);
        ta.recycle();
    }

    public Integer getColorIdNormal() {
        return normalColorId;
    }

    public void setAlphaPressed(Float alphaPressed) {
        this.alphaPressed = alphaPressed;
    }

    /**
     * -1 clears only the id; the skin key from an earlier call stays in normalColor. Any other id
     * is stored and its key fetched from SkinManager.
     */
    public void setNormalColor(int colorIdNormal) {
        if (colorIdNormal == -1) {
            normalColorId = null;
        } else {
            this.normalColorId = colorIdNormal;
            normalColor = SkinManager.getResourceKey(getContext(), normalColorId);
        }

    }

    /**
     * Uses the same -1 convention as setNormalColor.
     */
    public void setPressedColor(int colorIdPressed) {
        if (colorIdPressed == -1) {
            pressedColorId = null;
        } else {
            pressedColorId = colorIdPressed;
            pressedColor = SkinManager.getResourceKey(getContext(), pressedColorId);
        }
    }

    /**
     * Uses the same -1 convention as setNormalColor.
     */
    public void setActivedColor(int colorIdActived) {
        if (colorIdActived == -1) {
            activedColorId = null;
        } else {
            activedColorId = colorIdActived;
            activedColor = SkinManager.getResourceKey(getContext(), activedColorId);
        }

    }

    private boolean stateEnabled = true;

    /**
     * false makes refreshDrawableState skip every color, alpha and background change and run only
     * the base implementation.
     */
    public void setCmtStateEnable(boolean enable) {
        stateEnabled = enable;
    }

    public void setCurNormalColor(int color) {
        curNormalColorValue = color;
    }

    public void setCurPressedColor(int color) {
        curPressedColorValue = color;
    }

    public void setCurActivedColor(int color) {
        curActivedColorValue = color;
    }

    /**
     * 修改该 textview 上所有图标的颜色
     */
    private void setDrawalbeColorFilterWithColor(int color) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null && drawables.length > 0) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    // getCompoundDrawables returns the left, top, right and bottom slots; empty
                    // slots are null and skipped, and each filled one gets SkinManager's filter
                    // for the color.
                    drawable.setColorFilter(SkinManager.getInstance().getColorFilter(color));
                }
            }
        }
    }

    /**
     * Pressed wins over activated, activated over normal. Pressed with alphaPressed only fades the
     * view and returns before super.refreshDrawableState is reached. The activated and normal
     * branches reset alpha to 1 and the background to 0, undoing an earlier pressed fade or
     * pressed background.
     */
    @Override
    public void refreshDrawableState() {
        if (stateEnabled) {
            if (isPressed()) {
                if (alphaPressed != null) {
                    setAlpha(alphaPressed);
                    return;
                } else {
                    setTextColor(applyAlpha(curPressedColorValue));
                    setDrawalbeColorFilterWithColor(curPressedColorValue);
                    setBackgroundColor(pressedBackgroundColor);
                }
            } else if (isActivated()) {
                setTextColor(applyAlpha(curActivedColorValue));
                setDrawalbeColorFilterWithColor(curActivedColorValue);
                setAlpha(1F);
                setBackgroundColor(0);
            } else {
                setTextColor(applyAlpha(curNormalColorValue));
                setDrawalbeColorFilterWithColor(curNormalColorValue);
                setAlpha(1F);
                setBackgroundColor(0);
            }
        }

        super.refreshDrawableState();
    }

}

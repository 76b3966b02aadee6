/*
 * Text view that tints its compound icons with a selectable skin color, the headline text color by
 * default, optionally made translucent. It can also dim the whole view while pressed, focused or
 * selected. refreshColors takes a snapshot of the drawables and builds the filter;
 * applyColorFilter sets that filter, or clears it when changeDrawableColor is false. updateSkin
 * runs both. drawableStateChanged reapplies only the stored filter, without rereading the
 * drawables or the color.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

/**
 * 一个自定义的TextView,可以设置左右上下四个位置的icon
 */
public class SkinTextWithDrawable extends TextView implements ISkinViewUpdate {

    private ColorFilter colorFilter;
    private Drawable[] compoundDrawables;

    /**
     * default color type
     */
    public SkinColorKey colorType = SkinColorKey.HEADLINE_TEXT;

    private boolean changeDrawableColor = true;
    private boolean enableAlpha = false;
    /**
     * Only values strictly between 0 and 1 change the color; 0, 1 or any value outside that range
     * keep the skin color's own alpha.
     */
    private float colorAlpha = 1f;


    public SkinTextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTextWithDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorAlpha(float colorAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorAlpha, this, 538094978017332L).isSupported) {
            return;
        }
        // Only stored; it takes effect at the next updateSkin.
        this.colorAlpha = colorAlpha;
    }

    /**
     * 设置图标的颜色类型
     */
    public void setSkinColorType(SkinColorKey colorType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorType, this, 538099272984629L).isSupported) {
            return;
        }
        this.colorType = colorType;
        updateSkin();
    }

    public void setChangeDrawableColor(boolean changeDrawableColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(changeDrawableColor, this, 538103567951926L).isSupported) {
            return;
        }
        // Only stored; it takes effect at the next applyColorFilter, from a state change or a skin
        // update.
        this.changeDrawableColor = changeDrawableColor;
    }

    @Override
    public void updateSkin() {
        refreshColors();
        applyColorFilter();
    }

    private void refreshColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538107862919223L).isSupported) {
            return;
        }
        compoundDrawables = getCompoundDrawables();
        int color = SkinManager.getInstance().getColor(colorType);
        if (colorAlpha > 0f && colorAlpha < 1f) {
            // For example, colorAlpha 0.5 makes SkinColorUtil.replaceAlpha swap the color's alpha
            // before the filter is built.
            color = SkinColorUtil.replaceAlpha(color, colorAlpha);
        }
        colorFilter = SkinManager.getInstance().getColorFilter(color);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(left, top, right, bottom, this, 538120747821618L).isSupported) {
            return;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updateSkin();
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538116452854321L).isSupported) {
            return;
        }
        if (compoundDrawables == null) {
            return;
        }
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                // Passing null clears any earlier filter, so turning changeDrawableColor off
                // brings back the icons' own colors at the next apply.
                drawable.mutate().setColorFilter(changeDrawableColor ? colorFilter : null);
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538112157887024L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Runs after the base state handling, using the drawable snapshot from the last
        // refreshColors.
        applyColorFilter();
        if (enableAlpha) {
            setAlpha(isPressed() || isFocused() || isSelected() ? 0.3f : 1.0f);
        }
    }

    public void setEnableAphpa(boolean enableAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enableAlpha, this, 538090683050035L).isSupported) {
            return;
        }
        // Only the flag is stored; the view alpha changes at the next drawable state change.
        this.enableAlpha = enableAlpha;
        invalidate();
    }
}

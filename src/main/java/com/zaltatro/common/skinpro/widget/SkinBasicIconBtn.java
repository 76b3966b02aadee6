/*
 * Image button that switches between a normal and a pressed colour filter depending on whether it
 * is pressed, selected or focused. updateColorFilter resolves the two public colour keys into
 * cached filters, defaulting to BASIC_WIDGET and COMMON_WIDGET, and updateAlpha picks one filter
 * for the current state. updateSkin runs those two in that order, and drawableStateChanged reruns
 * only updateAlpha, and only while refreshOnStateChanged is true. setColorTypes builds the filters
 * from the keys it is given without storing them, so the next updateSkin goes back to
 * normalColorType and pressedColorType.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.zaltatro.common.accessibility.widget.AccessibilityImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBasicIconBtn extends AccessibilityImageButton implements ISkinViewUpdate {

    /**
     * When false, state changes leave the current filter in place;
     * setRefreshOnDrawableStateChanged sets it.
     */
    private boolean refreshOnStateChanged;
    private ColorFilter normalColorFilter;
    /**
     * Public skin keys; null falls back to the defaults in updateColorFilter.
     */
    public SkinColorKey normalColorType;
    private ColorFilter pressedColorFilter;
    public SkinColorKey pressedColorType;
    private ColorFilter alternateNormalFilter;
    private ColorFilter alternatePressedFilter;
    private boolean usePrimaryFilters;

    public SkinBasicIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshOnStateChanged = true;
        this.usePrimaryFilters = true;
    }

    public SkinBasicIconBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.refreshOnStateChanged = true;
        this.usePrimaryFilters = true;
    }

    /**
     * Sets a colour filter, not alpha, chosen from the current state and taken from the cached
     * filters. Both filters are null until updateColorFilter or setColorTypes has run.
     */
    public void updateAlpha() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539727065614384L).isSupported;
        if (needLock) {
            return;
        }
        if (this.usePrimaryFilters) {
            if (isPressed() || isSelected() || isFocused()) {
                setColorFilter(this.pressedColorFilter);
            } else {
                setColorFilter(this.normalColorFilter);
            }
        } else if (isPressed() || isSelected() || isFocused()) {
            setColorFilter(this.alternatePressedFilter);
        } else {
            setColorFilter(this.alternateNormalFilter);
        }
    }

    /**
     * Reads the keys on every call, so a key assigned between skin updates takes effect at the
     * next updateSkin.
     */
    public void updateColorFilter() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539722770646583L).isSupported;
        if (needLock) {
            return;
        }
        int normalColor = SkinManager.getInstance().getColor(this.normalColorType == null ? SkinColorKey.BASIC_WIDGET : this.normalColorType);
        int pressedColor = SkinManager.getInstance().getColor(this.pressedColorType == null ? SkinColorKey.COMMON_WIDGET : this.pressedColorType);
        this.normalColorFilter = SkinManager.getInstance().createColorFilter(normalColor);
        this.pressedColorFilter = SkinManager.getInstance().createColorFilter(pressedColor);
    }

    @Override
    public void drawableStateChanged() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539735655548978L).isSupported;
        if (needLock) {
            return;
        }
        super.drawableStateChanged();
        if (this.refreshOnStateChanged) {
            updateAlpha();
        }
    }

    /**
     * skinColorKey is the normal-state key and skinColorKey2 the pressed-state key. The result
     * shows immediately because updateAlpha runs at the end.
     */
    public void setColorTypes(SkinColorKey skinColorKey, SkinColorKey skinColorKey2) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy2Arg(skinColorKey, skinColorKey2, this, 539752835418166L).isSupported;
        if (needLock) {
            return;
        }
        int normalColor = SkinManager.getInstance().getColor(skinColorKey);
        int pressedColor = SkinManager.getInstance().getColor(skinColorKey2);
        this.normalColorFilter = SkinManager.getInstance().createColorFilter(normalColor);
        this.pressedColorFilter = SkinManager.getInstance().createColorFilter(pressedColor);
        updateAlpha();
    }

    public void setRefreshOnDrawableStateChanged(boolean flag) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Boolean.valueOf(flag), this, 539731360581681L).isSupported;
        if (needLock) {
            return;
        }
        this.refreshOnStateChanged = flag;
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        updateColorFilter();
        updateAlpha();
    }
}

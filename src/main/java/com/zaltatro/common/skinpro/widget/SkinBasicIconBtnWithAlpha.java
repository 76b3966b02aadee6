/*
 * Image button that tints its icon with an alpha colour filter built from the BASIC_WIDGET colour
 * and 0.6 at rest, and with the COMMON_WIDGET colour while pressed, selected or focused.
 * updateSkin builds both filters and applies the one that matches the state. drawableStateChanged
 * reapplies from the cache while refreshOnStateChanged is true. Before the first updateSkin both
 * filters are null, so a state change sets a null filter.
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

public class SkinBasicIconBtnWithAlpha extends AccessibilityImageButton implements ISkinViewUpdate {

    /**
     * Turning this off keeps whichever filter was last set until updateSkin runs again.
     */
    private boolean refreshOnStateChanged;
    private ColorFilter normalFilter;
    private ColorFilter pressedFilter;


    public SkinBasicIconBtnWithAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshOnStateChanged = true;
    }

    public SkinBasicIconBtnWithAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.refreshOnStateChanged = true;
    }

    /**
     * Uses only the cached filters and never rebuilds them; loadColorFilters must run first for
     * new skin colours.
     */
    private void applyStateFilter() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538752108023349L).isSupported;
        if (!needLock) {
            if (isPressed() || isSelected() || isFocused()) {
                setColorFilter(this.pressedFilter);
            } else {
                setColorFilter(this.normalFilter);
            }
        }
    }

    private void loadColorFilters() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538747813056052L).isSupported;
        if (needLock) {
            return;
        }
        int basicColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        int commonColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        // Only the rest-state filter is built with the 0.6 alpha argument; the pressed state uses
        // the plain COMMON_WIDGET filter.
        this.normalFilter = SkinManager.getInstance().getAlphaColorFilter(basicColor, 0.6f);
        this.pressedFilter = SkinManager.getInstance().createColorFilter(commonColor);
    }

    @Override
    public void drawableStateChanged() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538760697957943L).isSupported;
        if (needLock) {
            return;
        }
        super.drawableStateChanged();
        if (this.refreshOnStateChanged) {
            applyStateFilter();
        }
    }

    /**
     * Takes effect at the next drawable-state change and does not reapply a filter itself.
     */
    public void setRefreshOnDrawableStateChanged(boolean flag) {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy1Arg(Boolean.valueOf(flag), this, 538756402990646L).isSupported;
        if (needLock) {
            return;
        }
        this.refreshOnStateChanged = flag;
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        loadColorFilters();
        applyStateFilter();
    }
}

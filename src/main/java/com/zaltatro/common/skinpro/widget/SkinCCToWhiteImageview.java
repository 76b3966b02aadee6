/*
 * Tints an ImageView's image with the skin's COMMON_WIDGET color in its normal state and with
 * white while it is pressed, selected or focused. updateSkin builds both color filters through
 * SkinManager and applies the one that matches the current state. drawableStateChanged reapplies
 * the matching filter on every state change.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCCToWhiteImageview extends ImageView implements ISkinViewUpdate {
    /**
     * Both filters stay null until updateSkin first runs. State changes before then pass null to
     * setColorFilter and leave the image untinted.
     */
    private ColorFilter normalColorFilter;
    private ColorFilter pressedColorFilter;

    public SkinCCToWhiteImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCCToWhiteImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539855914634806L).isSupported) {
            if (isPressed() || isSelected() || isFocused()) {
                setColorFilter(pressedColorFilter);
            } else {
                setColorFilter(normalColorFilter);
            }
        }
    }

    private void refreshColorFilters() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539851619667509L).isSupported) {
            int normalColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            normalColorFilter = SkinManager.getInstance().getColorFilter(normalColor);
            pressedColorFilter = SkinManager.getInstance().getColorFilter(0xFFFFFFFF);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539860209602103L).isSupported) {
            super.drawableStateChanged();
            updateColorFilter();
        }
    }

    @Override
    public void updateSkin() {
        // The filters must be rebuilt before one is applied. Otherwise the view would keep the
        // previous skin's color until its next state change.
        refreshColorFilters();
        updateColorFilter();
    }
}

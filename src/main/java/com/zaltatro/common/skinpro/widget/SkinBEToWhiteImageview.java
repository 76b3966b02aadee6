/*
 * Tints an ImageView with the skin's BASIC_WIDGET colour at rest and with white while it is
 * pressed, selected or focused. updateSkin builds both filters and applies the one that matches
 * the current state. drawableStateChanged reapplies from the cached filters on each state change.
 * Until updateSkin has run, both filters are null, so a state change sets a null filter.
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

public class SkinBEToWhiteImageview extends ImageView implements ISkinViewUpdate {

    private ColorFilter skinColorFilter;
    private ColorFilter whiteColorFilter;

    public SkinBEToWhiteImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinBEToWhiteImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chooses a filter from the current state alone and never rebuilds the filters. New skin
     * colours therefore need loadColorFilters to run first, as updateSkin does.
     */
    private void applyStateColorFilter() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539224554433075L).isSupported;
        if (!needLock) {
            if (isPressed() || isSelected() || isFocused()) {
                setColorFilter(this.whiteColorFilter);
            } else {
                setColorFilter(this.skinColorFilter);
            }
        }
    }

    private void loadColorFilters() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539220259465778L).isSupported;
        if (needLock) {
            return;
        }
        int skinColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        this.skinColorFilter = SkinManager.getInstance().createColorFilter(skinColor);
        // -1 is 0xFFFFFFFF, which is opaque white in ARGB.
        this.whiteColorFilter = SkinManager.getInstance().createColorFilter(-1);
    }

    /**
     * Reapplies the filter that matches the state after each drawable-state change, using the
     * filters cached by the last updateSkin.
     */
    @Override
    public void drawableStateChanged() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539228849400372L).isSupported;
        if (needLock) {
            return;
        }
        super.drawableStateChanged();
        applyStateColorFilter();
    }

    @Override
    public void updateSkin() {
        loadColorFilters();
        applyStateColorFilter();
    }
}

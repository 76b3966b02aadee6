/*
 * An image button tinted with the skin's secondary text color. updateSkin builds the filter and
 * applies it, and each drawable state change sets the stored filter again, so the tint is the same
 * in every state.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinSecondaryIcn extends ImageButton implements ISkinViewUpdate {

    /**
     * This stays null until updateSkin first runs, so a state change before then clears the tint.
     */
    private ColorFilter colorFilter;

    public SkinSecondaryIcn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSecondaryIcn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540062073068086L).isSupported) {
            return;
        }
        setColorFilter(this.colorFilter);
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540057778100789L).isSupported) {
            return;
        }
        int textColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        this.colorFilter = SkinManager.getInstance().createColorFilter(textColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540066368035383L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // The filter is set again after super, with no check of pressed or focused state.
        applyColorFilter();
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilter();
    }
}

/*
 * An image view tinted with the skin's secondary text color at rest and with white while pressed,
 * selected or focused. updateSkin builds both filters from the current skin and then applies one.
 * Drawable state changes only choose between the stored filters.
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

public class SkinSTToWhiteImageview extends ImageView implements ISkinViewUpdate {

    /**
     * Both filters stay null until updateSkin first runs, so a state change before then clears the
     * tint.
     */
    private ColorFilter normalFilter;

    private ColorFilter pressedFilter;

    public SkinSTToWhiteImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinSTToWhiteImageview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applyColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538399920699955L).isSupported) {
            return;
        }
        // At rest the normal filter is used; any one of pressed, selected or focused picks the
        // pressed filter.
        setColorFilter((!isPressed() && !isSelected() && !isFocused()) ? this.normalFilter : this.pressedFilter);
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538395625732658L).isSupported) {
            return;
        }
        int normalColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        this.normalFilter = SkinManager.getInstance().createColorFilter(normalColor);
        // -1 is the color int for opaque white, so the pressed tint does not change with the skin.
        this.pressedFilter = SkinManager.getInstance().createColorFilter(-1);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538404215667252L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        applyColorFilter();
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        applyColorFilter();
    }
}

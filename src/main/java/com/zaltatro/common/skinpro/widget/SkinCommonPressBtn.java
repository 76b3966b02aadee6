/*
 * Button whose background tint and text color both come from the skin's SECONDARY_TEXT color.
 * loadSkinColors reads the color and builds the filter, and applyColorState pushes both to the
 * view at construction, on each skin update and on every drawable-state change.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.Button;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommonPressBtn
        extends Button
        implements ISkinViewUpdate {
    private ColorFilter colorFilter;
    private int textColor;

    public SkinCommonPressBtn(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        loadSkinColors();
        applyColorState();
    }

    private void applyColorState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539022690967092L).isSupported) {
            return;
        }
        // The background gets the same filter in every state, and only the text color depends on
        // it.
        getBackground().setColorFilter(this.colorFilter);
        // White text while pressed, selected or focused
        setTextColor(((isPressed()) || (isSelected()) || (isFocused())) ? -1 : this.textColor);
    }

    private void loadSkinColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539018395999795L).isSupported) {
            return;
        }
        this.textColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        SkinManager.getInstance();
        this.colorFilter = SkinManager.createColorFilter(this.textColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539026985934389L).isSupported) {
            return;
        }
        // The super call runs first so that the pressed, selected and focused flags checked in
        // applyColorState reflect the new state.
        super.drawableStateChanged();
        applyColorState();
    }

    @Override
    public void updateSkin() {
        // Colors are reloaded before they are applied, so the button switches to the new skin's
        // SECONDARY_TEXT color at once.
        loadSkinColors();
        applyColorState();
    }
}

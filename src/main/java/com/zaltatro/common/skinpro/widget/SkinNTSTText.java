/*
 * Text view that uses the skin's PRIMARY_TEXT color while pressed, selected or focused, and
 * SECONDARY_TEXT otherwise. The two colors are cached in fields by loadColors, which only
 * updateSkin calls. State changes therefore apply the cached values without reading the skin, and
 * both fields hold 0 until updateSkin first runs.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinNTSTText extends TextView implements ISkinViewUpdate {
    private int secondaryColor;
    private int primaryColor;

    public SkinNTSTText(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public SkinNTSTText(Context paramContext, AttributeSet paramAttributeSet,
                        int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    private void updateTextColor() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 538962561423926L).isSupported) {
            return;
        }
        if ((isPressed()) || (isSelected()) || (isFocused())) {
            setTextColor(primaryColor);
        } else {
            setTextColor(secondaryColor);
        }
    }

    private void loadColors() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 538953971489332L).isSupported) {
            return;
        }
        secondaryColor = SkinManager.getInstance()
                .getColor(SkinColorKey.SECONDARY_TEXT);
        primaryColor = SkinManager.getInstance()
                .getColor(SkinColorKey.PRIMARY_TEXT);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 538958266456629L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        updateTextColor();
    }

    @Override
    public void updateSkin() {
        // Colors must be loaded before updateTextColor, which only reads the cached fields.
        loadColors();
        updateTextColor();
    }
}

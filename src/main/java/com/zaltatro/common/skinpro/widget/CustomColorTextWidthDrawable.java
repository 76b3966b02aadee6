/*
 * Skinnable text view with a drawable that keeps the two colours last given to setColors and
 * applies them again on updateSkin. It dims to 0.3 alpha whenever it is pressed, selected or
 * focused.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CustomColorTextWidthDrawable extends AbsSkinBaseTextWithDrawable {
    public CustomColorTextWidthDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomColorTextWidthDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539619691429943L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        setAlpha((isPressed()) || (isSelected()) || (isFocused()) ? 0.3F : 1.0F);
    }

    public void setColors(int textColor, int normalColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(textColor, normalColor, this, 539623986397744L).isSupported) {
            return;
        }
        this.textColor = textColor;
        this.normalColor2 = normalColor;
        setTextColor(textColor);
        // The second colour goes to the base class through setmNormalColor, and normalColor2 keeps
        // a copy for updateSkin.
        setmNormalColor(normalColor);
    }

    @Override
    public void updateSkin() {
        // Reapplies the stored values instead of reading the skin, so the colours change only
        // through setColors; before any setColors call, both stored values are 0.
        setColors(this.textColor, this.normalColor2);
    }

    private int textColor;
    private int normalColor2;
}

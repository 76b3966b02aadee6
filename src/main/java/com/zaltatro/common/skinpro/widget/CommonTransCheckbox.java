/*
 * Checkbox that dims itself on every drawable-state change: while pressed, focused or selected its
 * alpha becomes pressedAlpha, otherwise 1.0, and the public canAlpha field switches this behaviour
 * off.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CommonTransCheckbox extends CheckBox {
    public CommonTransCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTransCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539714180711989L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Values from setPressedAlpha or setCanAlpha apply only at the next state change; with
        // canAlpha false, the last alpha set here stays in place.
        if (canAlpha)
            setAlpha((isPressed()) || (isFocused()) || (isSelected()) ? this.pressedAlpha : 1.0F);
    }

    public void setCanAlpha(boolean canAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canAlpha, this, 539705590777395L).isSupported) {
            return;
        }
        this.canAlpha = canAlpha;
    }

    public void setPressedAlpha(float pressedAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pressedAlpha, this, 539709885744692L).isSupported) {
            return;
        }
        this.pressedAlpha = pressedAlpha;
    }

    public boolean canAlpha = true;
    private float pressedAlpha = 0.3F;
}

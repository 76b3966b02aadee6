/*
 * A LinearLayout that dims to 30% of the alpha captured at construction while pressed, selected or
 * focused. setNoAlphaWhileTouching(true) stops state changes from updating the alpha, but the
 * setter itself recomputes the alpha once from the current state. updateSkin is empty.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedTransLinearLayout extends LinearLayout implements ISkinViewUpdate {
    float originalAlpha;
    private boolean noAlphaWhileTouching = false;

    public KGPressedTransLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Read after the super constructor, so an alpha from XML becomes the baseline that the 0.3
        // factor scales.
        this.originalAlpha = getAlpha();
    }

    public KGPressedTransLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.originalAlpha = getAlpha();
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555798833475126L).isSupported) {
            return;
        }
        float f;
        float f2 = this.originalAlpha;
        if (isPressed() || isSelected() || isFocused()) {
            // Example: a baseline of 0.6 gives 0.18 while pressed.
            f = 0.3f * f2;
        } else {
            f = this.originalAlpha;
        }
        setAlpha(f);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555803128442423L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // With the flag set, the alpha stays at whatever value was last applied.
        if (!this.noAlphaWhileTouching) {
            updateAlpha();
        }
    }

    public void setNoAlphaWhileTouching(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555807423410224L).isSupported) {
            return;
        }
        this.noAlphaWhileTouching = z;
        // Runs regardless of the new value, so setting the flag while pressed applies the dimmed
        // alpha once and then holds it.
        updateAlpha();
    }

    @Override
    public void updateSkin() {
    }
}

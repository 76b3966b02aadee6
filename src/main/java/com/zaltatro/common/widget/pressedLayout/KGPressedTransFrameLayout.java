/*
 * A FrameLayout that dims to 30% of its starting alpha while pressed, selected or focused, and
 * restores that alpha otherwise. The alpha is recomputed on each drawable state change. updateSkin
 * does nothing.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedTransFrameLayout extends FrameLayout implements ISkinViewUpdate {
    /**
     * Captured once, after the super constructor has applied XML attributes; alpha changes made
     * later elsewhere are not picked up.
     */
    float originalAlpha = getAlpha();

    public KGPressedTransFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KGPressedTransFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555854668050995L).isSupported) {
            return;
        }
        float f;
        float f2 = this.originalAlpha;
        if (isPressed() || isSelected() || isFocused()) {
            // A starting alpha of 1.0 gives 0.3 while pressed; one of 0.5 gives 0.15.
            f = 0.3f * f2;
        } else {
            f = this.originalAlpha;
        }
        setAlpha(f);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555858963018292L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        updateAlpha();
    }

    @Override
    public void updateSkin() {
    }
}

/*
 * A ConstraintLayout that drops to 30% of its starting alpha while pressed, selected or focused,
 * and returns to that alpha otherwise. The alpha is recomputed on every drawable state change.
 * updateSkin is empty, so skin changes do not affect it.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedTransConstraintLayout extends ConstraintLayout implements ISkinViewUpdate {
    /**
     * Field initialisers run right after the super constructor returns, so an alpha set through
     * XML attributes is included; later setAlpha calls by others are not tracked.
     */
    float originalAlpha = getAlpha();

    public KGPressedTransConstraintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KGPressedTransConstraintLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555777358638641L).isSupported) {
            return;
        }
        float f;
        float f2 = this.originalAlpha;
        if (isPressed() || isSelected() || isFocused()) {
            // For example, a starting alpha of 0.8 gives 0.24 while pressed.
            f = 0.3f * f2;
        } else {
            f = this.originalAlpha;
        }
        setAlpha(f);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555781653605938L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        updateAlpha();
    }

    @Override
    public void updateSkin() {
    }
}

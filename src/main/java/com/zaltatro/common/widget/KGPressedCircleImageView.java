/*
 * Dims a circular image to 30% opacity while it is pressed, focused or selected.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedCircleImageView extends CircleImageView {
    public KGPressedCircleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KGPressedCircleImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 551082959313972L).isSupported) {
            super.drawableStateChanged();
            // The view is fully opaque only when none of the three states holds; any single one of
            // them sets alpha to 0.3.
            setAlpha(!isPressed() && !isFocused() && !isSelected() ? 1.0f : 0.3f);
        }
    }
}

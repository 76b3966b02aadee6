/*
 * A text view whose alpha follows its state: 0.3 while pressed, selected or focused, and 0.6
 * otherwise, recomputed on every drawable state change.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGBasicTransTextView extends TextView {
    public KGBasicTransTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGBasicTransTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 541771470077492L).isSupported) {
            // Even at rest the text never reaches full opacity; 0.6 is its baseline.
            setAlpha((isPressed() || isSelected() || isFocused()) ? 0.3F : 0.6F);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 541775765044789L).isSupported) {
            super.drawableStateChanged();
            updateAlpha();
        }
    }
}

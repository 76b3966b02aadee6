/*
 * A pressed-state layout that gives feedback through opacity alone: fully opaque normally, and
 * pressAlpha (0.3 unless changed) when pressed, selected or focused. updateState replaces the base
 * implementation outright and does not call super, and setEnable only stores the flag.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedWhitePressTransRelativeLayout extends AbsPressedReLayout {


    /**
     * Alpha for the pressed, selected or focused state; 0.3 leaves the view 30% opaque.
     */
    private float pressAlpha = 0.3f;

    @SuppressLint({"NewApi"})
    public KGPressedWhitePressTransRelativeLayout(Context paramContext, AttributeSet paramAttributeSet,
                                                  int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public KGPressedWhitePressTransRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }


    @Override
    public void updateState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555785948573235L).isSupported) {
            return;
        }
        // Any one of the three states switches to pressAlpha; only when none holds is full opacity
        // restored.
        if (!isPressed() && !isSelected() && !isFocused()) {
            setAlpha(1f);
        } else {
            setAlpha(pressAlpha);
        }
    }

    public void setDefaultPressAlpha(float alpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 555794538507829L).isSupported) {
            return;
        }
        // The value is only stored here; it shows on screen the next time updateState runs.
        pressAlpha = alpha;
    }


    @Override
    public void setEnable(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 555790243540532L).isSupported) {
            return;
        }
        this.enabled = enable;
    }
}

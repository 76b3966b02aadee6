/*
 * Dims this TextView to 0.3 alpha whenever it is pressed, focused or selected and restores full
 * opacity otherwise, re-checked on each drawable-state change after the base class has updated its
 * drawables.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StateTextView extends TextView {
    public StateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 419072844073004L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Alpha is written on every change, so dropping the last of the three states brings it
        // back to 1.
        float alpha = 1f;
        if (isPressed() || isFocused() || isSelected()) {
            alpha = 0.3f;
        }
        setAlpha(alpha);
    }
}

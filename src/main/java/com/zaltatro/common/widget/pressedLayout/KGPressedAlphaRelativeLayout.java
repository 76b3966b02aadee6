/*
 * Dims a RelativeLayout while it is pressed, selected or focused. The base drawableStateChanged
 * calls updateState on each state change while enabled, and updateState sets alpha to pressedAlpha
 * (0.3 by default) or normalAlpha (1.0). setEnable(false) stops these updates, so the alpha last
 * set stays in place. The touch overrides hand events to the platform unless the SwordProxy hook
 * answers them.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedAlphaRelativeLayout extends AbsPressedReLayout {
    /**
     * Alpha while pressed, selected or focused; the setters only store values, so a change applies
     * at the next state change.
     */
    private float pressedAlpha;
    private float normalAlpha;

    @SuppressLint({"NewApi"})
    public KGPressedAlphaRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.pressedAlpha = 0.3f;
        this.normalAlpha = 1.0f;
    }

    public KGPressedAlphaRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pressedAlpha = 0.3f;
        this.normalAlpha = 1.0f;
    }

    @Override
    public void updateState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555889027789875L).isSupported) {
            return;
        }
        super.updateState();
        // Any one of the three states is enough: with the defaults, a selected but unpressed
        // layout gets 0.3, and one in none of them gets 1.0.
        setAlpha((isPressed() || isSelected() || isFocused()) ? this.pressedAlpha : this.normalAlpha);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(motionEvent, this, 555906207659063L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(motionEvent, this, 555910502626864L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setEnable(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555893322757172L).isSupported) {
            return;
        }
        // Disabling while pressed leaves alpha at 0.3 until the layout is enabled again and its
        // state changes.
        this.enabled = z;
    }

    public void setNormalAlpha(float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(f), this, 555897617724469L).isSupported) {
            return;
        }
        // Not applied right away; it takes effect at the next updateState call.
        this.normalAlpha = f;
    }

    public void setPressedAlpha(float f) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(f), this, 555901912691766L).isSupported) {
            return;
        }
        this.pressedAlpha = f;
    }
}

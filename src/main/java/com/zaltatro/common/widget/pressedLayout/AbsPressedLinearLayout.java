/*
 * A LinearLayout base class for pressed-state feedback. On each drawable state change it calls
 * updateState while the public enabled flag is true, and subclasses override updateState to change
 * their look. Here updateState and setEnable only pass through to the SwordProxy hook, and every
 * constructor sets enabled to true.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AbsPressedLinearLayout extends LinearLayout implements IPressedBGTrans {
    /**
     * Public so that subclasses write it directly; false stops drawableStateChanged from reaching
     * updateState.
     */
    public boolean enabled;

    public AbsPressedLinearLayout(Context context) {
        super(context);
        this.enabled = true;
    }

    @SuppressLint({"NewApi"})
    public AbsPressedLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.enabled = true;
    }

    public AbsPressedLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.enabled = true;
    }

    public void updateState() {
        if (SwordSwitches.switches6 == null) {
            return;
        }
        // The proxy result is ignored; without the switch this method does nothing.
        SwordProxy.proxy0Arg(this, 555940567397943L);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555936272430646L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // While disabled, state changes are skipped, so a subclass keeps whatever look it last
        // applied.
        if (this.enabled) {
            updateState();
        }
    }

    /**
     * Only reaches the hook; subclasses override it to actually store enabled.
     */
    public void setEnable(boolean z) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555944862365744L);
        }
    }
}

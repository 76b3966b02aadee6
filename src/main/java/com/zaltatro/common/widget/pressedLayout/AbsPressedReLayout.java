/*
 * A RelativeLayout base class for pressed-state feedback. On each drawable state change it calls
 * updateState while the public enabled flag is true, and subclasses override updateState to apply
 * their look. Here updateState and setEnable only pass through to the SwordProxy hook.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AbsPressedReLayout extends RelativeLayout implements IPressedBGTrans {
    /**
     * Written directly by subclasses; false blocks the updateState call below.
     */
    public boolean enabled;

    @SuppressLint({"NewApi"})
    public AbsPressedReLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.enabled = true;
    }

    public AbsPressedReLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.enabled = true;
    }

    public void updateState() {
        if (SwordSwitches.switches6 == null) {
            return;
        }
        // The proxy result is discarded; with no switch this is a no-op.
        SwordProxy.proxy0Arg(this, 555867552952886L);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555863257985589L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Disabled layouts skip the update and keep their last appearance.
        if (this.enabled) {
            updateState();
        }
    }

    /**
     * Stores nothing itself; subclasses override it to set enabled.
     */
    public void setEnable(boolean z) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555871847920183L);
        }
    }
}

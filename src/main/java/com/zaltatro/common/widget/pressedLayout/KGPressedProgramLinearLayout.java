/*
 * A LinearLayout that shows the skin's list-selector background while enabled and no background
 * while disabled. updateBackground applies this rule and runs at construction, on updateSkin, on
 * setNeedRipple, and from setEnable only when the value actually changes. needRipple is stored but
 * not read by updateBackground.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class KGPressedProgramLinearLayout extends AbsPressedLinearLayout implements ISkinViewUpdate {
    private boolean needRipple = true;

    @SuppressLint({"NewApi"})
    public KGPressedProgramLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        updateBackground();
    }

    public KGPressedProgramLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        updateBackground();
    }

    private void updateBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555979222104624L).isSupported) {
            return;
        }
        getPaddingLeft();
        getPaddingRight();
        getPaddingTop();
        getPaddingBottom();
        // Enabled is still true from the base constructor at this point, so new layouts start with
        // the selector background.
        if (this.enabled) {
            setBackgroundDrawable(SkinManager.getInstance().getDrawable("skin_list_selector", R.drawable.skin_list_selector));
        } else {
            // A null background removes the pressed feedback altogether while disabled.
            setBackgroundDrawable(null);
        }
    }

    @Override
    public void setEnable(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555987812039218L).isSupported) {
            return;
        }
        // The super call only reaches the hook. The comparison then avoids reloading the drawable
        // when nothing changed: setEnable(true) on an enabled layout does nothing.
        super.setEnable(z);
        if (this.enabled != z) {
            this.enabled = z;
            updateBackground();
        }
    }

    public void setNeedRipple(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555983517071921L).isSupported) {
            return;
        }
        // The refresh reapplies the background chosen by enabled; the new flag does not alter
        // which one is chosen.
        this.needRipple = z;
        updateBackground();
    }

    @Override
    public void updateSkin() {
        updateBackground();
    }
}

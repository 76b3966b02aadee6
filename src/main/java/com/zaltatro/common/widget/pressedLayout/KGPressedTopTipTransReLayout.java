/*
 * A RelativeLayout that, on each state change while enabled and on each updateSkin, sets its alpha
 * to 0.3 when pressed or 1 otherwise. It also fills the background with the skin's BOLD_LINE
 * colour combined with that same factor through SkinColorUtil.hybridAlphaColor. Only the pressed
 * state counts here, not selected or focused, and updateSkin runs the update whatever enabled
 * holds.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class KGPressedTopTipTransReLayout extends AbsPressedReLayout implements ISkinViewUpdate {
    @SuppressLint({"NewApi"})
    public KGPressedTopTipTransReLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public KGPressedTopTipTransReLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void updateState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555880437855281L).isSupported) {
            return;
        }
        super.updateState();
        // Unlike the other pressed layouts, selection and focus do not dim this one.
        float f = isPressed() ? 0.3f : 1.0f;
        setAlpha(f);
        // The colour is read from SkinManager on every call, so a skin change appears as soon as
        // updateSkin runs.
        setBackgroundColor(SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE), f));
    }

    @Override
    public void setEnable(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555884732822578L).isSupported) {
            return;
        }
        // Only gates the base drawableStateChanged path; updateSkin still calls updateState.
        this.enabled = z;
    }

    @Override
    public void updateSkin() {
        updateState();
    }
}

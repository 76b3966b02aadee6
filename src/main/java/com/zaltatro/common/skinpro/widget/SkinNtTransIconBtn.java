/*
 * Icon button that tints its icon with the skin's PRIMARY_TEXT color. It fades to pressAlpha while
 * pressed, selected or focused, and shows normalAlpha otherwise. updateAlpha and updateColorFilter
 * override hooks inherited from SkinBasicIconBtn.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinNtTransIconBtn extends SkinBasicIconBtn implements
        ISkinViewUpdate {
    /**
     * The defaults are 1 (fully opaque) for the idle state and 0.3 for the active state.
     */
    private float normalAlpha = 1f;
    private float pressAlpha = .3f;

    public SkinNtTransIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinNtTransIconBtn(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void updateAlpha() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 538533064688178L).isSupported) {
            return;
        }
        if ((isPressed()) || (isSelected()) || (isFocused())) {
            setAlpha(pressAlpha);
        } else {
            setAlpha(normalAlpha);
        }
    }

    @Override
    public void updateColorFilter() {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy0Arg(this, 538528769720881L).isSupported) {
            return;
        }
        setColorFilter(SkinManager.getInstance()
                .getColorFilter(SkinManager.getInstance()
                        .getColor(SkinColorKey.PRIMARY_TEXT)));
    }

    /**
     * Only stores the value; it shows at the next updateAlpha. The annotation sets a lower bound
     * of 0 and no upper bound.
     */
    public void setNormalAlpha(@FloatRange(from = 0.0) float normalAlpha) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(normalAlpha, this, 538537359655475L).isSupported) {
            return;
        }
        this.normalAlpha = normalAlpha;
    }

    /**
     * Only stores the value; it shows at the next updateAlpha while the view is in an active
     * state.
     */
    public void setPressAlpha(@FloatRange(from = 0.0) float pressAlpha) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(pressAlpha, this, 538541654622772L).isSupported) {
            return;
        }
        this.pressAlpha = pressAlpha;
    }
}

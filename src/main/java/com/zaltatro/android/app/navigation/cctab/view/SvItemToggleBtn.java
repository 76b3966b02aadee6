/*
 * Tints an image button with the skin's BASIC_ALPHA_WIDGET color using PorterDuff SRC_IN, so only
 * the drawable's opaque shape takes the color. Two alphas feed the tint. drawableStateChanged uses
 * pressAlpha while the view is pressed, focused or selected, and 1 otherwise. updateSkin uses
 * colorAlpha instead. Each setter stores its value and then re-runs drawableStateChanged, so the
 * tint is rebuilt at once.
 */
package com.zaltatro.android.app.navigation.cctab.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class SvItemToggleBtn extends KGImageView implements ISkinViewUpdate {

    /**
     * Read only by updateSkin, where it is mixed into the skin color.
     */
    private float colorAlpha = 1;
    private float pressAlpha = 1;

    public SvItemToggleBtn(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SvItemToggleBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        // The body runs unless the SwordProxy hook is present and reports this call as supported,
        // in which case nothing here runs.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 263182711846428L).isSupported) {
            super.drawableStateChanged();
            // Example: with pressAlpha 0.5, a pressed button is tinted at 0.5 and goes back to 1
            // once released. colorAlpha is not consulted here.
            float alpha = (isPressed() || isFocused() || isSelected()) ? pressAlpha : 1;
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int color = SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET), alpha);
                // mutate() puts the filter on this drawable instance instead of on state shared
                // with other drawables loaded from the same resource.
                drawable.mutate().setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public void setColorAlpha(float alpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Float.valueOf(alpha), this, 263174121911834L).isSupported) {
            return;
        }
        colorAlpha = alpha;
        drawableStateChanged();
    }

    @Override
    public void setPressAlpha(float alpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Float.valueOf(alpha), this, 263178416879131L).isSupported) {
            return;
        }
        pressAlpha = alpha;
        drawableStateChanged();
    }

    @Override
    public void updateSkin() {
        Drawable drawable = getDrawable();
        // Unlike drawableStateChanged, this ignores pressed state and uses colorAlpha. A skin
        // change while pressed therefore shows colorAlpha until the next state change.
        int color = SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET), colorAlpha);
        if (drawable != null) {
            drawable.mutate().setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN);
        }
    }
}

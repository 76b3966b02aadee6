/*
 * Image button tinted with the skin's basic alpha widget color, optionally blended with an extra
 * alpha. updateSkin reads the current skin color and sets it as the color filter, blending in
 * colorAlpha through SkinColorUtil when that value is not 1. Both constructors call it, so the
 * tint is present from the start, and setColorAlpha calls it again.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.KGTransImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

/**
 * 支持结合 alpha 实现换肤主色调变化的 View
 */
public class SkinBEAlphaTransBtn extends KGTransImageButton implements ISkinViewUpdate {

    /**
     * A value of 1.0 means the plain skin color; updateSkin blends any other value in.
     */
    private float colorAlpha = 1.0f;

    public SkinBEAlphaTransBtn(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinBEAlphaTransBtn(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSkin();
    }

    public void setColorAlpha(final float colorAlpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colorAlpha, this, 539177309792304L).isSupported) {
            return;
        }
        this.colorAlpha = colorAlpha;
        updateSkin();
    }

    public void setDftSkinColor(final float alpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 539181604759601L).isSupported) {
            return;
        }
        // Uses the color resource rather than the skin manager and does not store alpha, so the
        // next updateSkin replaces this tint.
        final int filter = SkinColorUtil.hybridAlphaColor(getResources().getColor(R.color.skin_basic_alpha_widget), alpha);
        setColorFilter(filter);
    }

    @Override
    public void updateSkin() {
        int baseColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET);
        // This is an exact float comparison, so only exactly 1.0 skips the blend.
        if (colorAlpha != 1.0f) {
            //混合透明度
            setColorFilter(SkinColorUtil.hybridAlphaColor(baseColor, colorAlpha));
        } else {
            //只有颜色
            setColorFilter(baseColor);
        }
    }
}

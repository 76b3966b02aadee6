/*
 * Image button tinted with a skin color chosen by two flags: COMMON_WIDGET when useCommonColor is
 * set, otherwise BASIC_WIDGET when useBasicColor is set. applySkinColor stores the flags and
 * applies the filter. updateSkin replays it with the stored flags, so the tint follows the new
 * skin.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.KGTransImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommonAndBasicBtn extends KGTransImageButton implements ISkinViewUpdate {
    private boolean useCommonColor = false;
    private boolean useBasicColor = false;


    public SkinCommonAndBasicBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonAndBasicBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applySkinColor(boolean useCommonColor, boolean useBasicColor) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(useCommonColor, useBasicColor, this, 539323338682418L).isSupported) {
            this.useCommonColor = useCommonColor;
            this.useBasicColor = useBasicColor;
            // useCommonColor wins when both flags are true. With both false the color is
            // 0x00FFFFFF, white with zero alpha. updateSkin also uses that color if applySkinColor
            // has never been called, because both flags default to false.
            int color = useCommonColor ? SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET) :
                    useBasicColor ? SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET) : 0x00FFFFFF;
            setColorFilter(SkinManager.getInstance().getColorFilter(color));
        }
    }

    @Override
    public void updateSkin() {
        applySkinColor(useCommonColor, useBasicColor);
    }
}

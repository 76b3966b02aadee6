/*
 * Recolors the checkbox from one of two sources: when OneKeyVolumeUtils.isEnabled() returns true,
 * the three colors come from the SkinManager theme; otherwise they come from fixed color
 * resources.
 */
package com.zaltatro.android.app.eq.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinCustomCheckbox;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.volume.OneKeyVolumeUtils;

/**
 * EQ里的checkbox，需要特殊处理复选框部分的颜色
 */

public class EQSkinCustomCheckbox extends SkinCustomCheckbox {
    public EQSkinCustomCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void refershData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 251599184876571L).isSupported) {
            return;
        }
        // In both branches the first and third values share the basic-widget key and the middle
        // one uses the common-widget key; setColorState receives them in that order.
        int br;
        int fr;
        int dr;
        if (OneKeyVolumeUtils.isEnabled()) {
            int widgetColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
            br = widgetColor;
            fr = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            dr = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        } else {
            br = getResources().getColor(R.color.skin_basic_widget);
            fr = getResources().getColor(R.color.skin_common_widget);
            dr = getResources().getColor(R.color.skin_basic_widget);
        }
        setColorState(br, fr, dr);
    }

}

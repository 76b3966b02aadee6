/*
 * Variant of CustomCheckBox that ignores stubColor. It tints all three states with the
 * COMMON_WIDGET skin color instead of BASIC_WIDGET, and calls setColorState rather than
 * setColorStateHasAlpha.
 */
package com.zaltatro.android.musiczone.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class DynCheckBox extends CustomCheckBox {
    public DynCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateColorState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 277682521653788L).isSupported) {
            return;
        }
        SkinManager skinManager = SkinManager.getInstance();
        SkinColorKey key = SkinColorKey.COMMON_WIDGET;
        // One skin color is read and passed for the unchecked, checked and pressed states alike.
        setColorState(skinManager.getColor(key), SkinManager.getInstance().getColor(key), SkinManager.getInstance().getColor(key));
    }
}

/*
 * TextView whose text color follows a SkinColorKey chosen at run time. setSkinTypeColor stores the
 * key and applies the key's current color, and updateSkin reapplies it after a skin change.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinChanngeTextView extends TextView implements ISkinViewUpdate {

    private SkinColorKey skinType;

    public SkinChanngeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinChanngeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSkinTypeColor(SkinColorKey skinType) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(skinType, this, 539173014824503L).isSupported) {
            // The key is stored before the color is applied, so later skin updates can look it up
            // again.
            this.skinType = skinType;
            setTextColor(SkinManager.getInstance().getColor(skinType));
        }
    }

    @Override
    public void updateSkin() {
        // Until a key is set, skin updates leave the text color from XML or code unchanged.
        if (skinType != null) {
            setSkinTypeColor(skinType);
        }
    }
}

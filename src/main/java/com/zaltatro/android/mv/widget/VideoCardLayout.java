/*
 * Card container whose background follows the theme: white in night mode or with a custom skin,
 * and the skin's BOLD_LINE colour otherwise.
 */
package com.zaltatro.android.mv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

public class VideoCardLayout extends KGUIRelativeLayout implements ISkinViewUpdate {

    public VideoCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Applies the colour at construction; later theme changes take effect only when updateSkin
        // is called again.
        updateSkin();
    }

    @Override
    public void updateSkin() {
        if (NightModeUtils.isNightMode() || NightModeUtils.isCustomSkin()) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        }

    }
}

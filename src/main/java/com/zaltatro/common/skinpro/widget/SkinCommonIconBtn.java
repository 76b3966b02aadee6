/*
 * ImageButton tinted with the skin's COMMON_WIDGET color. Each updateSkin fetches the color,
 * builds a filter through SkinManager and applies it, so until the first skin update this class
 * sets no filter.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommonIconBtn extends ImageButton implements ISkinViewUpdate {
    private ColorFilter colorFilter;

    public SkinCommonIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonIconBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshColorFilter() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538545949590069L).isSupported) {
            int normalColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            colorFilter = SkinManager.getInstance().getColorFilter(normalColor);
        }
    }
    @Override
    public void updateSkin() {
        refreshColorFilter();
        // The filter is refreshed first so that it reflects the skin just loaded. Without that
        // step the first call would apply the field's initial null.
        setColorFilter(colorFilter);
    }
}

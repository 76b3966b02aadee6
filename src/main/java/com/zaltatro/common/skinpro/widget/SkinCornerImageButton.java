/*
 * An image button whose background is a rounded rectangle with 4dp corners, filled with the skin's
 * COMMON_WIDGET color. The background is built in each constructor and rebuilt from scratch on
 * every updateSkin, so it takes the skin color current at that moment.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCornerImageButton extends SkinBasicTransBtn implements ISkinViewUpdate {

    public SkinCornerImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCornerBackground();
    }

    public SkinCornerImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCornerBackground();
    }

    private void applyCornerBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539168719857206L);
            if (result.isSupported) {
                return;
            }
        }
        // dpToPx turns 4dp into pixels for this device, e.g. 8 px at a density of 2.
        int radius = DeviceInfoUtils.dpToPx(getContext(), 4f);
        int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // A fresh GradientDrawable each time, so no background drawable is shared between buttons
        // or between skin updates.
        setBackgroundDrawable(drawable);
    }

    @Override
    public void updateSkin() {
        applyCornerBackground();
    }

}

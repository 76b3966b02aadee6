/*
 * A FrameLayout with a rounded-rectangle background of 6 dp radius, filled with a fixed color
 * resource. It does not implement ISkinViewUpdate, so each constructor builds the background once
 * and no skin change repaints it.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

/**
 * 带圆角背景的布局
 */
public class VideoCornerFramelayout extends FrameLayout {

    public VideoCornerFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCornerBackground();
    }
    public VideoCornerFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCornerBackground();
    }

    private void applyCornerBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539550971952183L).isSupported) {
            return;
        }
        // dpToPx returns whole pixels, so the radius is an int before it reaches setCornerRadius.
        int cornerRadiusPx = DeviceInfoUtils.dpToPx(getContext(), 6.0f);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadiusPx);
        int colorBg = getResources().getColor(ColorRes2.colorRes08);/*(不希望换肤)*/
        gd.setColor(colorBg);
        setBackgroundDrawable(gd);
    }

}

/*
 * A TextView whose background is a rounded rectangle filled with the current skin's BOLD_LINE
 * color. Both constructors paint this background right away, and updateSkin paints it again, so
 * the fill follows a skin change.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 带圆角背景的文本，背景色随皮肤变化
 */
public class SkinVipFreeTextViewCornerView extends TextView implements ISkinViewUpdate {

    public SkinVipFreeTextViewCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCornerBackground();
    }

    public SkinVipFreeTextViewCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCornerBackground();
    }

    private void applyCornerBackground() {
        // When SwordProxy reports the call as supported, the method returns before building
        // anything, and the current background stays.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538674798610995L).isSupported) {
            return;
        }
        // Each call builds a new GradientDrawable and reads the skin color again, rather than
        // recoloring the old drawable.
        int cornerRadiusPx = DeviceInfoUtils.dpToPx(getContext(), 3.0f);
        int color = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(cornerRadiusPx);
        gd.setColor(color);
        setBackgroundDrawable(gd);
    }

    @Override
    public void updateSkin() {
        applyCornerBackground();
    }
}

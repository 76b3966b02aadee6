/*
 * Text view with a solid background with 20dp rounded corners in the skin's common widget color.
 * The drawable is built in both constructors and rebuilt by updateSkin. applyCornerBackground is
 * public, so callers can rerun it directly.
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

public class SkinTextViewCornerView extends TextView implements ISkinViewUpdate {

    public SkinTextViewCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCornerBackground();
    }

    public SkinTextViewCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCornerBackground();
    }

    public void applyCornerBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538515884818486L).isSupported) {
            return;
        }

        // The radius is converted from 20dp to pixels for the view's own context.
        float radius = DeviceInfoUtils.dpToPx(getContext(), 20.0f);
        int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        // A new drawable replaces the old background on each call, which picks up the current skin
        // color.
        setBackgroundDrawable(drawable);
    }

    @Override
    public void updateSkin() {
        applyCornerBackground();
    }
}

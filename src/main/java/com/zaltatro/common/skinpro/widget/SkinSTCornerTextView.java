/*
 * A text view built on SkinBasicTransText with a transparent fill, 2dp rounded corners and a 0.5dp
 * border in the skin's secondary text color. The background is built in the constructor and built
 * again after each of the parent's skin updates.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinSTCornerTextView extends SkinBasicTransText implements ISkinViewUpdate {
    public SkinSTCornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSTCornerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateBackground();
    }

    private void updateBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539319043715121L).isSupported) {
            return;
        }
        // Both sizes are converted from dp to pixels for the current screen density.
        int borderWidth = SystemUtils.dipToPxWith(getContext(), 0.5f);
        int round = SystemUtils.dipToPxWith(getContext(), 2.0f);
        GradientDrawable bg = new GradientDrawable();
        // Color 0 is fully transparent, so only the border stroke shows.
        bg.setColor(0);
        bg.setCornerRadius(round);
        bg.setStroke(borderWidth, SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        setBackgroundDrawable(bg);
    }

    @Override
    public void updateSkin() {
        // The parent's update runs first, and the background is then rebuilt so the border takes
        // the new skin color.
        super.updateSkin();
        updateBackground();
    }
}

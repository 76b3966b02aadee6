/*
 * Recolors the round-corner button as a filled rectangle with 4dp corners in the skin headline
 * text color, with white text. Only the two methods that the base constructor and updateSkin call
 * are replaced. The base onMeasure presets still set the size, but presets no longer change the
 * text size, because the text-size switch lives in the replaced updateTextStyle.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxyResult;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinTransRoundCornerButtonV20 extends SkinTransRoundCornerButton {
    public SkinTransRoundCornerButtonV20(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTransRoundCornerButtonV20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateTextStyle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 555150293403703L).isSupported) {
            // Always white, regardless of bgType or autoUpdateSkin.
            this.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    public GradientDrawable getBackgroundDrawable() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 555154588371504L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        // Cached like the base class, so the base updateSkin's clearing of backgroundDrawable is
        // what picks up a new skin color. bgType is ignored here.
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setCornerRadius((float) SystemUtils.dipToPx(4));
        }
        return backgroundDrawable;
    }
}

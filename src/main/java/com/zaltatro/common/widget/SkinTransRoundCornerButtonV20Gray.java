/*
 * Restyles the round-corner button as a filled rectangle with 4dp corners in the skin line color,
 * with text in the skin primary text color. Only updateTextStyle and getBackgroundDrawable are
 * replaced, so the base constructor, updateSkin and the onMeasure size presets still drive when
 * and how large it is drawn. Presets no longer set the text size.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxyResult;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

public class SkinTransRoundCornerButtonV20Gray extends SkinTransRoundCornerButton {
    public SkinTransRoundCornerButtonV20Gray(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTransRoundCornerButtonV20Gray(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateTextStyle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 == null || !com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 556172495635509L).isSupported) {
            // Unlike the base class, this ignores bgType and autoUpdateSkin and always uses the
            // skin color.
            this.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        }
    }

    @Override
    public GradientDrawable getBackgroundDrawable() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches6 != null) {
            SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 556176790602806L);
            if (result.isSupported) {
                return (GradientDrawable) result.result;
            }
        }
        // Built once and cached; the base updateSkin clears backgroundDrawable so a new skin's
        // line color is read on the next call.
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setCornerRadius((float) SystemUtils.dipToPx(4));
        }
        return backgroundDrawable;
    }
}

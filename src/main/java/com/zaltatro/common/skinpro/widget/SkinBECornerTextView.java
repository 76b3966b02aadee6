/*
 * Text view that adds a rounded outline background on top of its parent text view's skin handling.
 * applyCornerBackground builds a new transparent GradientDrawable with a 13 dp radius and a 0.5 dp
 * stroke in the skin's basic widget color. It then sets the whole drawable to 40% alpha. It runs
 * at construction and again after the parent's updateSkin.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBECornerTextView extends SkinBasicTransText implements ISkinViewUpdate {

    public SkinBECornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinBECornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCornerBackground();
    }

    private void applyCornerBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540079252937778L).isSupported) {
            return;
        }
        // The dp values are converted with this view's context, so the pixel sizes follow its
        // display density.
        int strokeWidth = SystemUtils.dipToPxWith(getContext(), 0.5f);
        int cornerRadius = SystemUtils.dipToPxWith(getContext(), 13f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
        // 255 * 0.4 gives 102 after the cast. The alpha applies to the whole drawable, so the
        // stroke shows at about 40% opacity.
        drawable.setAlpha((int) (255 * 0.4f));
        setBackgroundDrawable(drawable);
    }

    @Override
    public void updateSkin() {
        // Parent skin handling runs first, then a new background is built from the current skin
        // color.
        super.updateSkin();
        applyCornerBackground();
    }
}

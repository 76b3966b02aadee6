/*
 * Shows a small tag label whose text and rounded background take the skin's COMMON_WIDGET color
 * until a fixed color is set. Each setter that fixes a color also turns off skin-following for
 * that part, so later updateSkin calls leave it alone. Nothing here turns skin-following back on.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class TagTextView extends TextView implements ISkinViewUpdate {

    private GradientDrawable bgDrawable;
    private int bgColor;
    private int textColor;

    /**
     * Alpha for the background drawable, 0 to 255, kept so it applies when the drawable is
     * created; starts opaque.
     */
    private int alpha = 255;
    private boolean textFollowSkin = true;
    private boolean bgFollowSkin = true;

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }


    private void initBackground() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111931142832660L).isSupported) {
            return;
        }
        // The drawable must exist before updateSkin writes the skin color into it. The fields are
        // already initialized here, so both parts still follow the skin.
        bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(SystemUtils.dipToPx(3.0f));

        bgDrawable.setAlpha(alpha);
        updateSkin();
    }

    /**
     * Changes only the background drawable's alpha and reattaches the drawable; the text is
     * untouched.
     */
    public void setAlpha(@IntRange(from = 0L, to = 256L) int alpha) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(alpha, this, 111944027734551L).isSupported) {
            return;
        }
        this.alpha = alpha;
        bgDrawable.setAlpha(alpha);
        setBackgroundDrawable(bgDrawable);
    }

    /**
     * Fixes the background color. bgFollowSkin becomes false, so later skin changes no longer
     * repaint it.
     */
    public void setBGNoChangeSkin(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int bgColor) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bgColor, this, 111939732767254L).isSupported) {
            return;
        }
        this.bgColor = bgColor;
        bgFollowSkin = false;
        bgDrawable.setColor(bgColor);
        setBackgroundDrawable(bgDrawable);
    }

    public void setTextNoChangeSkin(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int textColor) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(textColor, this, 111935437799957L).isSupported) {
            return;
        }
        this.textColor = textColor;
        textFollowSkin = false;
        setTextColor(textColor);
    }

    @Override
    public void updateSkin() {
        // Each part repaints from the skin only while it still follows the skin. A color set
        // through a NoChangeSkin setter survives a skin change.
        if (textFollowSkin) {
            textColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            setTextColor(textColor);
        }
        if (bgFollowSkin) {
            bgColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            bgDrawable.setColor(bgColor);
            setBackgroundDrawable(bgDrawable);
        }

    }
}

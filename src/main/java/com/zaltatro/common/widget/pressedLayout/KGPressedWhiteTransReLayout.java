/*
 * A pressed-state layout whose background is a RippleDrawable: transparent at rest, with a ripple
 * in the skin_bold_line colour on touch. applyPressBackground builds this from getPressColor and
 * createRippleDrawable. It runs at construction and again from updateSkin, so a skin switch
 * re-reads the colour and replaces the whole background. setEnable stores the flag without
 * touching the background.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedWhiteTransReLayout extends AbsPressedReLayout implements ISkinViewUpdate {

    public KGPressedWhiteTransReLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        // Installing the ripple in the constructor means the view has its background as soon as it
        // is built.
        applyPressBackground();
    }

    public KGPressedWhiteTransReLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, -1);
        applyPressBackground();
    }

    private void applyPressBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555824603279412L).isSupported) {
            return;
        }
        // The colour is re-read on each call, so it reflects the skin resource current at that
        // moment.
        int pressedColor = getPressColor();
        // A transparent content layer keeps the view see-through except where the ripple draws.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        Drawable drawable = createRippleDrawable(colorDrawable, pressedColor);
        setBackgroundDrawable(drawable);
    }

    /**
     * 获取波纹的颜色
     */
    private int getPressColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 555828898246709L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ContextCompat.getColor(getContext(), R.color.skin_bold_line);
    }

    public Drawable createRippleDrawable(Drawable drawable, int pressColor) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(drawable, pressColor, this, 555837488181303L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        // The white ColorDrawable is the ripple's mask, which is not drawn itself but limits the
        // ripple to the view's bounds, so the ripple shows in pressColor over the transparent
        // content.
        return new RippleDrawable(ColorStateList.valueOf(pressColor), drawable,
                new ColorDrawable(Color.WHITE));
    }


    @Override
    public void setEnable(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 555833193214006L).isSupported) {
            return;
        }
        this.enabled = enable;
    }


    @Override
    public void updateSkin() {
        // Rebuilds the ripple so the new skin's colour takes effect.
        applyPressBackground();
    }
}

/*
 * A text view built on AbsSkinBaseTextWithDrawable. It adds a rounded background filled with the
 * COMMON_WIDGET colour passed through replaceAlpha with 0.14, and fades itself to 0.3 alpha while
 * pressed, selected or focused. updateSkin sets the inherited normalColor to the HEADLINE_TEXT
 * colour, then rebuilds the filters and background in refreshColorFilter, then applies the filter
 * through the inherited applyColorFilter.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.skin2.SkinColorUtil;

public class SkinBaseTextWithDrawable extends AbsSkinBaseTextWithDrawable {
    public SkinBaseTextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinBaseTextWithDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538210942135863L).isSupported;
        if (needLock) {
            return;
        }
        super.drawableStateChanged();
        applyColorFilter();
        // The alpha change dims the whole view, including text, drawables and background, in any
        // of the three states.
        if (isPressed() || isSelected() || isFocused()) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override // com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable
    public void refreshColorFilter() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 538215237103664L).isSupported;
        if (needLock) {
            return;
        }
        super.refreshColorFilter();
        // A new background is built on every refresh so it picks up the current skin colour. Shape
        // 0 is GradientDrawable.RECTANGLE, and the 8.0 corner radius is in pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(8.0f);
        int cl = SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), 0.14f);
        gradientDrawable.setColor(cl);
        setBackgroundDrawable(gradientDrawable);
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        // The colour is stored first, then the filters and background are rebuilt, and only then
        // is the filter applied; applying before the rebuild would use the previous skin.
        this.normalColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        refreshColorFilter();
        applyColorFilter();
    }
}

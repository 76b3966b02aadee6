/*
 * A text view on AbsSkinBaseTextWithDrawable with no background of its own. updateSkin stores the
 * HEADLINE_TEXT colour in the inherited normalColor, calls the inherited refreshColorFilter, then
 * applyColorFilter. drawableStateChanged reapplies the filter and sets alpha to 0.3 while the view
 * is pressed, selected or focused, and to 1.0 otherwise.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.base.AbsSkinBaseTextWithDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinBaseTextWithDrawable2 extends AbsSkinBaseTextWithDrawable {
    public SkinBaseTextWithDrawable2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinBaseTextWithDrawable2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        boolean needLock = (SwordSwitches.switches6 != null) && SwordProxy.proxy0Arg(this, 539014101032498L).isSupported;
        if (needLock) {
            return;
        }
        super.drawableStateChanged();
        applyColorFilter();
        if (isPressed() || isSelected() || isFocused()) {
            setAlpha(0.3f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override // com.zaltatro.common.skinpro.widget.ISkinViewUpdate
    public void updateSkin() {
        this.normalColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        refreshColorFilter();
        applyColorFilter();
    }
}

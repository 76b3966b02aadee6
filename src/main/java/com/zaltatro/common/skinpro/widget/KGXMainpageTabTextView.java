/*
 * Tab label whose colour, bold weight and alpha follow its selected state. A selected label shows
 * the skin's PRIMARY_TEXT colour in fake bold at full alpha; an unselected one shows BASIC_WIDGET
 * at 0.6 alpha. Colours are read again from SkinManager before each restyle on selection change
 * and on skin update, so a skin switch is picked up by either call.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 首页tab 文字
 */

public class KGXMainpageTabTextView extends TextView implements ISkinViewUpdate {
    private int normalColor;
    private int selectedColor;

    public KGXMainpageTabTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public KGXMainpageTabTextView(Context context, AttributeSet attrs, int defInt) {
        super(context, attrs, defInt);

        loadColors();

        updateTextStyle();
    }

    private void loadColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538172287429686L).isSupported) {
            return;
        }
        normalColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        selectedColor = SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
    }

    public void updateTextStyle() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538167992462389L).isSupported) {
            return;
        }
        setTextColor(isSelected() ? selectedColor : normalColor);
        getPaint().setFakeBoldText(isSelected());
        // View alpha applies to the whole view, including any background, not only to the text
        // colour.
        setAlpha(isSelected() ? 1f : 0.6f);
    }

    @Override
    public void setSelected(boolean selected) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(selected, this, 538176582396983L).isSupported) {
            return;
        }
        super.setSelected(selected);
        loadColors();
        updateTextStyle();
    }

    @Override
    public void updateSkin() {
        loadColors();
        updateTextStyle();
    }
}

/*
 * A radio button whose text colour follows the skin. updateSkin caches two skin colours, and every
 * drawable-state change, including checking and unchecking, applies BASIC_WIDGET when unchecked or
 * COMMON_WIDGET when checked.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinAIRadioRadioButton extends RadioButton implements ISkinViewUpdate {
    private int basicColor;
    private int commonColor;

    public SkinAIRadioRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();

    }

    public SkinAIRadioRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }

    private void updateTextColor() {
        if (!isChecked()) {
            setTextColor(basicColor);
        }else{
            setTextColor(commonColor);
        }
    }
    private void loadColors() {
        basicColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
        commonColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateTextColor();
    }


    @Override
    public void updateSkin() {
        loadColors();
    }
}

/*
 * Styles a radio button from the skin at construction and on each updateSkin call. The default
 * button glyph is removed, and the text colour plus a tinted rounded-stroke background are chosen
 * by whether the button is checked at that moment.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * 换肤后有区分 例如播放个界面的按钮
 */

public class SkinRadioButton extends RadioButton implements ISkinViewUpdate {
    public SkinRadioButton(Context context) {
        super(context);
        updateSkin();
    }

    public SkinRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }

    @Override
    public void updateSkin() {

        int basicColor = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET_DISABLE);
        int commonColor = SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT);
        /**非选中颜色*/
        int unselectedColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        // With the button glyph removed, only the text and background show the checked look.
        setButtonDrawable(null);

        // Styling reflects the checked state only at call time. Checking or unchecking later does
        // not restyle the button until updateSkin runs again.
        if (!isChecked()) {
            setTextColor(unselectedColor);
            Drawable unselectedDrawable = getResources().getDrawable(R.drawable.skin_base_widget_stroke_corner);
            unselectedDrawable.setColorFilter(SkinManager.createColorFilter(basicColor));
            // 153 of 255 gives the unchecked background 60% opacity.
            unselectedDrawable.setAlpha(153);
            setBackgroundDrawable(unselectedDrawable);
        } else {
            setTextColor(commonColor);
            Drawable selectedDrawable = getResources().getDrawable(R.drawable.skin_common_widget_stroke_corner);
            selectedDrawable.setColorFilter(SkinManager.createColorFilter(commonColor));
            setBackgroundDrawable(selectedDrawable);
        }

    }
}

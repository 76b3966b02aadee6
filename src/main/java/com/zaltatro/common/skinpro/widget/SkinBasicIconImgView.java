package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

/**
 * Icon image view tinted with colorKey (BASIC_WIDGET when null). The tint is rebuilt on each skin
 * update and the alpha follows the drawable state.
 */
public class SkinBasicIconImgView extends ImageView implements ISkinViewUpdate {
    protected SkinColorKey colorKey;

    public SkinBasicIconImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    /** Sets the tint key and repaints with it. */
    public void setmNormalColorType(SkinColorKey key) {
        this.colorKey = key;
        updateColorFilter();
    }

    public void updateAlpha() {
        setAlpha(isPressed() || isSelected() || isFocused() ? 0.3f : 1.0f);
    }

    public void updateColorFilter() {
        setColorFilter(SkinManager.getColorFilter(this.colorKey == null ? SkinColorKey.BASIC_WIDGET : this.colorKey));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateAlpha();
    }

    @Override
    public void updateSkin() {
        updateColorFilter();
        updateAlpha();
    }
}

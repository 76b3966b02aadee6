package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.KGTransImageButton;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * An icon button tinted with a skin color (BASIC_WIDGET unless set), repainted on skin changes,
 * that may dim while pressed (setIsPressTrans).
 */
public class SkinBasicTransIconBtn extends KGTransImageButton implements ISkinViewUpdate {

    private SkinColorKey skinColorType = SkinColorKey.BASIC_WIDGET;
    private boolean pressTrans = true;

    public SkinBasicTransIconBtn(Context context) {
        super(context);
        updateSkin();
    }

    public SkinBasicTransIconBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinBasicTransIconBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSkin();
    }

    /** With false the icon keeps its alpha while pressed. */
    public void setIsPressTrans(boolean pressTrans) {
        this.pressTrans = pressTrans;
        setPressedAlpha(pressTrans ? PRESSED_ALPHA : 1.0f);
    }

    /** The skin color the icon takes; null goes back to BASIC_WIDGET. */
    public void setSkinColorType(SkinColorKey key) {
        this.skinColorType = key == null ? SkinColorKey.BASIC_WIDGET : key;
        updateSkin();
    }

    /** The skin color by its number (the SkinColorKey ordinal); an unknown number is ignored. */
    public void setColorType(int type) {
        SkinColorKey[] keys = SkinColorKey.values();
        if (type >= 0 && type < keys.length) {
            setSkinColorType(keys[type]);
        }
    }

    @Override
    public void updateSkin() {
        setColorFilter(SkinManager.getInstance().getColor(skinColorType));
    }
}

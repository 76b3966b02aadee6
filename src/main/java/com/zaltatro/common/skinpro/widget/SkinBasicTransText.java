package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.KGTransTextView;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * A text in the skin's BASIC_WIDGET color, repainted on skin changes, that may dim while pressed
 * (setPressTrans).
 */
public class SkinBasicTransText extends KGTransTextView implements ISkinViewUpdate {

    public SkinBasicTransText(Context context) {
        super(context);
        updateSkin();
    }

    public SkinBasicTransText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public SkinBasicTransText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateSkin();
    }

    /** With false the text keeps its alpha while pressed. */
    public void setPressTrans(boolean pressTrans) {
        setEnableTrans(pressTrans);
    }

    @Override
    public void updateSkin() {
        setTextColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
    }
}

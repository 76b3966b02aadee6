/*
 * SkinBasicTransBtn whose skin update does not call the base updateSkin. Instead it tints through
 * setColorFilter with the skin's title primary color.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinTNCTransBtn extends SkinBasicTransBtn {
    public SkinTNCTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTNCTransBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateSkin() {
        setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
    }
}

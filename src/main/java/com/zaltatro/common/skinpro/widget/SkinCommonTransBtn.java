/*
 * A transparent button built on SkinBasicTransBtn whose only skin behaviour is to tint itself with
 * the current COMMON_WIDGET color each time updateSkin runs; construction and everything else come
 * from the parent.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommonTransBtn extends SkinBasicTransBtn {

    public SkinCommonTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommonTransBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateSkin() {
        // The color is read afresh from SkinManager on every call, so a skin switch shows at the
        // next updateSkin.
        setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
    }

}

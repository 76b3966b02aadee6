/*
 * Tints a KGTransImageView with the skin's TAB_COLOR when skin is enabled, either through the
 * skin_enable attribute in the res-auto namespace or through setSkinEnable. updateSkin applies the
 * skin filter; when skin is off, it applies normalColorFilter if colorFilterActive is set, and
 * otherwise clears the filter.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * 支持皮肤着色的KGTransImageView，xml里设置 app:skin_enable="true" 即按皮肤色着色
 */
public class FunKGTransImageView extends KGTransImageView implements ISkinViewUpdate {

    private boolean skinEnable = false;
    private ColorFilter normalColorFilter;
    private ColorFilter skinColorFilter;
    private boolean colorFilterActive;

    public FunKGTransImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunKGTransImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Only a true value changes the field, so the default false stands otherwise;
            // updateSkin is not run here.
            boolean skinEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "skin_enable", false);
            if (skinEnable) {
                this.skinEnable = true;
            }
        }
    }

    public void setSkinEnable(boolean skinEnable){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(skinEnable, this, 555515365629492L)
                .isSupported) {
            return;
        }
        this.skinEnable = skinEnable;
        if (skinEnable) {//彻底切换，不需要原本的状态
            // Clearing this flag means that turning skin off later removes the filter instead of
            // restoring normalColorFilter.
            colorFilterActive = false;
        }
        updateSkin();
    }

    @Override
    public void updateSkin() {
        if (this.skinEnable) {
            ColorFilter filter = SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR));
            // Rebuilt from the current skin color on every call, so a skin change needs only
            // another updateSkin.
            this.skinColorFilter = filter;
            setColorFilter(filter);
        } else {
            if (colorFilterActive && this.normalColorFilter != null){
                setColorFilter(this.normalColorFilter);
            }else {
                setColorFilter(null);
            }
        }
    }

}

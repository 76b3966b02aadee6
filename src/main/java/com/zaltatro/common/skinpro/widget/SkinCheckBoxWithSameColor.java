/*
 * Check box whose checked and unchecked icons come from two fixed drawable resources and whose
 * color is passed to setColorState. The color is the stub color when one is set, and the skin's
 * BASIC_WIDGET color otherwise. refershData recomputes it on inflation, on setStubColor and on
 * every updateSkin. Method bodies run only when the SwordSwitches table is null or the proxy
 * reports the call unsupported.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCheckBoxWithSameColor extends AbsSkinCheckBox {

    /**
     * Null means there is no override. A boxed Integer is used so that null can be told apart from
     * every color value.
     */
    private Integer stubColor = null;

    public SkinCheckBoxWithSameColor(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public int getNormalDrawableId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 539486547442224L);
            if (proxy.isSupported) {
                return ((Integer)proxy.result).intValue();
            }
        }
        return R.drawable.kg_check_off_icon;
    }

    public int getPressDrawableId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 539482252474423L);
            if (proxy.isSupported) {
                return ((Integer)proxy.result).intValue();
            }
        }
        return R.drawable.kg_check_on_icon;
    }

    public Integer getStubColor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 539499432344115L);
            if (proxy.isSupported) {
                return (Integer)proxy.result;
            }
        }
        return this.stubColor;
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539490842409521L).isSupported) {
            super.onFinishInflate();
            this.mPressDrawable = getResources().getDrawable(getPressDrawableId());
            this.mNormalDrawable = getResources().getDrawable(getNormalDrawableId());
            // The casts require both icon resources to be bitmap drawables. Any other drawable
            // type throws ClassCastException here.
            if (this.mPressDrawable != null && ((BitmapDrawable)this.mPressDrawable).getBitmap() != null) {
                // A second BitmapDrawable over the same bitmap gives the not-checked state a
                // drawable object of its own, separate from mPressDrawable.
                mNotCheckPressDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable)this.mPressDrawable).getBitmap());
            }
            if (this.mNormalDrawable != null && ((BitmapDrawable)this.mNormalDrawable).getBitmap() != null) {
                mNotCheckNormalDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable)this.mNormalDrawable).getBitmap());
            }
            // This runs before setButtonDrawable, so the color state is already in place when the
            // unchecked icon is attached.
            refershData();
            setButtonDrawable(this.mNormalDrawable);
        }
    }

    public void refershData() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 539503727311412L).isSupported) {
            // All three color arguments get the same value. For example, after
            // setStubColor(0xFFFF0000) each one is 0xFFFF0000, and after setStubColor(null) each
            // one is the current BASIC_WIDGET color.
            setColorState(
                    getStubColor() != null ? getStubColor() :  SkinManager.getInstance()
                            .getColor(SkinColorKey.BASIC_WIDGET),
                    getStubColor() != null ? getStubColor() :  SkinManager.getInstance()
                            .getColor(SkinColorKey.BASIC_WIDGET),
                    getStubColor() != null ? getStubColor() :  SkinManager.getInstance()
                            .getColor(SkinColorKey.BASIC_WIDGET));
        }
    }

    public void setStubColor(Integer color) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(color, this, 539495137376818L).isSupported) {
            // Passing null reverts to the skin color, both on this refresh and on later skin
            // updates.
            this.stubColor = color;
            refershData();
        }
    }
    
    @Override
    public void updateSkin() {
        refershData();
    }
}

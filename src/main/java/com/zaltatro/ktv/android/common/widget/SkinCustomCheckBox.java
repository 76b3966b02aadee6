/*
 * A check box whose button uses the pause image when pressed and the play image otherwise, and
 * whose three color states are all one color. That color is the value from setStubColor when one
 * is set, and the skin's COMMON_WIDGET color otherwise. onFinishInflate loads the drawables and
 * then calls refershData, which passes the color to setColorState. setStubColor and updateSkin
 * rerun refershData whenever the override or the skin changes.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCustomCheckBox extends AbsSkinCheckBox {
    /**
     * Override color for every state; null means the current skin color is read on each refresh.
     */
    private Integer stubColor = null;

    public SkinCustomCheckBox(Context context) {
        super(context);
        // A view built without XML is never inflated, so this constructor calls onFinishInflate
        // itself; the attribute constructor leaves the call to the inflater.
        onFinishInflate();
    }

    public SkinCustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225374114176537L).isSupported) {
            return;
        }
        super.onFinishInflate();
        mPressDrawable = getResources().getDrawable(R.drawable.ktv_add_friend_pause_btn);
        mNormalDrawable = getResources().getDrawable(R.drawable.ktv_add_friend_play_btn);
        // Wraps the same bitmap in new drawable objects so the unchecked states do not reuse the
        // checked drawable instances; a non-bitmap drawable leaves the unchecked fields unchanged.
        if (mPressDrawable != null && mPressDrawable instanceof BitmapDrawable
                && (((BitmapDrawable) mPressDrawable).getBitmap() != null)) {
            mNotCheckPressDrawable = new BitmapDrawable(getResources(),
                    ((BitmapDrawable) mPressDrawable).getBitmap());
        }
        if (mNormalDrawable != null && mNormalDrawable instanceof BitmapDrawable
                && (((BitmapDrawable) mNormalDrawable).getBitmap() != null)) {
            mNotCheckNormalDrawable = new BitmapDrawable(getResources(),
                    ((BitmapDrawable) mNormalDrawable).getBitmap());
        }
        refershData();
        setButtonDrawable(mNormalDrawable);
    }

    public void refershData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225382704111131L).isSupported) {
            return;
        }
        int pressColor;
        int checkPassColor;
        // All three states get one value: with a stub color of 0xFFFF0000 each of normal, pressed
        // and checked becomes 0xFFFF0000.
        int normalColor = (stubColor != null) ? stubColor : SkinManager.getInstance()
                .getColor(SkinColorKey.COMMON_WIDGET);
        pressColor = (stubColor != null) ? stubColor : SkinManager.getInstance()
                .getColor(SkinColorKey.COMMON_WIDGET);
        checkPassColor = (stubColor != null) ? stubColor : SkinManager.getInstance()
                .getColor(SkinColorKey.COMMON_WIDGET);
        // 设置颜色
        setColorState(normalColor, pressColor, checkPassColor);
    }

    /**
     * Passing null drops the override, so the next refresh falls back to the skin color.
     */
    public void setStubColor(Integer stubColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(stubColor, this, 225378409143834L).isSupported) {
            return;
        }
        this.stubColor = stubColor;
        refershData();
    }

    @Override
    public void updateSkin() {
        refershData();
    }
}

/*
 * A LinearLayout on AbsPressedLinearLayout whose background is a skinned list selector, with
 * skin_list_nt_selector as its local resource, or nothing while disabled. applyBackground decides
 * from the enabled flag and needRipple and is rerun from both constructors, from setEnable on a
 * change, from setNeedRipple and from updateSkin. With needRipple true, the default,
 * SkinManager.wrapDrawable wraps the selector before it is set.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

public class KGRressedNTLinearLayout extends AbsPressedLinearLayout implements ISkinViewUpdate {
    /**
     * True by default, so a new view gets the wrapped selector.
     */
    private boolean needRipple = true;


    @SuppressLint({"NewApi"})
    public KGRressedNTLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        applyBackground();
    }

    public KGRressedNTLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        applyBackground();
    }

    private void applyBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555923387528755L).isSupported) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Disabled means a null background and so no pressed feedback.
        if (enabled) {
            // The skin name is skin_list_selector, but the local resource passed with it is
            // R.drawable.skin_list_nt_selector.
            Drawable drawable = SkinManager.getInstance().getDrawable("skin_list_selector", R.drawable.skin_list_nt_selector);
            if (needRipple) {
                setBackgroundDrawable(SkinManager.getInstance().wrapDrawable(drawable));
            } else {
                setBackgroundDrawable(drawable);
            }

        } else {
            setBackgroundDrawable(null);
        }
    }

    @Override
    public void setEnable(final boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 555931977463349L).isSupported) {
            return;
        }
        // After the base call, the background is rebuilt only if this.enabled still differs from
        // enable, so a repeated value changes nothing here.
        super.setEnable(enable);
        if (this.enabled != enable) {
            this.enabled = enable;
            applyBackground();
        }
    }

    public void setNeedRipple(boolean needRipple) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(needRipple, this, 555927682496052L).isSupported) {
            return;
        }
        // The background is rebuilt on every call, whether or not the value changed.
        this.needRipple = needRipple;
        applyBackground();
    }

    @Override
    public void updateSkin() {
        applyBackground();
    }
}

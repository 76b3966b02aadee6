/*
 * A LinearLayout on AbsPressedLinearLayout whose background is the skin_list_selector drawable
 * from SkinManager, or nothing while disabled. applyBackground makes that choice from the enabled
 * flag and needRipple. It is rerun from every constructor, from setEnable when the flag changes,
 * from setNeedRipple and from updateSkin, so the background follows the latest of these. With
 * needRipple true, the default, the selector is passed through SkinManager.wrapDrawable before
 * being set.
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

public class KGRressedBlackTransLinearLayout extends AbsPressedLinearLayout implements ISkinViewUpdate {
    /**
     * True by default, so a freshly built view gets the wrapped selector.
     */
    private boolean needRipple = true;

    public KGRressedBlackTransLinearLayout(Context paramContext) {
        super(paramContext);
        applyBackground();
    }

    @SuppressLint({"NewApi"})
    public KGRressedBlackTransLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        applyBackground();
    }

    public KGRressedBlackTransLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        applyBackground();
    }

    private void applyBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555811718377521L).isSupported) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // A disabled view gets no background at all, so it shows no pressed feedback.
        if (enabled) {
            // SkinManager looks the drawable up by the skin_list_selector name, with
            // R.drawable.skin_list_selector passed as the local resource.
            Drawable drawable = SkinManager.getInstance().getDrawable("skin_list_selector", R.drawable.skin_list_selector);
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
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 555820308312115L).isSupported) {
            return;
        }
        // The base call always runs; the background is rebuilt only if this.enabled still differs
        // from enable after it, so repeating the same value rebuilds nothing here.
        super.setEnable(enable);
        if (this.enabled != enable) {
            this.enabled = enable;
            applyBackground();
        }
    }

    public void setNeedRipple(boolean needRipple) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(needRipple, this, 555816013344818L).isSupported) {
            return;
        }
        // Unlike setEnable, this rebuilds the background on every call, even when the value is
        // unchanged.
        this.needRipple = needRipple;
        applyBackground();
    }

    @Override
    public void updateSkin() {
        applyBackground();
    }
}

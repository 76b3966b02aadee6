/*
 * Gives a RelativeLayout the skin's list-selector drawable as its background, set at construction
 * and again on each updateSkin. SkinManager looks up "skin_list_selector" for the current skin,
 * with the bundled resource as fallback, and the wrapped result becomes the background. setEnable
 * only stores enabled, which gates the base class's updateState, a method this class does not
 * override.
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

public class KGPressedBlackTransReLayout extends AbsPressedReLayout implements ISkinViewUpdate {
    @SuppressLint({"NewApi"})
    public KGPressedBlackTransReLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        updateBackground();
    }

    public KGPressedBlackTransReLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        updateBackground();
    }

    private void updateBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555914797594161L).isSupported) {
            return;
        }
        getPaddingLeft();
        getPaddingRight();
        getPaddingTop();
        getPaddingBottom();
        // Name lookup with the bundled drawable as fallback, then wrapped by SkinManager before it
        // is set.
        Drawable skinAllTransListSel = SkinManager.getInstance().getDrawable("skin_list_selector", R.drawable.skin_list_selector);
        setBackgroundDrawable(SkinManager.getInstance().wrapDrawable(skinAllTransListSel));
    }

    @Override
    public void setEnable(boolean z) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), this, 555919092561458L).isSupported) {
            return;
        }
        // Has no effect on the background; it only gates the base drawableStateChanged path.
        this.enabled = z;
    }

    @Override
    public void updateSkin() {
        updateBackground();
    }
}

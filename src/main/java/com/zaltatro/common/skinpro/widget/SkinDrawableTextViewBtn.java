/*
 * Adds press feedback to SkinDrawableTextView: after the parent reapplies its drawable tint on
 * each state change, the view drops to 60% opacity while pressed, selected or focused and returns
 * to full opacity otherwise.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public
    class SkinDrawableTextViewBtn extends SkinDrawableTextView {

    public SkinDrawableTextViewBtn(Context context, AttributeSet attrs
        ) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539602511560755L).isSupported)
            return;
        super.drawableStateChanged();
        setAlpha((this.isPressed() || this.isSelected() || isFocused()) ? 0.6F : 1f);
    }
}

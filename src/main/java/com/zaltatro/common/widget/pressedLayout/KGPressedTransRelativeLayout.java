/*
 * A pressed-state layout on AbsPressedReLayout that, after the base class updates its state,
 * paints its background with the colour resource ColorRes2.colorRes08 and redraws. Its setEnable
 * stores the flag in the inherited enabled field and does not call the base setEnable.
 */
package com.zaltatro.common.widget.pressedLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

public class KGPressedTransRelativeLayout extends AbsPressedReLayout {

    @SuppressLint({"NewApi"})
    public KGPressedTransRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public KGPressedTransRelativeLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public void updateState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 555970632169526L).isSupported) {
            return;
        }
        super.updateState();
        // The colour is fetched from resources on every state update, so the background follows
        // the current resource value; invalidate then forces a redraw.
        setBackgroundColor(getResources().getColor(ColorRes2.colorRes08));
        invalidate();
    }

    @Override
    public void setEnable(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 555974927136823L).isSupported) {
            return;
        }
        this.enabled = enable;
    }


}

/*
 * A RelativeLayout for the player that reapplies ViewAlphaUtils' pressed-state alpha to itself on
 * each drawable-state refresh, with no switch to turn this off.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.image7.ViewAlphaUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerRelativeLayout extends RelativeLayout {

    public PlayerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshDrawableState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262413912689177L).isSupported) {
            return;
        }
        super.refreshDrawableState();
        // Unlike the button classes there is no flag here, so this update runs on every refresh
        // that the proxy does not handle.
        ViewAlphaUtils.updatePressedAlpha(this);
    }
}

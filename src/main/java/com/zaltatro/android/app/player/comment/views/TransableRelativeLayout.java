/*
 * Dims the layout to 0.6 alpha while it is pressed and restores full opacity otherwise, each time
 * its drawable state refreshes. setDisableSetupAlpha turns that dimming off and also forces the
 * view disabled on later setEnabled calls.
 */
package com.zaltatro.android.app.player.comment.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TransableRelativeLayout extends RelativeLayout {
    public TransableRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TransableRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshDrawableState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 95189361599498L).isSupported) {
            return;
        }
        super.refreshDrawableState();
        // With the flag set, alpha is not touched and keeps whatever value it last had.
        if (!disableSetupAlpha) {
            if (isPressed()) {
                setAlpha(0.6f);
            } else {
                setAlpha(1f);
            }
        }
    }

    private boolean disableSetupAlpha;

    public void setDisableSetupAlpha(boolean disableSetupAlpha) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(disableSetupAlpha, this, 95180771664904L).isSupported) {
            return;
        }
        this.disableSetupAlpha = disableSetupAlpha;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enabled, this, 95185066632201L).isSupported) {
            return;
        }
        // While the flag is set, every enable request becomes false. The layout stays disabled
        // until the flag is cleared and setEnabled is called again.
        super.setEnabled(disableSetupAlpha ? false : enabled);
    }
}

/*
 * An accessible image button for the player whose alpha follows its pressed state and whose
 * clipping is handed to a CornerMaskHelper created in the constructor. On each drawable-state
 * refresh, while alpha handling is on, a pressed and enabled button is set to 0.3 alpha, and every
 * other state uses the shared factor from PlayerCachePool.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.image7.CornerMaskHelper;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.accessibility.widget.AccessibilityImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerIconAlphaButton extends AccessibilityImageButton {
    private CornerMaskHelper alphaHelper;
    private boolean alphaEnabled = true;

    public PlayerIconAlphaButton(Context context, AttributeSet attrs) {
        // Delegates with a zero style so initHelper runs whichever constructor is used.
        this(context, attrs, 0);
    }

    public PlayerIconAlphaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }
    
    private void initHelper() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262289358635548L).isSupported) {
            return;
        }
        alphaHelper = new CornerMaskHelper(this);
    }

    public void applyClipState(boolean shouldClip, boolean now) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(shouldClip, now, this, 262306538505240L).isSupported) {
            return;
        }
        // The helper stays null if the proxy handled initHelper, and then clip requests are
        // skipped instead of failing.
        if (alphaHelper != null) {
            alphaHelper.applyMask(shouldClip, now);
        }
    }

    @Override
    public void refreshDrawableState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262297948570142L).isSupported) {
            return;
        }
        super.refreshDrawableState();
        if (alphaEnabled) {
            // A button that is pressed but disabled falls through to the shared factor, not 0.3.
            if (isPressed() && isEnabled()) {
                setAlpha(0.3f);
            } else {
                setAlpha(PlayerCachePool.getAlphaFactor());
            }
        }
    }

    public void setDrawableState(boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 262293653602845L).isSupported) {
            return;
        }
        alphaEnabled = enabled;
    }

    public void setShouldClip(boolean shouldClip) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(shouldClip, this, 262302243537439L).isSupported) {
            return;
        }
        // Always passes now as false; callers that need to choose it use applyClipState directly.
        applyClipState(shouldClip, false);
    }
}

/*
 * Extends PlayerImageButton so its pressed-state alpha is scaled to a value the caller chooses
 * instead of the default. The custom value is read only inside refreshDrawableState.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;

import app.image7.ViewAlphaUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerImageAlphaButton extends PlayerImageButton {
    private float customAlpha = 1f;

    public PlayerImageAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerImageAlphaButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshDrawableState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262375257983000L).isSupported) {
            return;
        }
        super.refreshDrawableState();
        if (alphaEnabled) {
            // Runs after the parent's refresh, so this is the last alpha update made while
            // alphaEnabled is true.
            ViewAlphaUtils.updatePressedAlphaTo(this, customAlpha);
        }
    }

    /**
     * The range annotation spans every float, so no bound is checked; postInvalidate redraws the
     * view but does not refresh drawable state, so the new value takes effect at the next refresh.
     */
    public void setCustomAlpha(@FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) float customAlpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(customAlpha, this, 262370963015199L).isSupported) {
            return;
        }
        this.customAlpha = customAlpha;
        postInvalidate();
    }
}

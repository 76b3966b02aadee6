/*
 * An accessible image button for the player screens that applies ViewAlphaUtils' pressed-state
 * alpha on each drawable-state refresh unless setDrawableState turns this off, and forwards clip
 * requests to a CornerMaskHelper built in the constructor. PlayerImageAlphaButton and
 * PlayerWithEnableButton extend it and read alphaEnabled to layer their own alpha rules on top.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.image7.CornerMaskHelper;
import app.image7.ViewAlphaUtils;

import com.zaltatro.common.accessibility.widget.AccessibilityImageButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * <p>播放器界面的按钮，有统一的透明度配置
 */
public class PlayerImageButton extends AccessibilityImageButton {
    private CornerMaskHelper alphaHelper;
    /**
     * Public so subclasses and callers can read and write it directly; setDrawableState sets the
     * same field.
     */
    public boolean alphaEnabled = true;

    public PlayerImageButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PlayerImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }
    
    private void initHelper() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262392437852188L).isSupported) {
            return;
        }
        alphaHelper = new CornerMaskHelper(this);
    }

    public void applyClipState(boolean shouldClip, boolean now) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(shouldClip, now, this, 262409617721880L).isSupported) {
            return;
        }
        // Null only if the proxy handled initHelper; in that case clip requests are ignored.
        if (alphaHelper != null) {
            alphaHelper.applyMask(shouldClip, now);
        }
    }

    @Override
    public void refreshDrawableState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262401027786782L).isSupported) {
            return;
        }
        super.refreshDrawableState();
        // Subclasses reach this step through super.refreshDrawableState before they add their own
        // alpha step.
        if (alphaEnabled) {
            ViewAlphaUtils.updatePressedAlpha(this);
        }
    }

    public void setDrawableState(boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 262396732819485L).isSupported) {
            return;
        }
        alphaEnabled = enabled;
    }

    public void setShouldClip(boolean shouldClip) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(shouldClip, this, 262405322754079L).isSupported) {
            return;
        }
        // From this entry point now is always false; use applyClipState to choose it.
        applyClipState(shouldClip, false);
    }
}

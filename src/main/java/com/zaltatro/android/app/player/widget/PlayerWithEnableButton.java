/*
 * A PlayerImageButton whose alpha, after the parent's refresh, is chosen by the player's current
 * mode. When the skin avatar is visible the skin colour helper sets it; otherwise, when CD dynamic
 * mode is on, the CD dynamic helper does; otherwise a pressed factor is multiplied by a custom
 * alpha. Setting the custom alpha or the enabled state triggers this refresh at once.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.android.app.player.cddynamic.CdDynamicModeHelper;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.data.SkinColorHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * <p>播放器界面的按钮，有统一的透明度配置
 */
public class PlayerWithEnableButton extends PlayerImageButton {
    /**
     * 皮肤模式下传给透明度处理的新样式标记
     */
    private boolean newStyle;
    private float customAlpha;

    public PlayerWithEnableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerWithEnableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshDrawableState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262332308309022L).isSupported) {
            return;
        }

        super.refreshDrawableState();
        // The checks run in priority order, so the skin branch wins even when CD dynamic mode is
        // also on, and neither of the first two branches looks at alphaEnabled.
        if (PlayerCachePool.isSkinAvatarVisible()) {
            SkinColorHelper.INSTANCE.applyAlpha(this, newStyle);
        } else if (PlayerCachePool.isCdDynamicEnabled()) {
            CdDynamicModeHelper.INSTANCE.applyAlpha(this);
        } else if (alphaEnabled) {
            float factor = 1f;

            if (isPressed() && isEnabled()) {
                factor = 0.3f;
            }
            // With customAlpha 0.8, a pressed and enabled button gets 0.3 × 0.8 = 0.24, and any
            // other state gets 0.8.
            setAlpha(factor * customAlpha);
        }
    }

    /**
     * 设置自定义的透明度，需enable否则为默认的1
     */
    public void setCustomAlpha(float alpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(alpha, this, 262336603276319L).isSupported) {
            return;
        }
        customAlpha = alpha;
        refreshDrawableState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 262323718374428L).isSupported) {
            return;
        }
        super.setEnabled(enabled);
        // Refreshes at once so a disabled button drops the 0.3 pressed factor right away.
        refreshDrawableState();
    }

    public void setNewStyle(boolean newStyle) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newStyle, this, 262340898244120L).isSupported) {
            return;
        }
        // The flag is only stored here; it is read on the next refreshDrawableState.
        this.newStyle = newStyle;
    }
}

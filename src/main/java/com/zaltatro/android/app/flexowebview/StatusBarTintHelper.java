/*
 * Tracks and applies the light or dark state of an activity's status bar. Modes are encoded as 1
 * when SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set, 2 when it is not, and -1 for unset in both stored
 * fields. A caller records a wanted mode with setPendingLightStatusBar, then pushes it with
 * applyPendingStatusBar, which skips the window call when the bar already matches.
 * saveCurrentUiMode marks that a restore is due, and restoreStatusBar then sets the bar from the
 * night mode setting. reset returns both fields to -1, so apply and restore do nothing until they
 * are set again.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import nightmode.NightModeUtils;

/**
 * StatusBarUtil 用于保证 UI 显示正常的帮助类
 */

public class StatusBarTintHelper {
    /**
     * Held strongly for the helper's lifetime; every window read and write goes through this
     * activity.
     */
    private Activity activity;
    // 保存的用于恢复 UI 设置的值。
    private int savedUiVisibility = -1;
    // 正在变化的状态栏黑白色设置（不立即改变 StatusBar，先记录着，等到某个时点一起设置）
    private int pendingLightStatusBar = -1;

    public StatusBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    private boolean isCurrentUiMode(int lightStatusBar) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(lightStatusBar, this, 69376607766024L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Compares against the 1 or 2 encoding, so a pending value such as 0 never matches and
        // always triggers the window call.
        return getCurrentUiMode() == lightStatusBar;
    }

    private int getCurrentUiMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69380902733321L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The mask test gives 1 when the light flag is set and 2 otherwise; for example visibility
        // 0x2000 masked with 0x2000 is above zero, giving 1.
        return ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0) ? 1 : 2;
    }

    public void reset() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69385197700618L).isSupported) {
            return;
        }
        savedUiVisibility = -1;
        pendingLightStatusBar = -1;
    }

    public void setPendingLightStatusBar(short pendingLightStatusBar) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pendingLightStatusBar, this, 69368017830926L).isSupported) {
            return;
        }
        // The short is widened into the int field, and any value other than -1 counts as a pending
        // request.
        this.pendingLightStatusBar = pendingLightStatusBar;
    }

    public void saveCurrentUiMode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69359427896332L).isSupported) {
            return;
        }
        // Only the -1 check in restoreStatusBar reads this field, so here it acts as a flag that a
        // restore is due.
        savedUiVisibility = getCurrentUiMode();
    }

    public void applyPendingStatusBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69372312798223L).isSupported) {
            return;
        }
        // -1 means no request has been made since construction or the last reset.
        if (pendingLightStatusBar == -1) {
            return;
        }
        // 如果当前状态栏与改变的值一致，则无需调用。
        if (isCurrentUiMode(pendingLightStatusBar)) {
            return;
        }
        // Only 1 selects a light bar; any other pending value, 2 included, selects a dark one.
        StatusBarUtil.setLightStatusBar(activity.getWindow(), pendingLightStatusBar == 1);
    }

    public void restoreStatusBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69363722863629L).isSupported) {
            return;
        }
        if (savedUiVisibility == -1) {
            return;
        }
        // Light or dark comes from NightModeUtils.shouldUseLightStatusBar, not from the mode saved
        // by saveCurrentUiMode, and the pending value is left untouched.
        StatusBarUtil.setLightStatusBar(activity.getWindow(), NightModeUtils.shouldUseLightStatusBar());
    }

}

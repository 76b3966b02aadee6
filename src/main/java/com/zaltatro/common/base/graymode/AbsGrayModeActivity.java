/*
 * Base activity that keeps the window's decor view filtered to match two display states. One is
 * gray mode, decided by GrayModeHelper together with an overridable veto; the other is a Morandi
 * saturation filter from SaturationHelper. Both refreshes run after every setContentView overload
 * and on resume, and the Morandi refresh also runs on skin changes. Each refresh caches the last
 * state it applied and touches the view only when the wanted state differs. Gray mode wins: while
 * it is needed, the Morandi refresh does nothing.
 */
package com.zaltatro.common.base.graymode;

import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.base.AbsSkinActivity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ui.gray.GrayModeHelper;
import ui.gray.SaturationHelper;

public class AbsGrayModeActivity extends AbsSkinActivity {

    /**
     * Last gray state applied to the decor view; it starts false, so a first refresh that finds
     * gray not needed changes nothing.
     */
    private boolean isGrayMode = false;
    private boolean isMorandiMode = false;

    public void refreshGrayMode() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425442280667695L).isSupported) {
            return;
        }
        refreshGrayMode(null);
    }

    @Override
    public void setContentView(View view) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(view, this, 425416510863913L).isSupported) {
            return;
        }
        // The content is installed first so the filters below act on a decor view that already
        // holds it.
        super.setContentView(view);
        refreshGrayMode();
        refreshMorandiFilter();
    }

    public void refreshGrayMode(String reason) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(reason, this, 425446575635496L).isSupported) {
            return;
        }
        // Finishing activities and those without a window are skipped, so the decor view is never
        // read from a null window.
        if (isFinishing()) {
            return;
        }
        if (getWindow() == null) {
            return;
        }
        // The helper gets the reason before isNeedGrayMode consults it below.
        GrayModeHelper.updateGrayMode(reason);
        boolean isGrayModeNeeded = isNeedGrayMode();
        // Example: isGrayMode is false and gray is now needed, so grayView is applied and the flag
        // set true; a later refresh that still needs gray returns here without touching the view.
        if (isGrayModeNeeded == isGrayMode) {
            return;
        }
        if (isGrayModeNeeded) {
            GrayModeHelper.grayView(getWindow().getDecorView());
        } else {
            // Leaving gray mode applies a saturation factor of 1.0 to the whole decor view.
            GrayModeHelper.applySaturation(getWindow().getDecorView(), 1.0f);
        }
        isGrayMode = isGrayModeNeeded;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(layoutResID, this, 425420805831210L).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        refreshGrayMode();
        refreshMorandiFilter();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy2Arg(view, layoutParams, this, 425425100798507L).isSupported) {
            return;
        }
        super.setContentView(view, layoutParams);
        refreshGrayMode();
        refreshMorandiFilter();
    }

    private boolean isNeedGrayMode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425450870602793L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return canGrayIfNeeded() && GrayModeHelper.isTypeOneGray();
    }

    /**
     * Always true here; a subclass returns false to keep its window in color whatever
     * GrayModeHelper reports.
     */
    public boolean canGrayIfNeeded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 425412215896616L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGrayMode();
        refreshMorandiFilter();
    }

    // 皮肤切换时重新刷莫兰迪
    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425429395765804L).isSupported) {
            return;
        }
        super.onSkinAllChanged();
        refreshMorandiFilter();
    }

    // 皮肤滤镜变化时重新刷莫兰迪
    @Override
    public void onSkinFilterChanged() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425433690733101L).isSupported) {
            return;
        }
        super.onSkinFilterChanged();
        refreshMorandiFilter();
    }

    public void refreshMorandiFilter() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 425437985700398L).isSupported) {
            return;
        }
        // Gray mode takes precedence, so no Morandi change is made while gray is needed.
        if (isNeedGrayMode()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (getWindow() == null) {
            return;
        }
        boolean active = SaturationHelper.isActive();
        if (active == isMorandiMode) {
            return;
        }
        if (active) {
            // 整树应用莫兰迪
            SaturationHelper.applyMutedMorandi(getWindow().getDecorView());
        } else {
            // 清除莫兰迪滤镜
            SaturationHelper.applyMorandi(getWindow().getDecorView());
        }
        isMorandiMode = active;
    }
}

/*
 * Sub page of a mini app whose exit animation switches between the base class's default and the
 * main page's slide-down exit. The flag starts false and changes only through setMainPageExitAnim.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FragmentMiniAppSubPage extends FragmentViewNormal {
    private boolean mainPageExitAnim;

    public FragmentMiniAppSubPage(@NonNull Context context) {
        super(context);
        this.mainPageExitAnim = false;
    }

    @Override
    public void animateOut(FragmentViewBase fragmentViewBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragmentViewBase, this, 426619101724713L).isSupported) {
            return;
        }
        // When the flag is set, the page leaves like FragmentMiniAppMainPage: a 200 ms downward
        // slide by its own height, with PairAnimatorListener on both pages.
        if (this.mainPageExitAnim) {
            FragmentMiniAppMainPage.animateOutAndHide(this, fragmentViewBase);
        } else {
            super.animateOut(fragmentViewBase);
        }
    }

    public void setMainPageExitAnim(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enabled, this, 426614806757416L).isSupported) {
            return;
        }
        this.mainPageExitAnim = enabled;
    }
}

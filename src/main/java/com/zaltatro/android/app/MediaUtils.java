/*
 * Static page-jump helpers, each of which first passes its arguments to SwordProxy. Past that
 * check, jumpToMainRadioTing finishes the given fragment when finish is true.
 * jumpToMainDiscoverMVRecommendTab forwards to jumpToMainTingMV with showFrontiers set to false.
 * The other three methods do nothing further.
 */
package com.zaltatro.android.app;

import android.os.Bundle;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MediaUtils implements INoProguard {

    public static void startSingleMVPage(AbsFrameworkFragment frag, Bundle param) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(frag, param, null, 101550208259595L).isSupported;
        }
    }

    public static void jumpToMainNavigation() {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(null, 101545913292298L).isSupported;
        }
    }

    public static void jumpToMainRadioTing(AbsFrameworkFragment delegate, boolean finish, boolean openFrontiers) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegate, finish, openFrontiers, null, 101558798194189L).isSupported) {
            return;
        }
        // With finish false the fragment stays open; with true it ends through delegate.finish().
        if (finish)
            delegate.finish();
    }

    public static void jumpToMainTingMV(AbsFrameworkFragment delegate, boolean showFrontiers) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(delegate, showFrontiers, null, 101554503226892L).isSupported;
        }
    }

    public static void jumpToMainDiscoverMVRecommendTab(DelegateFragment delegate) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(delegate, null, 101563093161486L).isSupported) {
            return;
        }
        // A DelegateFragment is passed where an AbsFrameworkFragment is expected, which compiles
        // only because DelegateFragment is assignable to it.
        jumpToMainTingMV(delegate, false);
    }

}

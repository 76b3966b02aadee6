/*
 * Switches the app into the singing area: it prepares paths, the sing-mode flag and the KTV
 * module, then subscribes to the KTV target manager delivered on the main thread.
 */
package com.zaltatro.ktv.android.common.util;

import android.content.Context;

import app.config8.AppPaths;
import app.ktv.homestat.KtvModuleInitializer;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;

import rx.functions.Action1;

public class KtvEnterHelper {

    /**
     * 切换到唱区
     */
    public static void enterKtv(Context activity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(activity, null, 221517233486879L).isSupported) {
            return;
        }
        // A null context makes the call a no-op, so no global state is changed.
        if (activity == null) {
            return;
        }
        AppPaths.init();
        // Sets global state before the module is initialized; the flag stays set even if loading
        // the manager later fails.
        GlobalUser.setIsInSingModel(true);
        KtvModuleInitializer.init(activity);

        FragmentStartHelper.checkResource();
        // Errors from the observable go to DexLoadErrorAction rather than to call().
        KtvModule.observeManagerOnMain("KtvEnterInitUtil.java#enterKtvInit")
                .subscribe(new Action1<IKtvTargetManager>() {
                    @Override
                    public void call(final IKtvTargetManager manager) {
                        if (SwordSwitches.switches3 == null
                                || !SwordProxy.proxy1Arg(manager, this, 221504348584988L).isSupported) {
                            manager.getRecommendHelper();
                            throw null;
                        }
                    }
                }, new DexLoadErrorAction());
    }
}

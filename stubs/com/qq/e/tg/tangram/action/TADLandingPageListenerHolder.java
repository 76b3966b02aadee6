// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TADLandingPageListenerHolder: holds the view that a landing page returns to.
package com.qq.e.tg.tangram.action;

import android.view.View;

import java.lang.ref.WeakReference;

public final class TADLandingPageListenerHolder {
    private static final TADLandingPageListenerHolder INSTANCE = new TADLandingPageListenerHolder();
    private volatile WeakReference<? extends View> jumpoutRewardView;

    private TADLandingPageListenerHolder() {
    }

    public static TADLandingPageListenerHolder getInstance() {
        return INSTANCE;
    }

    public void setJumpoutRewardViewWeakReference(WeakReference<? extends View> view) {
        this.jumpoutRewardView = view;
    }
}

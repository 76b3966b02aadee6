/*
 * Runs preDrawAction before each draw pass and unregisters through observerRegister once
 * targetView reports a height above zero, so the action repeats until layout gives the view a
 * size.
 */
package com.zaltatro.common.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action0;

class ViewUtils$3 implements ViewTreeObserver.OnPreDrawListener {

    View targetView;

    ViewTreeObserverRegister observerRegister;

    Action0 preDrawAction;

    @Override
    public boolean onPreDraw() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 558938454615601L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        preDrawAction.call();
        // 高度已确定后注销监听
        if (targetView.getHeight() > 0) {
            observerRegister.unregister();
        }
        // Returning false cancels the current draw pass, including the pass in which the listener
        // unregisters.
        return false;
    }
}

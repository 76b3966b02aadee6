/*
 * Store for MiniAppState whose action and thunk entry points complete only when SwordProxy handles
 * the call.
 */
package com.zaltatro.android.app.miniapp;

import com.zaltatro.android.app.miniapp.action.Action;
import com.zaltatro.common.redux.SimpleStore;
import com.zaltatro.common.redux.thunk.Thunk;
import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MiniAppStore  extends SimpleStore<MiniAppState> {

    public Action handleAction(final Action action) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(action, this, 83361021490184L);
            if (result.isSupported) {
                return (Action) result.result;
            }
        }
        // Reached only when the switches are off or the proxy declines the action. After
        // reporting, throw null raises a NullPointerException.
        ErrorReporter.report();
        throw null;
    }

    public void dispatchThunk(final Thunk<Action, Action> thunk) {
        // Completes normally only when the switches are set and the proxy accepts the thunk. Every
        // other case throws a NullPointerException.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(thunk, this, 83365316457481L).isSupported) {
            throw null;
        }
    }
}

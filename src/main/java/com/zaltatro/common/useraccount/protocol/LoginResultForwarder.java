/*
 * Adapts UserLogin.LoginResultHandler callbacks onto an ILoginResultHandler given at construction,
 * passing every argument through unchanged. Each callback first offers the call to SwordProxy when
 * SwordSwitches.switches1 is set, and forwards only when the proxy reports it unsupported. A null
 * handler turns every callback into a no-op.
 */
package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.useraccount.ILoginResultHandler;
import com.zaltatro.common.useraccount.entity.UserData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;

public class LoginResultForwarder implements UserLogin.LoginResultHandler {
    /**
     * May be null; each callback checks it before forwarding, so nothing is delivered when no
     * handler was given.
     */
    private final ILoginResultHandler handler;

    public LoginResultForwarder(ILoginResultHandler handler) {
        this.handler = handler;
    }

    @Override // com.zaltatro.common.useraccount.protocol.UserLogin.LoginResultHandler
    public void onSuccess(UserData userData, int audStatus, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(userData, audStatus, loadInfo, this, 36893769622029L).isSupported) {
            ILoginResultHandler iLoginResultHandler = this.handler;
            if (iLoginResultHandler != null) {
                iLoginResultHandler.onLoginSuccess(userData, audStatus, loadInfo);
            }
        }
    }

    @Override // com.zaltatro.common.useraccount.protocol.UserLogin.LoginResultHandler
    public void onEmptyResponse(LoadInfo2 loadInfo) {
        // An empty response reaches the handler as onLoginCancel, not as a failure.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(loadInfo, this, 36902359556623L).isSupported) {
            ILoginResultHandler iLoginResultHandler = this.handler;
            if (iLoginResultHandler != null) {
                iLoginResultHandler.onLoginCancel(loadInfo);
            }
        }
    }

    @Override // com.zaltatro.common.useraccount.protocol.UserLogin.LoginResultHandler
    public void onLoginComplete(boolean success, String uid, String uname, String info, String errorMsg, LoadInfo2 loadInfo) {
        // All six arguments, including the success flag and errorMsg, go to onLoginResult as they
        // are; success is not inspected here.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy6Arg(success, uid, uname, info, errorMsg, loadInfo, this, 36898064589326L).isSupported) {
            ILoginResultHandler iLoginResultHandler = this.handler;
            if (iLoginResultHandler != null) {
                iLoginResultHandler.onLoginResult(success, uid, uname, info, errorMsg, loadInfo);
            }
        }
    }

    @Override // com.zaltatro.common.useraccount.protocol.UserLogin.LoginResultHandler
    public void onFailure(UserData userData, LoadInfo2 loadInfo) {
        // A failure is delivered through the handler's onLoginComplete with the same user data and
        // load info; this class makes no separate failure call.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(userData, loadInfo, this, 36889474654732L).isSupported) {
            ILoginResultHandler iLoginResultHandler = this.handler;
            if (iLoginResultHandler != null) {
                iLoginResultHandler.onLoginComplete(userData, loadInfo);
            }
        }
    }
}

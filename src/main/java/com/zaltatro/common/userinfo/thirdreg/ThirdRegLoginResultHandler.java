/*
 * Extends UserLoginResultHandler to log each login outcome through ThirdRegUtils.logAsync and
 * forward it to one optional LoginResultHandler set by setResultHandler. onLoginComplete goes to
 * onLoginComplete, notifyCallbackFinished to onEmptyResponse, finishLogin to onFailure, and
 * handleLoginSuccess to onSuccess. With no handler set, only the base behavior and the logging
 * run.
 */
package com.zaltatro.common.userinfo.thirdreg;

import androidx.annotation.NonNull;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import loadinfo.LoadInfo2;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThirdRegLoginResultHandler extends UserLoginResultHandler {
    private UserLogin.LoginResultHandler resultHandler;

    @Override
    public void onLoginComplete(boolean isAutoLogin, String scene, String appId, String eventId, String uuid, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy6Arg(Boolean.valueOf(isAutoLogin), scene, appId, eventId, uuid, loadInfo, this, 40248139130378L).isSupported) {
            ThirdRegUtils.logAsync("ThirdRegLoginResultHand", "onLoginSucceedForSSO() called with: isAutoLogin = %b,username = %s, uid = %s", Boolean.valueOf(isAutoLogin), scene, eventId);
            // loadInfo is marked succeeded before the handler sees it; a null loadInfo is skipped.
            if (loadInfo != null) {
                loadInfo.markSucceeded();
            }
            if (this.resultHandler != null) {
                // Arguments are forwarded in the same order, so isAutoLogin arrives as the
                // handler's first boolean.
                this.resultHandler.onLoginComplete(isAutoLogin, scene, appId, eventId, uuid, loadInfo);
            }
        }
    }

    @Override
    public void notifyCallbackFinished(LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(loadInfo, this, 40252434097675L).isSupported) {
            // The superclass runs first, so its own handling finishes before the handler is told.
            super.notifyCallbackFinished(loadInfo);
            ThirdRegUtils.logAsync("ThirdRegLoginResultHand", "onErrorExtra()");
            if (this.resultHandler != null) {
                this.resultHandler.onEmptyResponse(loadInfo);
            }
        }
    }

    @Override
    public void finishLogin(UserData loginResultWrapper, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(loginResultWrapper, loadInfo, this, 40239549195784L).isSupported) {
            // Again the superclass runs first; the reply is serialized with JsonUtils2 only for
            // the log line.
            super.finishLogin(loginResultWrapper, loadInfo);
            ThirdRegUtils.logAsync("ThirdRegLoginResultHand", "onLoginFailed() called with: loginResult = %s", JsonUtils2.toJson(loginResultWrapper));
            if (this.resultHandler != null) {
                this.resultHandler.onFailure(loginResultWrapper, loadInfo);
            }
        }
    }

    @Override
    public void handleLoginSuccess(UserData loginResultWrapper, @NonNull int type) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(loginResultWrapper, Integer.valueOf(type), this, 40243844163081L).isSupported) {
            // onSuccess receives a null LoadInfo2, because this callback has none to pass.
            super.handleLoginSuccess(loginResultWrapper, type);
            ThirdRegUtils.logAsync("ThirdRegLoginResultHand", "onLoginSucceed() called with: loginResult = %s, loginType = %d", JsonUtils2.toJson(loginResultWrapper), Integer.valueOf(type));
            if (this.resultHandler != null) {
                this.resultHandler.onSuccess(loginResultWrapper, type, null);
            }
        }
    }

    /**
     * Only the last handler set receives callbacks; setting null stops forwarding.
     */
    public void setResultHandler(UserLogin.LoginResultHandler resultHandler2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(resultHandler2, this, 40235254227983L).isSupported) {
            this.resultHandler = resultHandler2;
        }
    }
}

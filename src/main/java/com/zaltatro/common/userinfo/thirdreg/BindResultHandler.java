/*
 * Receives the result of binding an account picked in the multi-account dialog, and reaches the
 * presenter through AccountSelectedListener and then CheckMobileBindListener. A success hands the
 * user data to the view and reports a success event. An empty response and a failure both report
 * the same failure event, and onLoginComplete does nothing past its proxy check.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import loadinfo.LoadInfo2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class BindResultHandler implements UserLogin.LoginResultHandler {
    final AccountSelectedListener listener;

    BindResultHandler(AccountSelectedListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onSuccess(UserData loginResult, int loginType, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(loginResult, Integer.valueOf(loginType), loadInfo, this, 40587441551881L).isSupported) {
            // The view can be null, so only the view update is guarded; the success event is
            // reported either way.
            if (this.listener.listener.presenter.getView() != null) {
                this.listener.listener.presenter.getView().onLoginSuccess(loginResult);
            }
            this.listener.listener.presenter.reportEvent("绑定成功", "一键绑定");
        }
    }

    @Override
    public void onEmptyResponse(LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(loadInfo, this, 40596031486475L).isSupported) {
            // Reports the same pair of labels as onFailure below.
            this.listener.listener.presenter.reportEvent("绑定失败", "一键绑定");
        }
    }

    @Override
    public void onLoginComplete(boolean success, String email, String password, String captchaId, String errMsg, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy6Arg(Boolean.valueOf(success), email, password, captchaId, errMsg, loadInfo, this, 40591736519178L).isSupported) {
        }
    }

    @Override
    public void onFailure(UserData loginResult, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(loginResult, loadInfo, this, 40583146584584L).isSupported) {
            this.listener.listener.presenter.reportEvent("绑定失败", "一键绑定");
        }
    }
}

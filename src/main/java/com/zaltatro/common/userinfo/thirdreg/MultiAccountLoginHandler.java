/*
 * Handles the login result after the user picks one account from the multi-account dialog,
 * reaching the presenter through the AccountSelectedHandler and its listener. Success passes the
 * user data to the view and reports a bind-success event. Failure shows the error through the
 * presenter and reports a bind-failure event, and an empty response only reports failure. The
 * login-complete callback does nothing past the proxy check.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;

class MultiAccountLoginHandler implements UserLogin.LoginResultHandler {
    final AccountSelectedHandler accountHandler;

    MultiAccountLoginHandler(AccountSelectedHandler accountHandler) {
        this.accountHandler = accountHandler;
    }

    @Override
    public void onSuccess(UserData userData, int listType, LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(userData, listType, loadInfo2, this, 40531606976012L).isSupported)
            return;
        if (accountHandler.listener.presenter.getView() != null) {
            // The success event is reported even when the view is no longer attached.
            accountHandler.listener.presenter.getView().onLoginSuccess(userData);
        }
        accountHandler.listener.presenter.reportEvent("绑定成功", "验证码绑定");
    }

    @Override
    public void onEmptyResponse(LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadInfo2, this, 40540196910606L).isSupported)
            return;
        // 空响应时反馈绑定失败
        accountHandler.listener.presenter.reportEvent("绑定失败", "验证码绑定");
    }

    @Override
    public void onLoginComplete(boolean success, String loginType, String uid, String token, String nickName, LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(success, loginType, uid, token, nickName, loadInfo2, this, 40535901943309L).isSupported)
            return;
    }

    @Override
    public void onFailure(UserData userData, LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loadInfo2, this, 40527312008715L).isSupported)
            return;
        // The error is shown before the failure event is reported, and both go to the same
        // presenter.
        CheckMobilePresenter.notifyLoginFailed(accountHandler.listener.presenter, userData);
        // 失败时反馈绑定失败
        accountHandler.listener.presenter.reportEvent("绑定失败", "验证码绑定");
    }
}

/*
 * Receives the result of binding the mobile number to the one account already tied to it. On
 * success it tells the view the number is bound, then syncs the avatar from the third-party entity
 * using the returned list type. On failure it passes the user data to the presenter's shared error
 * handling. Empty responses and login-complete callbacks do nothing beyond the proxy check.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;

class BindLoginResultHandler implements UserLogin.LoginResultHandler {
    final CheckMobileBindListener2 listener;

    BindLoginResultHandler(CheckMobileBindListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserData userData, int listType, LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(userData, listType, loadInfo2, this, 40218074358795L).isSupported)
            return;
        if (listener.presenter.getView() != null) {
            listener.presenter.getView().onMobileBound(listener.mobile);
        }
        // This runs even when the view is gone, so the avatar sync does not depend on a live
        // screen.
        listener.presenter.syncAvatarOnBind(listener.presenter.thirdEntity, listType);
    }

    @Override
    public void onEmptyResponse(LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadInfo2, this, 40226664293389L).isSupported)
            return;
    }

    @Override
    public void onLoginComplete(boolean success, String loginType, String uid, String token, String nickName, LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(success, loginType, uid, token, nickName, loadInfo2, this, 40222369326092L).isSupported)
            return;
    }

    @Override
    public void onFailure(UserData userData, LoadInfo2 loadInfo2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loadInfo2, this, 40213779391498L).isSupported)
            return;
        // 失败时统一走 onLoginFailed 处理
        CheckMobilePresenter.notifyLoginFailed(listener.presenter, userData);
    }
}

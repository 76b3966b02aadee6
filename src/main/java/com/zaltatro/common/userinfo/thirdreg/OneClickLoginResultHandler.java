/*
 * Receives the result of the bindMobile call that CheckMobileBindListener.onAccountBound starts.
 * On success it shows the bound phone in the view, if one is attached. It then asks the presenter
 * to sync the avatar for its thirdEntity, using the login type from the reply. The empty-response,
 * completion and failure callbacks do nothing past their proxy checks.
 */
package com.zaltatro.common.userinfo.thirdreg;

import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import loadinfo.LoadInfo2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class OneClickLoginResultHandler implements UserLogin.LoginResultHandler {
    final CheckMobileBindListener listener;

    OneClickLoginResultHandler(CheckMobileBindListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void onSuccess(UserData loginResult, int loginType, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(loginResult, Integer.valueOf(loginType), loadInfo, this, 39578124221966L).isSupported) {
            // A missing view skips only the display; the avatar sync below still runs.
            if (this.listener.presenter.getView() != null) {
                this.listener.presenter.getView().onMobileBound(this.listener.phone);
            }
            ThirdRegCheckMobilePresenter2 thirdRegCheckMobilePresenter2 = this.listener.presenter;
            // The loginType reported by the login call is passed on, not the type kept in the
            // listener.
            thirdRegCheckMobilePresenter2.syncAvatarOnBind(thirdRegCheckMobilePresenter2.thirdEntity, loginType);
        }
    }

    @Override
    public void onEmptyResponse(LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(loadInfo, this, 39586714157064L).isSupported) {
        }
    }

    @Override
    public void onLoginComplete(boolean success, String email, String password, String captchaId, String errMsg, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy6Arg(Boolean.valueOf(success), email, password, captchaId, errMsg, loadInfo, this, 39582419189263L).isSupported) {
        }
    }

    @Override
    public void onFailure(UserData loginResult, LoadInfo2 loadInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(loginResult, loadInfo, this, 39573829254669L).isSupported) {
        }
    }
}

/*
 * Success callback of the login-state check: it passes the checked state to the receiver and
 * treats a null result as logged out. When the SwordProxy hook reports the call as supported, the
 * hook handles it instead.
 */
package com.zaltatro.common.msgcenter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action1;

// 登录状态拉取结果的响应


class LoginSuccessAction implements Action1<Boolean> {
    final MsgEventReceiver receiver;

    @Override
    public void call(Boolean isLogin) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isLogin, this, 522774829444149L).isSupported) {
            return;
        }
        MsgEventReceiver.dispatchLoginState(receiver, isLogin != null ? isLogin : false);
    }

    LoginSuccessAction(MsgEventReceiver receiver) {
        this.receiver = receiver;
    }

}

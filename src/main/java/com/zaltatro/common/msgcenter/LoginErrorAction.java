/*
 * Error callback of the login-state check: any failure is reported to the receiver as logged out.
 */
package com.zaltatro.common.msgcenter;

import rx.functions.Action1;

// 登录状态拉取结果的响应

class LoginErrorAction implements Action1<Throwable> {
    final MsgEventReceiver receiver;

    @Override
    public void call(Throwable e) {
        MsgEventReceiver.dispatchLoginState(receiver, false);
    }

    LoginErrorAction(MsgEventReceiver receiver) {
        this.receiver = receiver;
    }

}

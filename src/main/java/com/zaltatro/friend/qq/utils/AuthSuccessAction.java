/*
 * Handles the reply to the auth-update request. A successful reply shows a success toast, calls
 * the pending success callback with the login info, clears both callbacks and posts a success
 * event. Any other reply shows a failure toast, calls and clears the fail callback, and reposts
 * the pre-loading snapshot so listeners drop the loading state.
 */
package com.zaltatro.friend.qq.utils;

import authevent.QQAuthInfoEvent;
import authevent.QQAuthSuccessEvent;

import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

class AuthSuccessAction implements Action1<NetResponseWrapperModel1<Object>> {
    final AuthResponseHandler handler;

    AuthSuccessAction(AuthResponseHandler handler) {
        super();
        this.handler = handler;
    }
    @Override
    public void call(NetResponseWrapperModel1<Object> ret) {
        if (ret != null && ret.isSuccess()) {
            ToastUtil.showText("授权成功");
            // Both callbacks are cleared only when a success callback was pending; if none was
            // pending, the fail callback stays set.
            if (QQFriendAuth.getSuccessCallback(this.handler.authCallback.auth) != null) {
                QQFriendAuth.getSuccessCallback(this.handler.authCallback.auth).call(this.handler.loginInfo);
                QQFriendAuth.setSuccessCallback(this.handler.authCallback.auth, null);
                QQFriendAuth.setFailCallback(this.handler.authCallback.auth, null);
            }
            EventBus.getDefault().post(new QQAuthSuccessEvent());

        } else {
            ToastUtil.showText("授权失败");
            if (QQFriendAuth.getFailCallback(this.handler.authCallback.auth) != null) {
                QQFriendAuth.getFailCallback(this.handler.authCallback.auth).call("授权失败");
                QQFriendAuth.setFailCallback(this.handler.authCallback.auth, null);
            }
            EventBus.getDefault().post(new QQAuthInfoEvent(
                    this.handler.info));
        }
    }
}

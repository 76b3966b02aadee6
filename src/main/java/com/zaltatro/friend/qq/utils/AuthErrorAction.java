/*
 * Handles a failed auth-submit request from AuthResponseHandler.submitAuth: shows the network
 * error toast, drops the pending fail callback without calling it, and reposts the pre-loading
 * snapshot so listeners leave the loading state.
 */
package com.zaltatro.friend.qq.utils;

import authevent.QQAuthInfoEvent;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

class AuthErrorAction implements Action1<Throwable> {
    final AuthResponseHandler handler;

    AuthErrorAction(AuthResponseHandler handler) {
        super();
        this.handler = handler;
    }
    @Override
    public void call(Throwable throwable) {
        ToastUtil.showResource(R.string.net_error);

        QQFriendAuth.setFailCallback(this.handler.authCallback.auth, null);
        EventBus.getDefault().post(new QQAuthInfoEvent(
                this.handler.info));
    }
}

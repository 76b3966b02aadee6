/*
 * Error handler for the account-compare request started in AuthCallback.onLoginSuccess; it shows
 * the network error toast, clears the pending fail callback without calling it, and reposts the
 * auth info snapshot taken before loading began, which undoes the loading state.
 */
package com.zaltatro.friend.qq.utils;

import authevent.QQAuthInfoEvent;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

class AuthInfoErrorAction implements Action1<Throwable> {
    final AuthCallback authCallback;
    final QQFriendAuth.AuthInfo info;

    AuthInfoErrorAction(AuthCallback authCallback, QQFriendAuth.AuthInfo info) {
        super();
        this.authCallback = authCallback;
        this.info = info;
    }
    @Override
    public void call(Throwable throwable) {
        ToastUtil.showResource(R.string.net_error);
        QQFriendAuth.setFailCallback(this.authCallback.auth, null);
        EventBus.getDefault().post(new QQAuthInfoEvent(
                this.info));
    }
}

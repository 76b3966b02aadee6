/*
 * Receives the outcome of the QQ login flow started by QQFriendAuth and turns it into the
 * friend-authorization steps. On login success it takes a snapshot of the current auth info, which
 * also puts listeners into a loading state. It then asks the server on an IO thread whether the
 * logged-in QQ account matches the one bound to the current account, and AuthResponseHandler or
 * AuthInfoErrorAction handles the reply on the main thread. The failure paths read and clear the
 * one-shot callbacks stored on the QQFriendAuth instance, not the ones captured here.
 */
package com.zaltatro.friend.qq.utils;

import android.app.Activity;

import app.context2.AppState;

import oauth.AuthError;

import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.friend.qq.protocol.QQFriendAuthProtocol;

import account.Song2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class AuthCallback implements QQAuthInterface {
    /**
     * Source tag that goes into the trace report when an account mismatch is found.
     */
    final String from;
    final Activity activity;
    /**
     * Callbacks captured when this object was built; the reselect path passes them back into
     * authorize, while the failure methods here use the ones stored on auth.
     */
    final OnObjCallback<Song2> successCallback;
    final OnObjCallback<String> failCallback;
    final QQFriendAuth auth;

    AuthCallback(QQFriendAuth auth,String from,Activity activity,OnObjCallback<Song2> successCallback,OnObjCallback<String> failCallback) {
        super();
        this.auth = auth;
        this.from = from;
        this.activity = activity;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }
    @Override
    public void onUserInfo(Song2 loginInfo) {

    }

    @Override
    public void onLoginSuccess(Song2 loginInfo) {
        // Taken before the compare request so the error and cancel handlers can post the
        // pre-loading state back to listeners.
        QQFriendAuth.AuthInfo info = QQFriendAuth.getInstance()
                .snapshotAuthInfo();

        // The same two login values are sent again by AuthResponseHandler.submitAuth once the
        // account is accepted.
        QQFriendAuthProtocol.compareQQAuth(loginInfo.getArtist(), loginInfo.getTitle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthResponseHandler(
                        this,
                        info,
                        loginInfo
                ), new AuthInfoErrorAction(
                        this,
                        info
                ));
    }

    @Override
    public void onError(String errorMessage) {
        // Clears the pending success callback so a later success cannot fire it, then calls and
        // clears the fail callback with the error text appended to a fixed prefix.
        QQFriendAuth.setSuccessCallback(auth, null);
        if (QQFriendAuth.getFailCallback(auth) != null) {
            QQFriendAuth.getFailCallback(auth).call("QQ授权失败:" + errorMessage);
            QQFriendAuth.setFailCallback(auth, null);
        }
    }

    @Override
    public void onStart3() {
        // Same clearing as onError but with a fixed message, plus an error toast.
        ToastUtil.showError(AppState.getContext(), "获取QQ授权信息失败");
        QQFriendAuth.setSuccessCallback(auth, null);
        if (QQFriendAuth.getFailCallback(auth) != null) {
            QQFriendAuth.getFailCallback(auth).call("获取QQ授权信息失败");
            QQFriendAuth.setFailCallback(auth, null);
        }
    }

    @Override
    public void onFailure(AuthError reason) {
        // Only the fail callback is called and cleared here; the success callback is left as it
        // is.
        ToastUtil.showError(AppState.getContext(), "获取QQ授权信息失败");
        if (QQFriendAuth.getFailCallback(auth) != null) {
            QQFriendAuth.getFailCallback(auth).call("获取QQ授权信息失败");
            QQFriendAuth.setFailCallback(auth, null);
        }
    }

    @Override
    public void onCancel2() {

    }

}

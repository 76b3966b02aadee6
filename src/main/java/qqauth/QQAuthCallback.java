/*
 * Receives the outcome of the QQ login that QQFriendAuthManager.doAuth starts and drives the next
 * step. On login success it snapshots the pending auth state and asks the server to compare the
 * new QQ account with the bound one, passing the result to AuthCheckSubscriber on the main thread.
 * The error, failure and start-failure paths report to the fail callback the manager currently
 * holds, calling it at most once and then clearing it. Its fields keep the arguments of the
 * originating request so that a reselect can restart with the same values.
 */
package qqauth;

import android.app.Activity;

import app.context2.AppState;

import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.friend.common.NetResponseWrapperModel1;
import com.zaltatro.friend.qq.protocol.QQFriendAuthProtocol;

import account.Song2;

import oauth.AuthError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import authinfo.AuthInfo;

class QQAuthCallback implements QQAuthInterface {

    final QQFriendAuthManager manager;
    /**
     * Kept for ReselectAccountListener to resend; the paths in this class read the manager's
     * current callbacks instead of these fields.
     */
    final OnObjCallback successCallback;
    final OnObjCallback failCallback;
    final String origin;
    final Activity activity;

    QQAuthCallback(final QQFriendAuthManager manager,
            final String origin,
            final Activity activity,
            final OnObjCallback successCallback,
            final OnObjCallback failCallback) {
        this.manager = manager;
        this.origin = origin;
        this.activity = activity;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onUserInfo(final Song2 userInfo) {
    }

    @Override
    public void onCancel2() {
    }

    @Override
    public void onError(final String s) {
        // onError clears the success callback before notifying, while onFailure leaves it set;
        // only onError adds the error text to the message.
        QQFriendAuthManager.setSuccessCallback(manager, null);
        if (QQFriendAuthManager.getFailCallback(manager) != null) {
            QQFriendAuthManager.getFailCallback(manager).call("QQ授权失败:" + s);
            QQFriendAuthManager.setFailCallback(manager, null);
        }
    }

    @Override
    public void onFailure(final AuthError authError) {
        ToastUtil.showError(AppState.getContext(), "获取QQ授权信息失败");
        if (QQFriendAuthManager.getFailCallback(manager) != null) {
            QQFriendAuthManager.getFailCallback(manager).call("获取QQ授权信息失败");
            QQFriendAuthManager.setFailCallback(manager, null);
        }
    }

    @Override
    public void onLoginSuccess(final Song2 song) {
        // The snapshot is taken before the comparison request so that every later outcome can
        // repost it through LaunchTracker.
        final AuthInfo info = QQFriendAuthManager.getInstance().snapshotAuthState();
        final Observable<NetResponseWrapperModel1<QQFriendAuthProtocol.CompareResult>> observable = QQFriendAuthProtocol.compareQQAuth(song.getArtist(), song.getTitle());
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new AuthCheckSubscriber(this, info, song),
                        new AuthInfoErrorSubscriber(this, info)
                );
    }

    @Override
    public void onStart3() {
        ToastUtil.showError(AppState.getContext(), "获取QQ授权信息失败");
        QQFriendAuthManager.setSuccessCallback(manager, null);
        if (QQFriendAuthManager.getFailCallback(manager) != null) {
            QQFriendAuthManager.getFailCallback(manager).call("获取QQ授权信息失败");
            QQFriendAuthManager.setFailCallback(manager, null);
        }
    }
}

/*
 * Handles an error thrown by the comparison request that onLoginSuccess starts, before any dialog
 * appears. Like the update-error path, it shows a network-error toast, drops the fail callback
 * without calling it, and reposts the saved snapshot.
 */
package qqauth;

import app.launch.LaunchTracker;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import authinfo.AuthInfo;

import rx.functions.Action1;

class AuthInfoErrorSubscriber implements Action1<Throwable> {

    final QQAuthCallback authCallback;
    final AuthInfo info;

    AuthInfoErrorSubscriber(final QQAuthCallback authCallback,
            final AuthInfo info) {
        this.authCallback = authCallback;
        this.info = info;
    }

    @Override
    public void call(final Throwable throwable) {
        ToastUtil.showToastResId(R.string.net_error);
        QQFriendAuthManager.setFailCallback(authCallback.manager, null);
        EventBus.getDefault().post(new LaunchTracker(info));
    }
}

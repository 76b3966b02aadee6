/*
 * Handles an error thrown by the authorization update request. It shows a network-error toast,
 * clears the manager's fail callback without calling it, and posts a LaunchTracker with the saved
 * auth snapshot.
 */
package qqauth;

import app.launch.LaunchTracker;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

class AuthErrorSubscriber implements Action1<Throwable> {

    final AuthCheckSubscriber checkSubscriber;

    AuthErrorSubscriber(final AuthCheckSubscriber checkSubscriber) {
        this.checkSubscriber = checkSubscriber;
    }

    @Override
    public void call(final Throwable throwable) {
        ToastUtil.showToastResId(R.string.net_error);
        QQFriendAuthManager.setFailCallback(checkSubscriber.authCallback.manager, null);
        EventBus.getDefault().post(new LaunchTracker(checkSubscriber.info));
    }
}

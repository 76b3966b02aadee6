/*
 * Handles the response to the authorization update. A null or unsuccessful response counts as
 * failure: it shows a toast, calls the manager's pending fail callback once with the failure text,
 * clears it, and posts a LaunchTracker with the saved snapshot. On success it shows a toast, hands
 * the logged-in Song2 to the pending success callback, clears both callbacks and posts a
 * CreateTimeHolder event.
 */
package qqauth;

import app.launch.CreateTimeHolder;
import app.launch.LaunchTracker;

import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.friend.common.NetResponseWrapperModel1;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

class AuthSuccessSubscriber implements Action1<NetResponseWrapperModel1<Object>> {

    final AuthCheckSubscriber checkSubscriber;

    AuthSuccessSubscriber(final AuthCheckSubscriber checkSubscriber) {
        this.checkSubscriber = checkSubscriber;
    }

    @Override
    public void call(final NetResponseWrapperModel1<Object> response) {
        // No data check is made here, because the payload type is Object and only the success flag
        // decides the branch.
        if (response == null || !response.isSuccess()) {
            ToastUtil.showToast("授权失败");
            if (QQFriendAuthManager
                    .getFailCallback(checkSubscriber.authCallback.manager) != null) {
                QQFriendAuthManager
                        .getFailCallback(checkSubscriber.authCallback.manager).call("授权失败");
                QQFriendAuthManager.setFailCallback(
                        checkSubscriber.authCallback.manager, null);
            }
            EventBus.getDefault().post(new LaunchTracker(checkSubscriber.info));
        } else {
            ToastUtil.showToast("授权成功");
            if (QQFriendAuthManager
                    .getSuccessCallback(checkSubscriber.authCallback.manager) != null) {
                QQFriendAuthManager
                        .getSuccessCallback(checkSubscriber.authCallback.manager).call(
                        checkSubscriber.song);
                // Both callbacks are cleared only when a success callback was present; if none
                // was, the fail callback stays set on the manager.
                QQFriendAuthManager.setSuccessCallback(
                        checkSubscriber.authCallback.manager, null);
                QQFriendAuthManager
						.setFailCallback(checkSubscriber.authCallback.manager, null);
            }
            EventBus.getDefault().post(new CreateTimeHolder());
        }
    }
}

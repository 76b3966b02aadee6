/*
 * Negative button of the account-mismatch dialog. It posts a LaunchTracker with the saved auth
 * snapshot, then restarts the QQ login through retryAuth. The restart uses the activity, callbacks
 * and origin kept by the QQAuthCallback that began this attempt.
 */
package qqauth;

import android.content.DialogInterface;

import app.launch.LaunchTracker;

import de.greenrobot.event.EventBus;

class ReselectAccountListener implements DialogInterface.OnClickListener {

    final AuthCheckSubscriber checkSubscriber;

    ReselectAccountListener(final AuthCheckSubscriber checkSubscriber) {
        this.checkSubscriber = checkSubscriber;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        EventBus.getDefault().post(new LaunchTracker(checkSubscriber.info));
        QQFriendAuthManager.retryAuth(checkSubscriber.authCallback.manager,
                checkSubscriber.authCallback.activity,
                checkSubscriber.authCallback.successCallback,
                checkSubscriber.authCallback.failCallback,
                checkSubscriber.authCallback.origin
        );
    }
}

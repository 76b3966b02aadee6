/*
 * Posts a LaunchTracker carrying the saved auth snapshot when the account-mismatch dialog is
 * cancelled without pressing either button, the same event the other abort paths post.
 */
package qqauth;

import android.content.DialogInterface;

import app.launch.LaunchTracker;

import de.greenrobot.event.EventBus;

class AuthCancelListener implements DialogInterface.OnCancelListener {

    final AuthCheckSubscriber checkSubscriber;

    AuthCancelListener(final AuthCheckSubscriber checkSubscriber) {
        this.checkSubscriber = checkSubscriber;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        EventBus.getDefault().post(new LaunchTracker(checkSubscriber.info));
    }
}

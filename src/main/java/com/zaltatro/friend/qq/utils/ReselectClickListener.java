/*
 * Handles the reselect button of the account-mismatch dialog: it first reposts the pre-loading
 * snapshot, then starts authorize again with the activity, callbacks and source tag kept on the
 * AuthCallback, skipping the consent dialog.
 */
package com.zaltatro.friend.qq.utils;

import android.content.DialogInterface;

import authevent.QQAuthInfoEvent;

import de.greenrobot.event.EventBus;

class ReselectClickListener implements android.content.DialogInterface.OnClickListener {
    final AuthResponseHandler handler;

    ReselectClickListener(AuthResponseHandler handler) {
        super();
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EventBus.getDefault().post(new QQAuthInfoEvent(
                this.handler.info));

        //重新选择功能
        QQFriendAuth.authorizeAfterConfirm(
                this.handler.authCallback.auth,
                this.handler.authCallback.activity,
                this.handler.authCallback.successCallback,
                this.handler.authCallback.failCallback,
                this.handler.authCallback.from);
    }
}

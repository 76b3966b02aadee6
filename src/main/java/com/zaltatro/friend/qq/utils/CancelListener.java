/*
 * Runs when the account-mismatch dialog is cancelled without a button choice, reposting the
 * pre-loading snapshot so listeners leave the loading state; no callback is called or cleared.
 */
package com.zaltatro.friend.qq.utils;

import android.content.DialogInterface;

import authevent.QQAuthInfoEvent;

import de.greenrobot.event.EventBus;

class CancelListener implements android.content.DialogInterface.OnCancelListener {
    final AuthResponseHandler handler;

    CancelListener(AuthResponseHandler handler) {
        super();
        this.handler = handler;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        EventBus.getDefault().post(new QQAuthInfoEvent(
                this.handler.info));
    }
}

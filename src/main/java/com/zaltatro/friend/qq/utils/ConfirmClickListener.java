/*
 * Dialog click listener that keeps the AuthResponseHandler it was built with and, on any click,
 * hands it to the static AuthResponseHandler.retryAuth, ignoring which button was pressed.
 */
package com.zaltatro.friend.qq.utils;

import android.content.DialogInterface;

/**
 * "Confirm" on the account-mismatch dialog: submits the authorization anyway.
 */
class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final AuthResponseHandler handler;

    ConfirmClickListener(AuthResponseHandler handler) {
        super();
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AuthResponseHandler.retryAuth(this.handler);
    }
}

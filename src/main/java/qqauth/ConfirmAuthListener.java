/*
 * Positive button of the account-mismatch dialog: the user accepts the differing QQ account, so
 * the update is sent without comparing again.
 */
package qqauth;

import android.content.DialogInterface;

class ConfirmAuthListener implements DialogInterface.OnClickListener {

    final AuthCheckSubscriber checkSubscriber;

    ConfirmAuthListener(final AuthCheckSubscriber checkSubscriber) {
        this.checkSubscriber = checkSubscriber;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AuthCheckSubscriber.retryFetch(checkSubscriber);
    }
}

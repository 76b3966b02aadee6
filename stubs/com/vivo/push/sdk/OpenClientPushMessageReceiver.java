// Stand-in for the phone-vendor push SDK (com.vivo.push, not served by any registry): no push service, so push is not supported and no registration id is given.
// OpenClientPushMessageReceiver: the receiver the app subclasses for notification clicks and new registration ids; no push service sends any.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}

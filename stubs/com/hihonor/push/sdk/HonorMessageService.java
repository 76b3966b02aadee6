// Stand-in for the phone-vendor push SDK (com.hihonor.push.sdk, not served by any registry): no push service, so no device is supported and no token is given.
// HonorMessageService: the service the app subclasses to hear new tokens and messages; none come.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String pushToken) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}

// Stand-in for the Xiaomi push SDK (com.xiaomi.push.service, not served by any registry): no push service; this service binds nothing.
// XMPushService: the SDK's push service, which the app only stops.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

// Stand-in for the Xiaomi push SDK (com.xiaomi.push.service.receivers, not served by any registry): no push service, so a connectivity change has nothing to reconnect.
// NetworkStatusReceiver: the SDK's connectivity receiver, which the app hands its broadcast to.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

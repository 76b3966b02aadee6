/*
 * Broadcast receiver whose onReceive only offers the context and intent to SwordProxy when
 * SwordSwitches.switches4 is set. Whatever the proxy reports, the receiver does nothing else.
 */
package com.zaltatro.framework.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (SwordSwitches.switches4 != null) {
            boolean isSwordSuppoort = SwordProxy.proxy2Arg(context, intent, this, 326967270573607L).isSupported;
        }
    }
}

/*
 * Sends a KGIntent broadcast whose action names the traffic refresh, carrying the given flag,
 * unless the proxy hook reports the call as handled.
 */
package app.traffic;

import android.content.Intent;

import com.zaltatro.common.constant.KGIntent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;

public class TrafficRefreshBroadcaster {

    public static void sendRefreshBroadcast(boolean isRefresh) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(isRefresh), null, 492675699721261L).isSupported) {
            Intent intent = new KGIntent("com.zaltatro.traffic_refresh_Play_Page_Listen_Bar");
            // Receivers read the flag under "refresh_status". Both true and false are sent, so
            // receivers must check the value itself.
            intent.putExtra("refresh_status", isRefresh);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

}

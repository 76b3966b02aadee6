/*
 * Turns free flow on for the player's media downloads by passing the host name and port of
 * UnicomProxyManager's default proxy to MediaDownload, or turns it off, and logs the choice each
 * time.
 */
package com.zaltatro.shortvideo.util;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.svplayer.api.MediaDownload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.HttpHost;

@Deprecated
public class SvFreeFlowUtil {
    private static final String TAG = "SvFreeFlowUtil";

    /**
     * A supported SwordProxy result skips both the logging and the MediaDownload call.
     */
    public static void enablePlayerFreeFlow(boolean enable) {
         if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, null, 307828897553439L).isSupported) {
            return;
         }

         DebugLog.logDebugPair(TAG," enablePlayerFreeFlow enable = "+enable);
        if (enable) {
            HttpHost proxy = UnicomProxyManager.getDefaultProxyHost();
            int port = proxy.getPort();
            String hostName = proxy.getHostName();
            DebugLog.logDebugPair(TAG," enablePlayerFreeFlow hostName = "+hostName + "  port= "+port);
            MediaDownload.setFreeFlow(hostName,port);
        } else {
            MediaDownload.disableFreeFlow();
        }




    }
}

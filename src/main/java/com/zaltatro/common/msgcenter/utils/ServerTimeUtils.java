/*
 * Estimates current server time from a stored server timestamp plus the monotonic time elapsed
 * since it was taken, and falls back to the device wall clock when no base is stored.
 */
package com.zaltatro.common.msgcenter.utils;

import android.os.SystemClock;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ServerTimeUtils {
    /**
     * serverTimeBase and elapsedRealtimeBase form a pair: a server time in milliseconds and the
     * SystemClock.elapsedRealtime() reading taken at that moment. Both must be above 0 for the
     * estimate to be used.
     */
    private static long serverTimeBase;
    private static long elapsedRealtimeBase;

    public static long getFakeServerTimeMillis() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null,520816324327989L);
            if (proxyResult.isSupported){
                return (long)proxyResult.result;
            }
        }
        try {
            if (serverTimeBase > 0 && elapsedRealtimeBase > 0) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("ServerTimeUtils","getFakeServerTimeMillis success："+(serverTimeBase + (SystemClock.elapsedRealtime() - elapsedRealtimeBase)));
                }
                // elapsedRealtime is unaffected by device clock changes. E.g. serverTimeBase
                // 1,000,000, elapsedRealtimeBase 5,000 and a current elapsed time of 8,000 give
                // 1,003,000.
                return serverTimeBase + (SystemClock.elapsedRealtime() - elapsedRealtimeBase);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("ServerTimeUtils","getFakeServerTimeMillis fail，get System.currentTimeMillis()");
                }
                return System.currentTimeMillis();
            }

        }catch (NumberFormatException exception){
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("ServerTimeUtils","getFakeServerTimeMillis fail："+exception.getMessage());
            }
            return System.currentTimeMillis();
        }
    }
}

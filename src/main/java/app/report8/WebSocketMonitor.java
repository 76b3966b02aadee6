/*
 * Records connection monitoring stats through the APM recorder under one fixed event key.
 * reportError records the elapsed time, state 0 and error fields taken either from an exception or
 * from a code and message. reportState records the elapsed time and state 1. endSession only marks
 * the session as stopped. Each method first asks the proxy whether it handles the call and returns
 * without recording if it does.
 */
package app.report8;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

/**
 * 监控上报
 */
public class WebSocketMonitor {

    /**
     * Set to false by both report methods and to true by endSession.
     */
    public static boolean stopped = false;

    /**
     * 上报错误
     */
    public static void reportError(Exception e, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int netState, String msg) {
        // When the switch table exists and the proxy reports the call as supported, nothing is
        // recorded and stopped is left as it was.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(e, netState, msg, null, 406626030199842L).isSupported) {
            return;
        }
        stopped = false;
        //time
        AutoApmStatsPrimary.getInstance().recordWithDetail("113497", "datetime",
                String.valueOf(System.currentTimeMillis() - AutoApmStatsPrimary.getInstance().getLongValue("113497")));
        //state
        AutoApmStatsPrimary.getInstance().recordWithDetail("113497", "state",
                String.valueOf(0));
        NetApmData apmData = null;
        // A non-null exception decides the fields; netState and msg are used only when e is null.
        if (e != null) {
            apmData = Utils.buildErrorApmData(e);
        } else {
            apmData = new NetApmData();
            apmData.setTe("E4");
            apmData.setCode(String.valueOf(netState));
            apmData.setMessage(msg);
        }
        //te
        AutoApmStatsPrimary.getInstance().recordWithDetail("113497", "te",
                apmData.getTe());
        //fs
        AutoApmStatsPrimary.getInstance().recordWithDetail("113497", "fs",
                apmData.getFs());
        //para2
        AutoApmStatsPrimary.getInstance().recordWithDetail("113497", "para2",
                apmData.getPara2());

        // All detail fields are set first, so the event is recorded with all of them attached.
        AutoApmStatsPrimary.getInstance().recordEvent("113497");
    }

    /**
     * 上报成功状态
     */
    public static void reportState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 406621735232545L).isSupported) {
            return;
        }
        stopped = false;
        //time
        AutoApmStatsPrimary.getInstance().recordWithDetail("113497", "datetime",
                String.valueOf(System.currentTimeMillis() - AutoApmStatsPrimary.getInstance().getLongValue("113497")));
        //state
        AutoApmStatsPrimary.getInstance().recordWithDetail("113497", "state",
                String.valueOf(1));
        AutoApmStatsPrimary.getInstance().recordEvent("113497");
    }

    public static void endSession() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 406617440265248L).isSupported) {
            return;
        }
        // Only the flag changes here; the value read for the key is not used.
        stopped = true;
        AutoApmStatsPrimary.getInstance().getStringValue("113497");
    }
}

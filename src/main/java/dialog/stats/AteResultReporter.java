package dialog.stats;

import android.os.SystemClock;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;

import netapm.NetApmData;

/**
 * APM record of one ATE popup report request (AteReporter): state 1/0, the error fields on
 * failure and the request time since startTime (elapsedRealtime), then the event itself.
 */
public class AteResultReporter {

    public static void reportResult(String apmKey, boolean success, NetApmData error, long startTime, String para) {
        AutoApmStatsPrimary apm = AutoApmStatsPrimary.getInstance();
        apm.recordWithDetail(apmKey, "state", String.valueOf(success ? 1 : 0));
        if (!success && error != null) {
            apm.recordWithDetail(apmKey, "te", error.getTe());
            apm.recordWithDetail(apmKey, "fs", error.getFs());
            apm.recordWithDetail(apmKey, "position", String.valueOf(error.getPosition()));
        }
        if (para != null) {
            apm.recordWithDetail(apmKey, "para", para);
        }
        apm.recordWithDetail(apmKey, "para1", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        apm.recordEvent(apmKey);
    }
}

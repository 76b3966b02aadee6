/*
 * Records one network APM event keyed by apmType through AutoApmStatsPrimary. It first passes the
 * start time, then writes a state of 1 or 0, adds error details (te, position, fs, para1) only on
 * failure, then any extension pairs and the interface URL. The last recording call is putLong with
 * endTime, or recordEvent when no end time is given. A debug summary is logged afterwards when
 * logging is enabled.
 */
package ads;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import netapm.NetApmData;
import app.stats2.ApmReportFactory;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

public class ApmReporter {

    /**
     * The logged duration subtracts startTime from SystemClock.elapsedRealtime, so startTime is
     * only meaningful for the log when taken on that clock.
     */
    public static void sendApm(String apmType, boolean success, NetApmData netApmData, @IntRange(to = Long.MAX_VALUE) long startTime,
            @IntRange(to = Long.MAX_VALUE) long endTime, String para1, String interfaceUrl, Map<String, String> extendParam) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{apmType, success, netApmData, startTime,
                endTime, para1, interfaceUrl, extendParam}, null, 282510064966680L).isSupported) {
            return;
        }

        AutoApmStatsPrimary.getInstance().getStringForTime(apmType, startTime);

        NetApmData data;
        //成功
        if (success) {
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "state", "1");
            // On success the caller's data is used as given and may be null; the debug log below
            // checks for that.
            data = netApmData;
        } else {
            //失败
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "state", "0");

            data = netApmData;
            if (netApmData == null) {
                // A null netApmData on failure is replaced by a default record, so the te,
                // position and fs reads below have an object to read.
                data = ApmReportFactory.createDefault();
            }

            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "te", data.getTe());

            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "position", String.valueOf(data.getPosition()));

            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "fs", data.getFs());

            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "para1", para1);
        }
        //扩展
        if (extendParam != null && !extendParam.isEmpty()) {
            for (String next : extendParam.keySet()) {
                // Null or empty keys are skipped; their values are passed through unchanged, even
                // when null.
                if (TextUtils.isEmpty(next)) {
                    continue;
                } else {
                    AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, next, extendParam.get(next));
                }
            }
        }
        //接口 URL
        if (!TextUtils.isEmpty(interfaceUrl)) {
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "interfaceurl", interfaceUrl);
        }
        //时间
        if (endTime > 0) {
            // Example: endTime 5000 is passed to putLong, while endTime 0 or -1 falls to
            // recordEvent instead.
            AutoApmStatsPrimary.getInstance().putLong(apmType, endTime);
        } else {
            AutoApmStatsPrimary.getInstance().recordEvent(apmType);
        }
        if (DebugLog.anyLogEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("apmType:");
            sb.append(apmType);
            sb.append("-");
            sb.append("time:");
            // This duration uses the current clock at log time and does not depend on endTime.
            sb.append(SystemClock.elapsedRealtime() - startTime);
            sb.append("-");
            sb.append("success:");
            sb.append(success);
            if (data != null) {
                sb.append("-te:");
                sb.append(data.getTe());
                sb.append("-fs:");
                sb.append(data.getFs());
            }
            DebugLog.logInfoWithStack("sendApm", sb.toString());
        }
    }
}

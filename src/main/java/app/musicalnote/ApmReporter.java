/*
 * Times named flows and sends one report per flow to the APM stats recorder. startApm puts a new
 * record, stamped with elapsed realtime, into a static map keyed by flow type. addApmField and
 * setApmState change that record only while it is in the map, and endApm reports it and then
 * removes it. All four entry points are static synchronized, so the shared map is touched by one
 * thread at a time. Calls for a type that has no started record are ignored, so startApm must come
 * first.
 */
package app.musicalnote;

import android.os.SystemClock;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;
import app.stats2.ApmReportFactory;
import ixvezo.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * client主动上报到apm的统计实现
 */
public class ApmReporter {

    /**
     * Open records keyed by apm type, at most one per type; read and written only inside the
     * class-locked static methods.
     */
    private final static HashMap<String, ApmRecord> reporters = new HashMap<>();


    //记录当前apm执行过程中额外上报的数据
    public static synchronized void addApmField(String apmType, String key, String value) {
        // When the switch table is set and the proxy reports the call as handled, the method
        // returns here without touching the map; the same guard opens each method below.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(apmType, key, value, null, 305891867274268L).isSupported) {
            return;
        }
        final ApmRecord record = reporters.get(apmType);
        // A field added before startApm or after endApm is dropped, because no record exists for
        // the type then.
        if (record != null) {
            record.putData(key, value);
        }
    }


    //结束当前apm执行
    public static synchronized void endApm(String apmType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(apmType, null, 305909047143960L).isSupported) {
            return;
        }
        final HashMap<String, ApmRecord> map = reporters;
        final ApmRecord record = map.get(apmType);
        if (record != null) {
            // The record is reported before it is removed, so a second endApm for the same type
            // finds nothing and reports nothing.
            ApmRecord.finish(record);
            map.remove(apmType);
        }
    }


    //设置执行结果，成功为true,失败为false
    public static synchronized void setApmState(String apmType, boolean success, NetApmData data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(apmType, success, data, null, 305904752176159L).isSupported) {
            return;
        }
        final ApmRecord record = reporters.get(apmType);
        if (record != null) {
            record.setState(success, data);
        }
    }


    //开始记录执行流程
    public static synchronized void startApm(String apmType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(apmType, null, 305887572306971L).isSupported) {
            return;
        }
        final HashMap<String, ApmRecord> map = reporters;
        // Restarting a type drops the open record without reporting it, so timing begins again
        // from now.
        map.remove(apmType);
        final ApmRecord record = new ApmRecord(apmType);
        map.put(apmType, record);
    }


    /**
     * Per-flow state: the start time, the outcome, the failure detail and extra string fields, all
     * sent together by report.
     */
    private static class ApmRecord {
        private final String apmType;
        private final long startTime;
        private ConcurrentHashMap<String, String> extraData;
        private boolean success;
        private NetApmData fileState;

        public ApmRecord(String apmType) {
            this.apmType = apmType;
            // elapsedRealtime is monotonic and counts deep sleep, so a wall-clock change does not
            // alter the measured time.
            this.startTime = SystemClock.elapsedRealtime();
        }

        static void finish(ApmRecord record) {
            record.report();
        }

        private void report() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 306248349564959L).isSupported) {
                return;
            }
            AutoApmStatsPrimary.getInstance()
                    .getStringForTime(apmType, startTime);
            // Success writes only state "1"; failure writes state "0" plus the te, position and fs
            // fields taken from the NetApmData.
            if (success) {
                AutoApmStatsPrimary.getInstance()
                        .recordWithDetail(apmType, "state", "1");
            } else {
                AutoApmStatsPrimary.getInstance()
                        .recordWithDetail(apmType, "state", "0");
                // A failure reported without data from setApmState falls back to the factory
                // default, so the three failure fields are still written and the debug log then
                // shows that default.
                if (fileState == null) {
                    fileState = ApmReportFactory.createDefault();
                }
                AutoApmStatsPrimary.getInstance()
                        .recordWithDetail(apmType, "te", fileState.getErrorType());
                AutoApmStatsPrimary.getInstance()
                        .recordWithDetail(apmType, "position", String.valueOf(fileState.getPosition()));
                AutoApmStatsPrimary.getInstance()
                        .recordWithDetail(apmType, "fs", fileState.getFailStatus());
            }
            // Extra fields are recorded after the fixed ones, and recordEvent below runs only
            // after every detail for the type has been recorded.
            if (extraData != null) {
                for (Map.Entry<String, String> entry : extraData.entrySet()) {
                    AutoApmStatsPrimary.getInstance()
                            .recordWithDetail(apmType, entry.getKey(), entry.getValue());
                }
            }
            AutoApmStatsPrimary.getInstance().recordEvent(apmType);
            if (DebugLog.anyLogEnabled) {
                StringBuilder reportData = new StringBuilder();
                reportData.append("apmType:").append(apmType).append("-");
                // Elapsed time is measured again for the log, e.g. start 1000 ms and now 3500 ms
                // gives "time:2500".
                reportData.append("time:").append(SystemClock.elapsedRealtime() - startTime).append("-");
                reportData.append("success:").append(success);
                if (fileState != null) {
                    reportData.append("-fs:").append(fileState.toString());
                }
                if (extraData != null) {
                    reportData.append("-data:").append(extraData.toString());
                }
                Logger2.logForce("FeeFrontInterceptApmUtilsLog", reportData.toString());
            }
        }

        public void putData(String key, String value) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(key, value, this, 306239759630365L).isSupported) {
                return;
            }
            // The map is created on the first put; ConcurrentHashMap rejects null keys and values,
            // so a null key or value throws here.
            if (extraData == null) {
                extraData = new ConcurrentHashMap<>();
            }
            extraData.put(key, value);
        }

        public void setState(boolean success, NetApmData data) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(success, data, this, 306244054597662L).isSupported) {
                return;
            }
            // Each call overwrites the last, so the state set just before endApm is what gets
            // reported.
            this.success = success;
            this.fileState = data;
        }

    }
}

/*
 * Records sampled click-play traces and reports the timing and outcome of fee-front interception
 * through the AutoApmStatsPrimary singleton. Callers create a FeeFrontInterceptApmInfo, which
 * stamps its start time on construction. They fill it in with putData, setSuccess and
 * setNetApmData, then pass it to reportApm or reportApmSync. reportApm reads the type, start time,
 * outcome and details back through the getters and writes them under that type before recording
 * the event. Each method except the constructor and toString first offers the call to SwordProxy
 * when SwordSwitches.switches4 is non-null, and returns early when the proxy result is supported.
 */
package app.valrenix.feefront;

import app.stats.EasyTraceReporter;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.stats2.ApmReportFactory;
import ixvezo.Logger2;
import netapm.NetApmData;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class FeeFrontInterceptApmUtils {

    /**
     * The sampling decision is made once, when the class is initialised, so every recordClickPlay
     * call in the same run either reports or skips together. nextInt(100) returns 0 to 99 and only
     * 0 to 9 pass, which samples about one run in ten.
     */
    private static final boolean sampled = shouldSample();

    //click_play采样
    private static boolean shouldSample() {
        // When the proxy reports support, its result becomes the sampling decision and the random
        // draw is skipped.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363650586795556L);
            if (localSwordProxyResult.isSupported)
                return (Boolean) localSwordProxyResult.result;
        }
        //10%采样
        return new Random().nextInt(100) < 10;
    }

    /**
     * Sends a FEE_FRONT_CLICK_PLAY trace with svar1 "2" when isOverListen is true and "1"
     * otherwise, but only in a sampled run. The debug log with stack is written whether or not the
     * run is sampled.
     */
    public static void recordClickPlay(boolean isOverListen) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(isOverListen, null, 363654881762853L);
            if (localSwordProxyResult.isSupported) {

                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeFrontInterceptApmUtilsLog", "recordFeeFrontClickPlay trigger: " + sampled);
        }
        if (sampled) {
            EasyTraceReporter.reportDefault(
                    new FunctionTraceTask(EasyTraceKeys2.FEE_FRONT_CLICK_PLAY)
                            .setSvar1(isOverListen ? "2" : "1")
            );
        }
    }

    /**
     * The caller must pass a non-null info. An info whose type is null or empty is dropped before
     * anything is recorded, because every record is keyed by that type.
     */
    public static void reportApm(FeeFrontInterceptApmInfo apm) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(apm, null, 363646291828259L);
            if (localSwordProxyResult.isSupported) {
                return;
            }
        }
        String apmType = apm.getApmType();
        if (TextUtils.isEmpty(apmType)) {
            return;
        }
        // The start time is handed over first, before any detail for this type is recorded.
        AutoApmStatsPrimary.getInstance().getStringForTime(apmType, apm.getStartTime());
        if (apm.isSuccess()) {
            //统计成功
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "state", String.valueOf(1));
        } else {
            // A failed attempt records state "0" plus te, position and fs from its network data.
            // When no network data was set, a default from ApmReportFactory is stored on the
            // passed info, so the caller's object is changed and later reads see that default.
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "state", String.valueOf(0));
            if (apm.getNetApmData() == null) {
                apm.setNetApmData(ApmReportFactory.createDefault());
            }
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "te", apm.getNetApmData().getTe());
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "position", String.valueOf(apm.getNetApmData().getPosition()));
            AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, "fs", apm.getNetApmData().getFs());
        }
        // Extra details from putData are recorded after the state fields. A null map means putData
        // was never called with both a non-null key and a non-null value.
        ConcurrentHashMap<String, String> dataMap = apm.getDataMap();
        if (dataMap != null) {
            for (Map.Entry<String, String> map : dataMap.entrySet()
            ) {
                AutoApmStatsPrimary.getInstance().recordWithDetail(apmType, map.getKey(), map.getValue());
            }
        }
        // The event is recorded last, after every detail for this type, and the info is then
        // logged through its toString.
        AutoApmStatsPrimary.getInstance().recordEvent(apmType);
        Logger2.logForce("FeeFrontInterceptApmUtilsLog", "apm:" + apm);
    }

    /**
     * Holds the class lock around reportApm, so reports sent through this method run one at a
     * time. Direct reportApm calls do not take this lock.
     */
    public static synchronized void reportApmSync(FeeFrontInterceptApmInfo apm) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(apm, null, 363641996860962L);
            if (localSwordProxyResult.isSupported) {

                return;
            }
        }
        FeeFrontInterceptApmUtils.reportApm(apm);
    }

    /**
     * Mutable holder for one report with no lock of its own. Its data map is a ConcurrentHashMap,
     * which allows puts while reportApm iterates it.
     */
    public static class FeeFrontInterceptApmInfo {
        private String apmType;
        private ConcurrentHashMap<String, String> dataMap;
        /**
         * Milliseconds from SystemClock.elapsedRealtime, the same clock that toString subtracts
         * from.
         */
        private long startTime;
        private boolean success;
        private NetApmData netApmData;

        public FeeFrontInterceptApmInfo(String apmType) {
            this.apmType = apmType;
            this.startTime = SystemClock.elapsedRealtime();
        }

        public String getApmType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 363616227056676L);
                if (localSwordProxyResult.isSupported) {
                    return (String) localSwordProxyResult.result;
                }
            }
            return apmType;
        }

        public ConcurrentHashMap<String, String> getDataMap() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 363611932089379L);
                if (localSwordProxyResult.isSupported) {
                    return (ConcurrentHashMap<String, String>) localSwordProxyResult.result;
                }
            }
            return dataMap;
        }

        public NetApmData getNetApmData() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 363633406926368L);
                if (localSwordProxyResult.isSupported) {
                    return (NetApmData) localSwordProxyResult.result;
                }
            }
            return netApmData;
        }



        public long getStartTime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 363620522023973L);
                if (localSwordProxyResult.isSupported) {
                    return (Long) localSwordProxyResult.result;
                }
            }
            return startTime;
        }

        public boolean isSuccess() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 363624816991270L);
                if (localSwordProxyResult.isSupported) {
                    return (Boolean) localSwordProxyResult.result;
                }
            }
            return success;
        }

        /**
         * Null keys or values are ignored, since ConcurrentHashMap rejects nulls. The map is
         * created on first use, and putting an existing key replaces its value.
         */
        public void putData(String key, String value) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(key, value, this, 363607637122082L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            if (key == null || value == null) {
                return;
            }
            if (dataMap == null) {
                dataMap = new ConcurrentHashMap<>();
            }
            dataMap.put(key, value);
        }

        public void setNetApmData(NetApmData netApmData) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(netApmData, this, 363637701893665L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            this.netApmData = netApmData;
        }

        public void setSuccess(boolean success) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(success, this, 363629111958567L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            this.success = success;
        }

        /**
         * Replaces only the type and start time; success, network data and the data map keep their
         * values. The start time has to come from SystemClock.elapsedRealtime for toString to
         * report a meaningful elapsed time.
         */
        public void reset(String apmType,@IntRange(from = 0) long startTime) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(apmType,startTime, this, 363603342154785L);
                if (localSwordProxyResult.isSupported) {

                    return;
                }
            }
            this.apmType = apmType;
            this.startTime = startTime;
        }

        /**
         * Reads the fields directly rather than through the getters. The time shown is the
         * milliseconds elapsed since startTime; for example, a start at 1000 and a call at 1350
         * give time=350.
         */
        @Override
        public String toString() {
            return "FeeFrontInterceptApmInfo{" +
                    "apmType='" + apmType + '\'' +
                    ", time=" + (SystemClock.elapsedRealtime()-startTime) +
                    ", isSuccess=" + success +
                    ", netApmData=" + netApmData +
                    ", dataMap=" + dataMap +
                    '}';
        }
    }
}

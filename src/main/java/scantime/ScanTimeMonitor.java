/*
 * Measures the stages of one scan by filling five time slots: start (0), allow (1), got (2),
 * parsed (3) and end (4), each stamped with SystemClock.elapsedRealtime. reset must run first to
 * stamp start. The record methods stamp the other stages, and report turns the gaps between them
 * into stage costs and sends one trace event. report clears the slots afterwards, so the next scan
 * needs reset again.
 */
package scantime;

import android.os.SystemClock;

import androidx.annotation.IntRange;

import app.stats.EasyTraceReporter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import app.account3.Base64Codec;

import java.util.Arrays;

/**
 * 扫描耗时监控
 */
public class ScanTimeMonitor {
    /**
     * The holder class creates the instance on first use of getInstance, and class loading makes
     * this thread-safe.
     */
    private static class InstanceHolder {
        public static final ScanTimeMonitor INSTANCE = new ScanTimeMonitor();
    }

    public static ScanTimeMonitor getInstance() {
        return ScanTimeMonitor.InstanceHolder.INSTANCE;
    }

    /**
     * Indexes 0 to 4 are fixed slots for start, allow, got, parsed and end.
     */
    private TimePoint[] timePoints = new TimePoint[5];
    private int scanCount;

    private ScanTimeMonitor() {
    }

    /**
     * 记录允许的时间点
     */
    public void recordAllow() {
        timePoints[1] = new TimePoint("allow", SystemClock.elapsedRealtime());
    }

    /**
     * 记录结束的时间点
     */
    public void recordEnd() {
        timePoints[4] = new TimePoint("end", SystemClock.elapsedRealtime());
    }

    /**
     * Each call replaces the whole slot, so the got time moves to now.
     */
    public void recordGot(@IntRange(from = 1, to = 3) int got) {
        timePoints[2] = new TimePoint("got", SystemClock.elapsedRealtime(), got + "");
    }

    /**
     * 记录解析完成的时间点
     *
     * @param parsed 解析结果
     */
    public void recordParsed(String parsed) {
        timePoints[3] = new TimePoint("parsed", SystemClock.elapsedRealtime(), parsed);
    }

    public void setScanCount(@IntRange(from = 0) int scanCount) {
        this.scanCount = scanCount;
    }

    /**
     * Clearing all slots before stamping start means no point from an earlier scan can feed this
     * scan's costs.
     */
    public void reset() {
        Arrays.fill(timePoints, null);
        timePoints[0] = new TimePoint("start", SystemClock.elapsedRealtime());
        this.scanCount = 0;
    }

    /**
     * Keeps the first got time and replaces only its extra value. A new point is stamped only when
     * no got point exists yet.
     */
    public void updateGot(@IntRange(from = 1, to = 3) int got) {
        TimePoint timePoint = timePoints[2];
        if (timePoint == null) {
            recordGot(got);
        } else {
            timePoint.extra = got + "";
        }
    }

    public void report() {
        try {
            // 要上传的时间点
            if (timePoints[4] == null || timePoints[0] == null) {
                return;
            }

            // Each cost is the gap between two neighboring slots, or 0 when one of them is
            // missing. For example, start 1000, allow 1200, got 1500, parsed 1900 and end 2600
            // give a total of 1600, startCost 200, allowCost 300, parseCost 400 and handleCost
            // 700. handleCost is 0 when no parsed point exists.
            long totalTime = timePoints[4].time - timePoints[0].time;
            long startCost = timePoints[1] != null ? timePoints[1].time - timePoints[0].time : 0;
            long allowCost = timePoints[2] != null && timePoints[1] != null ? timePoints[2].time - timePoints[1].time : 0;
            long parseCost = timePoints[3] != null && timePoints[2] != null ? timePoints[3].time - timePoints[2].time : 0;
            long handleCost = timePoints[3] != null ? timePoints[4].time - timePoints[3].time : 0;

            // 调试
            DebugLog.logDebugPair("ScanTimeMonitor", "scan cost total time: " + totalTime
                    + "\t startCost:" + startCost
                    + "\t allowCost:" + allowCost
                    + "\tparseCost:" + parseCost
                    + "\thandleCost:" + handleCost
            );

            // A negative gap means stages were stamped out of order, for example got before allow.
            // Such a scan is dropped without clearing the slots.
            if (startCost < 0 || allowCost < 0 || parseCost < 0 || handleCost < 0) {
                return;
            }
            // fo is true only when all five slots hold a point with a nonzero time.
            boolean fo = true;
            for (TimePoint timePoint : timePoints) {
                if (timePoint == null || timePoint.time == 0) {
                    fo = false;
                    break;
                }
            }

            String sh = "";
            if (timePoints[3] != null && timePoints[3].extra != null) {
                // The parsed extra text is Base64-encoded before upload. When there is no parsed
                // point or no extra text, an empty string is sent.
                sh = Base64Codec.encode(timePoints[3].extra);
            }

            // 日志上传
            FunctionTraceTask traceTask = new FunctionTraceTask(EasyTraceKeys2.scanTimeCost);
            // scanCount is sent as given and is not cleared after reporting; only reset sets it
            // back to 0.
            traceTask.setIvar1(scanCount + "")
                    .setSvar1(startCost + "")
                    .setSvar2(allowCost + "")
                    .setAbsSvar3(parseCost + "")
                    .setIvar3(timePoints[2] != null ? timePoints[2].extra : "")
                    .setSvar4(handleCost + "")
                    .setAbsSvar5(totalTime + "")
                    .setFo(fo + "")
                    .setSh(sh); // 文本属性
            EasyTraceReporter.report(traceTask);
            // 重置
            Arrays.fill(timePoints, null);
        } catch (Exception e) {
            // Any failure while building or sending is printed and swallowed, so scanning never
            // fails because of reporting.
            e.printStackTrace();
        }
    }

    /**
     * A time point is kept mutable so updateGot can change its extra value in place.
     */
    public static class TimePoint {
        public String name;
        public long time;
        public String extra;

        public TimePoint(String name, long time) {
            this.name = name;
            this.time = time;
        }

        public TimePoint(String name, long time, String extra) {
            this.name = name;
            this.time = time;
            this.extra = extra;
        }
    }
}

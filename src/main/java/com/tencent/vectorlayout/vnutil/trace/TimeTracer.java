/*
 * Measures the duration of one traced operation and its named sub-steps, then hands the timings to
 * VLTraceManager.report when the total reaches a threshold. Callers chain begin, any number of
 * point and extra calls, then end: each point closes the previous one, and end closes the last and
 * computes the total from elapsedRealtime milliseconds. begin clears per-run extras and points but
 * keeps pubExtras, so common parameters survive across runs. All public methods are synchronized
 * on the tracer, so one tracer can be shared across threads.
 */
package com.tencent.vectorlayout.vnutil.trace;

import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.tencent.vectorlayout.vnutil.tool.VLLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class TimeTracer {
    private static final String TAG = "TimeTracer";

    private final String traceId;
    private final long threshold;//上报阈值（ms）

    private long beginTime;
    private long endTime;

    private TracePoint currentPoint;

    private final Map<String, String> pubExtras = new HashMap<>(); //通用参数
    private final Map<String, String> extras = new HashMap<>();
    private final List<TracePoint> points = new ArrayList<>();

    static {
        SdkLoadIndicator_111.trigger();
    }

    public TimeTracer(String traceId) {
        // A threshold of 0 means every finished trace is reported, since the measured cost cannot
        // be negative.
        this(traceId, 0);
    }

    public TimeTracer(String traceId, long threshold) {
        this.traceId = traceId;
        this.threshold = threshold;
    }

    @WorkerThread
    private Map<String, Object> prepareReportParams() {
        Map<String, Object> params = new HashMap<>();
        // Records whether end was called on the main thread, since this map is built inside end
        // before the report is posted.
        params.put("is_main_thread", (Looper.getMainLooper() == Looper.myLooper()));
        params.putAll(pubExtras);
        // Per-run extras are added after pubExtras, so a key set in both keeps the extra value; a
        // repeated point id likewise keeps only its last cost under its _cost key.
        params.putAll(extras);
        params.put("total_cost", endTime - beginTime);
        for (TracePoint point : points) {
            params.put(point.getId() + "_cost", point.getCostTime());
        }
        return params;
    }

    public synchronized TimeTracer begin() {
        beginTime = SystemClock.elapsedRealtime();
        currentPoint = null;
        extras.clear();
        points.clear();
        if (VLLogger.VL_LOG_LEVEL <= 1) {
            VLLogger.d(TAG, "start trace, id=" + traceId);
        }
        return this;
    }

    public synchronized TimeTracer end() {
        if (currentPoint != null) {
            currentPoint.end();
            points.add(currentPoint);
        }
        endTime = SystemClock.elapsedRealtime();
        long costTime = endTime - beginTime;
        if (VLLogger.VL_LOG_LEVEL <= 1) {
            VLLogger.d(TAG, "end trace, id=" + traceId + ", cost=" + costTime);
        }
        // The report is queued only when the total reaches the threshold; the params map is built
        // now, on the calling thread.
        if (costTime >= threshold) {
            VLTraceManager.report(traceId, prepareReportParams());
        }
        return this;
    }

    public synchronized TimeTracer extra(String key, String value) {
        // Null values are ignored, so they cannot clear an earlier value for the key.
        if (value != null) {
            extras.put(key, value);
        }
        return this;
    }

    public synchronized TimeTracer point(String pointId) {
        if (currentPoint != null) {
            currentPoint.end();
            points.add(currentPoint);
        }
        currentPoint = new TracePoint(pointId);
        currentPoint.begin();
        return this;
    }

    /**
     * 不用经常赋值的通用PV添加
     */
    public synchronized TimeTracer pubExtra(String key, String value) {
        if (value != null) {
            pubExtras.put(key, value);
        }
        return this;
    }

    @SdkMark(code = 111)
    private class TracePoint {
        private final String pointId;
        private long startTime;
        private long endTime;

        private TracePoint(String pointId) {
            this.pointId = pointId;
        }

        public void begin() {
            startTime = SystemClock.elapsedRealtime();
            if (VLLogger.VL_LOG_LEVEL <= 1) {
                VLLogger.d(TAG, "start point, id=" + pointId);
            }
        }

        public void end() {
            endTime = SystemClock.elapsedRealtime();
            if (VLLogger.VL_LOG_LEVEL <= 1) {
                VLLogger.d(TAG, "end point, id=" + pointId + ", cost=" + (endTime - startTime));
            }
        }

        public long getCostTime() {
            return endTime - startTime;
        }

        public String getId() {
            return pointId;
        }
    }

    @SdkMark(code = 111)
    public interface TraceParamsProvider {
        Map<String, Object> get();
    }
}

/*
 * Collects one APM trace for an offline-package download and sends it once. setTag opens the trace
 * by fetching the AutoApmStatsSecondary instance and building a session id from the tag and the
 * elapsed-realtime clock. The log and set methods then put key/value fields into that trace under
 * the id, and flush sends it and closes it for good. Before a successful setTag, or after flush,
 * field writes are dropped because traceId is empty or finished is set. Exceptions from the tracer
 * are caught and only logged in debug builds, so they do not reach the download code.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.app.miniapp.utils.StageReporter;
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

/**
 * Instances are single-use: started and finished only ever move from false to true, so a new trace
 * needs a new object.
 */
final class ApmOfflinePkgTrace implements OfflinePkgApmTrace.ITrace {

    /**
     * Built in setTag. It stays null if setTag was never called or threw, and then every field
     * write and the send in flush are skipped.
     */
    private String traceId;
    private AutoApmStatsSecondary apmTracer;
    /**
     * Set on the first setTag call even if creating the tracer then throws, so a failed start is
     * not retried.
     */
    private boolean started;
    /**
     * Set by the first flush; from then on no field is written and later flush calls return at
     * once.
     */
    private boolean finished;

    /**
     * Shared write path for all fields. It puts one key/value pair into the trace under traceId
     * unless the trace is finished or never started; a tracer exception is swallowed and only
     * logged.
     */
    private void reportField(String key, String field) {
        // When switches1 is set and the proxy reports it handled the call, the body below is
        // skipped; the other methods use the same check.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(key, field, this, 84932979543566L).isSupported) {
            return;
        }
        if (finished || TextUtils.isEmpty(traceId)) return;
        try {
            apmTracer.put(traceId, key, field);
        } catch (Exception e) {
            reportError();
        }
    }

    /**
     * Logs a fixed message under the tag H5OfflinePkg only when DebugLog.isDebug is true;
     * otherwise the failure passes silently.
     */
    private static void reportError() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 84941569478664L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) DebugLog.e("H5OfflinePkg", "【旧流程下载上报】 采集异常，不影响离线包下载和安装");
    }

    @Override
    public void logRealtime(String realtime) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(realtime, this, 84928684576269L).isSupported) {
            // An empty or null realtime value is never written to realtime1.
            if (!TextUtils.isEmpty(realtime)) reportField("realtime1", realtime);
        }
    }

    /**
     * Writes state as "1" or "0". Only when success is false are te and fs read from errorType and
     * position written, so errorType is not touched on success. para is stored twice, under para
     * and under state_1. The outer guard repeats reportField's check, so an unstarted or finished
     * trace skips every lookup.
     */
    @Override
    public void logState(boolean success, String position, String hash, String para, NetApmData errorType) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy5Arg(success, position, hash, para, errorType, this, 84920094641675L).isSupported) {
            if (finished || TextUtils.isEmpty(traceId)) return;
            try {
                reportField("state", success ? "1" : "0");
                if (!success) {
                    reportField("te", errorType.getTe());
                    reportField("fs", errorType.getFs());
                    reportField("position", position);
                }
                reportField("para", para);
                reportField("state_1", para);
                reportField("hash", hash);
            } catch (Exception e) {
                reportError();
            }
        }
    }

    @Override
    public void logExtra(String extra) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(extra, this, 84924389608972L).isSupported) {
            // Unlike logRealtime, no emptiness check is made before writing para2.
            reportField("para2", extra);
        }
    }

    @Override
    public void setPatternVersion(String patternVersion) {
        // Relies on the proxy check and the started/finished guards inside reportField.
        reportField("pattern_version", patternVersion);
    }

    @Override
    public void setCallerId(String callerId) {
        reportField("caller_id", callerId);
    }

    /**
     * Starts the trace and must come before any field write, because until then traceId is null
     * and reportField drops everything. The id is made from the tag and the current
     * SystemClock.elapsedRealtime() value.
     */
    @Override
    public void setTag(String tag) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(tag, this, 84915799674378L).isSupported) {
            // The trace is started only once and never after it was flushed.
            if (started || finished) return;
            started = true;
            try {
                // If getInstance4 or createSessionId throws, traceId stays null while started
                // stays true, so the whole trace is turned off.
                apmTracer = AutoApmStatsSecondary.getInstance4();
                traceId = StageReporter.createSessionId(tag, SystemClock.elapsedRealtime());
            } catch (Exception e) {
                reportError();
            }
        }
    }

    /**
     * Marks the trace finished before sending, so a second call, or a send that throws, still
     * leaves it closed and nothing is sent twice.
     */
    @Override
    public void flush() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 84937274510863L).isSupported) {
            if (finished) return;
            finished = true;
            // A trace that never started is closed without sending anything.
            if (TextUtils.isEmpty(traceId)) return;
            try {
                apmTracer.send(traceId);
            } catch (Exception e) {
                reportError();
            }
        }
    }
}

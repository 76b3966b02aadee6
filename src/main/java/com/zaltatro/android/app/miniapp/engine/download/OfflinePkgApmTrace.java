/*
 * Wraps AutoApmStatsPrimary so that an offline-package query records one APM event. createTrace
 * hands out a new ApmTraceImpl, and setTag chooses the key that every later detail is filed under.
 * The log and set methods add key-value details, and flush records the event for that tag. setTag
 * must therefore come first, since details logged before it are filed under a null tag;
 * executeQuery follows this order: setTag, logState, then flush in a finally block.
 */
package com.zaltatro.android.app.miniapp.engine.download;

import android.text.TextUtils;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

/**
 * 离线包 APM 日志包装类。
 * <p>统一管理查询离线包相关的 APM 日志记录。
 */
class OfflinePkgApmTrace {

    /**
     * Each call returns a new ApmTraceImpl; isSync is passed only to the proxy.
     */
    static ITrace createTrace(boolean isSync) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult _result = SwordProxy.proxy1Arg(isSync, null, 86011016351241L);
            if (_result.isSupported) return (ITrace) _result.result;
        }
        return new ApmTraceImpl();
    }

    public interface ITrace {

        void logRealtime(String s);

        void logState(boolean b, String position, String hash, String para, NetApmData data);

        void setTag(String pointCollectIds_queryOfflineScript);

        void flush();

        void logExtra(String s);

        /** Pattern version (v2/v3) of the package route being downloaded. */
        void setPatternVersion(String patternVersion);

        /** Id of the caller (app name) that asked for the download. */
        void setCallerId(String callerId);
    }

    /**
     * Holds the mutable tag, so each query creates its own trace through createTrace.
     */
    static class ApmTraceImpl implements ITrace {

        private String tag;
        /**
         * Fetched once in the constructor and used by every method of the trace.
         */
        private final AutoApmStatsPrimary apm;

        ApmTraceImpl() {
            this.apm = AutoApmStatsPrimary.getInstance();
        }

        @Override
        public void logRealtime(String s) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(s, this, 85684598831629L).isSupported) return;
            // Empty or null strings are skipped, so no blank realtime1 detail is written.
            if (!TextUtils.isEmpty(s)) {
                apm.recordWithDetail(tag, "realtime1", s);
            }
        }

        @Override
        public void logState(boolean b, String position, String hash, String para, NetApmData data) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(b, position, hash, para, data, this, 85676008897035L).isSupported) return;
            // state is "1" or "0". On failure, te and fs from data plus the position code are also
            // recorded, so data must be non-null whenever b is false.
            apm.recordWithDetail(tag, "state", b ? "1" : "0");
            if (!b) {
                apm.recordWithDetail(tag, "te", data.getTe());
                apm.recordWithDetail(tag, "fs", data.getFs());
                apm.recordWithDetail(tag, "position", position);
            }
            // para is written under both para and state_1, followed by the hash, on success and
            // failure alike.
            apm.recordWithDetail(tag, "para", para);
            apm.recordWithDetail(tag, "state_1", para);
            apm.recordWithDetail(tag, "hash", hash);
        }

        @Override
        public void setTag(String pointCollectIds_queryOfflineScript) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pointCollectIds_queryOfflineScript, this, 85671713929738L).isSupported) return;
            tag = pointCollectIds_queryOfflineScript;
            apm.getStringValue(pointCollectIds_queryOfflineScript);
        }

        @Override
        public void flush() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 85688893798926L).isSupported) return;
            // Records the event under the current tag; without a prior setTag that tag is null.
            apm.recordEvent(tag);
        }

        @Override
        public void logExtra(String s) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(s, this, 85680303864332L).isSupported) return;
            apm.recordWithDetail(tag, "para2", s);
        }

        @Override
        public void setPatternVersion(String patternVersion) {
            // Unlike the other methods here, this one and setCallerId have no SwordProxy check.
            apm.recordWithDetail(tag, "pattern_version", patternVersion);
        }

        @Override
        public void setCallerId(String callerId) {
            apm.recordWithDetail(tag, "caller_id", callerId);
        }
    }
}

/*
 * Sends interface-monitor results either to a local sampler or over IPC, depending on whether
 * SandsDispatcher reports sand 1005 enabled. IpcSandReporter packs the seven report arguments into
 * a Bundle and sends command 1 to sand 1005. SampledReporter's onCommand unpacks the same keys and
 * calls report. SampledReporter.report normalizes the URL on a TaskExecutor thread and asks
 * SampleConfigCache, keyed by the URL's hash, whether to keep it. Kept entries become a string map
 * passed to ApmReporter.
 */
package app.monitor2;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import apm.ApmReporter;
import app.context2.AppState;

/**
 * 文件名：SandReporter
 */
public abstract class SandReporter {
    /**
     * Each call builds a fresh reporter, since nothing here caches it, so the sand check is
     * repeated every time.
     */
    public static SandReporter getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 395_119_812_642_339L);
            if (proxyResult.isSupported) {
                SandReporter sandReporter = (SandReporter) proxyResult.result;
                return sandReporter;
            }
        }

        return SandsDispatcher.isSandEnabled(1005)
                ? new SampledReporter()
                : new IpcSandReporter();
    }

    /**
     * Only SampledReporter implements ISand, so calling this on an IpcSandReporter without a proxy
     * result throws ClassCastException.
     */
    public ISand asSand() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 395_124_107_609_636L);
            if (proxyResult.isSupported) {
                ISand sand = (ISand) proxyResult.result;
                return sand;
            }
        }

        return (ISand) this;
    }

    /**
     * A result of 0 counts as success, as reportSample maps it to state "1".
     */
    abstract public void report(String url, int result, int rt, long size, String first_ip, String last_ip, String thash);

    private static class SampledReporter extends SandReporter implements ISand {
        @Override
        public void report(final String urlRaw, final int result, final int rt, final long size, final String first_ip, final String last_ip, final String thash) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy7Arg(urlRaw, result, rt, size, first_ip, last_ip, thash, this, 395_136_992_511_527L).isSupported) return;
            }
            // The anonymous Runnable captures the final parameters, so URL normalization and
            // sampling lookups run on the executor rather than the caller's thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String url = NetQualityClassifier.normalizeUrl(urlRaw);
                    // hashCode may be negative, and String.valueOf keeps the sign, e.g. "-12345".
                    // The same string key feeds both isSampled and getSampleRatio, so they must
                    // stay identical.
                    int urlcode = url.hashCode();
                    if (SampleConfigCache.getInstance().isSampled(String.valueOf(urlcode))) {
                        DebugLog.logInfoWithStack("InterfaceMonitor", "作为样本发送, url: " + url);
                        // The ratio is read only for sampled URLs and sent along as "samplerate"
                        // with the entry.
                        float samplerate = SampleConfigCache.getInstance().getSampleRatio(String.valueOf(urlcode));
                        forwardSample(url, urlcode, result, rt, size, first_ip, last_ip, samplerate, thash);
                    } else {
                        DebugLog.logInfoWithStack("InterfaceMonitor", "不作为样本发送, url: " + url);
                    }
                }
            });
        }

        @Override
        public void onCommand(int command, Bundle bundle) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy2Arg(command, bundle, this, 395_132_697_544_230L).isSupported) return;
            }
            // Only command 1 is handled, and any other command is ignored. The in0..in6 keys must
            // match those IpcSandReporter writes. Bundle.getInt and getLong return 0 for a missing
            // key.
            if (command == 1) {
                report(
                        bundle.getString("in0"), bundle.getInt("in1"), bundle.getInt("in2"), bundle.getLong("in3"),
                        bundle.getString("in4"), bundle.getString("in5"), bundle.getString("in6")
                );
            }
        }

        /**
         * 上报一条被采样的接口监控数据.
         *
         * @param url       归一化后的url
         * @param urlcode   url.hashCode()
         * @param result    处理结果
         * @param rt        耗时
         * @param size      返回数据大小
         * @param first_ip  首个IP
         * @param last_ip   最后一个IP
         * @param samplerate  采样频率
         */
        static void forwardSample(String url, int urlcode, int result, int rt, long size, String first_ip, String last_ip, float samplerate, String thash) {
            // Simply delegates to reportSample, which holds the proxy hook and builds the map.
            reportSample(url, urlcode, result, rt, size, first_ip, last_ip, samplerate, thash);
        }

        private static void reportSample(@NonNull String url, int urlcode, int result, int rt, long size, String first_ip, String last_ip, float samplerate, String thash) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{url, urlcode, result, rt, size, first_ip, last_ip, samplerate, thash}, null, 395_141_287_479_328L).isSupported) {
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("urlcode", String.valueOf(urlcode));
            map.put("url", String.valueOf(url));
            map.put("type", String.valueOf(ApmDataEnum.API_MONITOR.getTypeId()));   // 固定值
            // "state" is "1" only for result 0, while "fs" below keeps the raw result code.
            map.put("state", result == 0 ? "1" : "0");
            // The elapsed time rt is stored under the key "datetime".
            map.put("datetime", String.valueOf(rt));
            map.put("traffic", String.valueOf(size));
            map.put("fs", String.valueOf(result));
            // A null IP is stored as a null map value, which HashMap allows, rather than the text
            // "null".
            map.put("first_ip", first_ip);
            map.put("last_ip", last_ip);
            map.put("samplerate", String.valueOf(samplerate));
            // The thash field is added only outside debug builds. A null thash becomes the string
            // "null" through String.valueOf.
            if (!AppState.debugBuild) {
                map.put("kg_thash", String.valueOf(thash));
            }
            DebugLog.logInfoWithStack("InterfaceMonitor", map.toString());
            ApmReporter.reportDefault(map);
        }
    }

    private static class IpcSandReporter extends SandReporter {
        @Override
        public void report(String url, int result, int rt, long size, String first_ip, String last_ip, String thash) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy7Arg(url, result, rt, size, first_ip, last_ip, thash, this, 395_128_402_576_933L).isSupported) return;
            }

            // Each argument gets a positional key in0..in6, the layout SampledReporter.onCommand
            // reads back.
            Bundle args = new Bundle();
            args.putString("in0", url);
            args.putInt("in1", result);
            args.putInt("in2", rt);
            args.putLong("in3", size);
            args.putString("in4", first_ip);
            args.putString("in5", last_ip);
            args.putString("in6", thash);
            // Sends command 1, the only command that onCommand acts on.
            SandsDispatcher.sendCommandQuietly(1005, 1, args);
        }
    }
}

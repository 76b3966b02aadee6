/*
 * Routes performance-sample requests for numbered scenes to a backend and turns each accepted
 * sample into a key-value APM report. getDefault chooses a backend on every call: the in-process
 * LocalBackend singleton when SandsDispatcher.isSandEnabled(1004) is true, otherwise SandBackend,
 * which packs the scene and bundle into a CMD_REPORT command for sand 1004. LocalBackend and
 * DirectBackend persist a day timestamp and ten per-scene counters under one SettingPrefs string
 * and check that limit before any sampling starts. Sampling runs through PerformanceSampler with a
 * callback that builds the report, sends it to ApmReporter unless forced, and passes CPU and
 * temperature figures to ThreadMonitor.
 */
package com.zaltatro.common.apm.performance;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.apm.thread.ThreadMonitor;
import com.zaltatro.common.app.monitor.util.PerformanceSampler;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import carrier.proxy.SimUtils;

import apm.ApmReporter;

import app.user.GlobalVariableAccess;

import app.context2.AppState;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide facade; it keeps no state of its own beyond the singleton, and every call looks up
 * its backend again.
 */
public class PerformanceApm {

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PerformanceApm instance;

    private PerformanceApm() {

    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two racing threads from each creating an instance.
     */
    public static PerformanceApm getInstance() {
        if (instance == null) {
            synchronized (PerformanceApm.class) {
                if (instance == null) {
                    instance = new PerformanceApm();
                }
            }
        }
        return instance;
    }

    /**
     * Only usable when getDefault returns LocalBackend; the SandBackend version throws
     * RuntimeException.
     */
    public PerformanceSampler getSampler() {
        return PerformanceBackend.getDefault().getSampler();
    }

    /**
     * Passes a null bundle, so forceup counts as 0 and the sample is reported through ApmReporter.
     */
    public void reportScene(@PerformanceScene int scene) {
        reportSceneWithData(scene, null);
    }

    /**
     * The backend is resolved on each call, so a change in the sand-enabled state takes effect on
     * the next report.
     */
    public void reportSceneWithData(@PerformanceScene int scene, Bundle bundle) {
        PerformanceBackend.getDefault().report(scene, bundle);
    }

    /**
     * Each call builds a new DirectBackend, which creates its own PerformanceSampler and reloads
     * the counters from preferences before reporting.
     */
    public void reportSceneDirect(@PerformanceScene int scene, Bundle bundle) {
        PerformanceBackend.createDirect()
                .report(scene, bundle);
    }

    /**
     * Picks the scene from device state. Global int 83 equal to 1 wins and gives scene 10.
     * Otherwise an unlocked, lit screen gives 3 or 2, depending on global int 82, and any other
     * state gives 4. Example: 83 = 0, screen on, keyguard unlocked, 82 = 0 gives scene 2, which is
     * counted in counts[1].
     */
    public void reportSceneAuto() {
        int scene;
        if (GlobalVariableAccess.getInstance().getInt(83, 0) == 1) {
            scene = 10;
        } else if (!SystemUtils.isKeyguardLocked(AppState.getContext()) &&
                SystemUtils.isScreenOn(AppState.getContext())) {
            if (GlobalVariableAccess.getInstance().getInt(82, 0) == 1) {
                scene = 3;
            } else {
                scene = 2;
            }
        } else {
            scene = 4;
        }

        reportScene(scene);
    }

    /**
     * Stores the flag as 1 or 0 in global int 83, which reportSceneAuto reads to choose scene 10.
     * It has no effect on getDefault, which depends only on SandsDispatcher.isSandEnabled.
     */
    public void setBackend(boolean enabled) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zlx_opt", "setBackend: " + enabled);
        }
        GlobalVariableAccess.getInstance()
                .setInt(83, enabled ? 1 : 0);
    }

    /**
     * Marker annotation with no members or retention; it only tags int parameters as scene
     * numbers.
     */
    public @interface PerformanceScene {

    }

    /**
     * Strategy for handling a report; subclasses differ in where sampling happens and how the
     * daily limit state is held.
     */
    public static abstract class PerformanceBackend {

        /**
         * Evaluated each time rather than cached; both results are eagerly created singletons.
         */
        public static PerformanceBackend getDefault() {
            return SandsDispatcher.isSandEnabled(1004) ? LocalBackend.INSTANCE
                    : SandBackend.INSTANCE;
        }

        public static PerformanceBackend createDirect() {
            return new DirectBackend(true);
        }

        /**
         * The cast succeeds only for LocalBackend and DirectBackend, which implement ISand; on
         * SandBackend it throws ClassCastException.
         */
        public ISand asSand() {
            return (ISand) this;
        }

        abstract PerformanceSampler getSampler();

        public abstract void report(int scene, Bundle bundle);

        /**
         * Holds no sampler or counters; it only packages the request for sand 1004.
         */
        private static class SandBackend extends PerformanceBackend {

            static final SandBackend INSTANCE = new SandBackend();

            @Override
            PerformanceSampler getSampler() {
                // No sampler exists on this side, so getSampler is unsupported here.
                throw new RuntimeException("Not Support Operator");
            }

            @Override
            public void report(int scene, Bundle bundle) {
                // Keys "in0" and "in1" must match those read by onCommand; a null bundle is stored
                // as null and handed back as such.
                Bundle data = new Bundle();
                data.putInt("in0", scene);
                data.putBundle("in1", bundle);

                // Sent with CMD_REPORT, the only command that LocalBackend.onCommand and
                // DirectBackend.onCommand act on.
                SandsDispatcher.sendCommandQuietly(
                        1004,
                        LocalBackend.CMD_REPORT,
                        data
                );
            }
        }

        private static class LocalBackend extends PerformanceBackend implements ISand {

            /**
             * Eagerly built when the class initializes, without a looper, so loadConfig reads
             * preferences at that moment.
             */
            static final LocalBackend INSTANCE = new LocalBackend(false);

            private static final int CMD_REPORT = 1;

            /**
             * Guards counts, lastTime and saveConfig so the check-increment-persist sequence in
             * recordScene is atomic within this instance.
             */
            private final Object lock = new Object();

            private PerformanceSampler sampler;


            /**
             * Time of the last counted sample; compared with now to detect a day change.
             */
            private long lastTime;
            /**
             * Ten slots; slot i holds today's accepted count for scene i + 1.
             */
            private int[] counts;

            private LocalBackend(boolean withLooper) {
                this.sampler = new PerformanceSampler(withLooper);
                loadConfig();
            }

            /**
             * Reads {"time": millis, "count": [ten ints]}. An empty string gives the current time
             * and zero counts. A count array of the wrong length keeps the stored time but zeros
             * the counts. On JSONException the time becomes now, and any slots already parsed keep
             * their values.
             */
            private void loadConfig() {
                String config = SettingPrefs.getInstance().getAppPerformanceApm();
                counts = new int[10];
                if (TextUtils.isEmpty(config)) {
                    lastTime = System.currentTimeMillis();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(config);
                        lastTime = jsonObject.optLong("time", System.currentTimeMillis());
                        JSONArray ja = jsonObject.optJSONArray("count");
                        // The array length must equal 10 exactly, or the stored counts are
                        // discarded.
                        if (ja != null && ja.length() == counts.length) {
                            int size = ja.length();
                            for (int i = 0; i < size; ++i) {
                                counts[i] = ja.getInt(i);
                            }
                        } else {
                            counts = new int[10];
                        }
                    } catch (JSONException ignore) {
                        lastTime = System.currentTimeMillis();
                    }
                }
            }

            /**
             * The limit check and the counter update happen under the lock, and sampling starts
             * only after the lock is released.
             */
            private void recordScene(@PerformanceScene final int scene, final Bundle bundle) {
                // Called before the limit check, so ThreadMonitor sees every request, including
                // those rejected below.
                ThreadMonitor.onSampleRequest();
                // 每个场景每天最多采样10次,计数跨天清零
                synchronized (lock) {
                    // Scenes 1 to 10 map to slots 0 to 9; for example scene 5 uses counts[4].
                    int index = scene - 1;
                    // Scenes above 10 report an error and return without sampling or persisting.
                    if (index >= counts.length) {
                        ErrorReporter.reportError("Index out of bounds");
                        return;
                    }
                    // A day change zeros every slot and counts this request as the first of the
                    // new day. Example: last sample at 23:50, request at 00:05 the next day, so
                    // counts becomes all zeros with counts[index] = 1.
                    if (!SimUtils.isSameDay(System.currentTimeMillis(), lastTime)) {
                        this.lastTime = System.currentTimeMillis();
                        counts = new int[10];
                        counts[index]++;
                        saveConfig();
                    } else {
                        // On the same day an eleventh request finds 10 and leaves the count
                        // unchanged.
                        if (counts[index] >= 10) {
                            // 如果超了,直接返回,不在进行调度采样等流程
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("zlx_opt", "current scene record more than 10 counts");
                            }
                            return;
                        } else {
                            // Each accepted request refreshes lastTime and is persisted at once,
                            // so the limit survives a restart.
                            this.lastTime = System.currentTimeMillis();
                            counts[index]++;
                            saveConfig();
                        }
                    }

                }
                // The callback receives the result whenever the sampler delivers it; scene and
                // bundle are captured as final values for it.
                sampler.requestSample(new PerformanceSampler.ResultCallBack() {
                    @Override
                    public void callback(PerformanceSampler.SampleResult result) {

                        ErrorReporter.onSampleCallback();
                        Map<String, String> mapKv = new HashMap<>();
                        JSONObject processInfo = new JSONObject();
                        NumberFormat df = PerformanceSampler.DECIMAL_FORMAT;
                        try {
                            JSONArray a = new JSONArray();
                            // The first array holds PSS, CPU percent, PSS as a percent of total
                            // memory, and temperature, all formatted by the shared DECIMAL_FORMAT.
                            a.put(String.valueOf(df.format(result.appStats.memoryPss)));
                            // cpuRate is a fraction, so 0.125 becomes 12.5.
                            a.put(String.valueOf(df.format(100.0f * result.appStats.cpuRate)));
                            // Example: memoryPss 204800 and totalMemory 4000 give 204800 / 1024 =
                            // 200, then 200 / 4000 * 100 = 5.
                            a.put(String.valueOf(df.format(result.appStats.memoryPss /
                                    1024.0f /
                                    result.totalMemory * 100f)));
                            a.put(String.valueOf(df.format(result.temperature)));

                            processInfo.put("kugou", a);

                            // Same four figures for systemStats under "support"; the temperature
                            // value is repeated in both arrays.
                            a = new JSONArray();
                            a.put(String.valueOf(df.format(result.systemStats.memoryPss)));
                            a.put(String.valueOf(df.format(100.0f * result.systemStats.cpuRate)));
                            a.put(String.valueOf(df.format(result.systemStats.memoryPss /
                                    1024.0f /
                                    result.totalMemory * 100f)));
                            a.put(String.valueOf(df.format(result.temperature)));
                            processInfo.put("support", a);
                        } catch (JSONException e) {
                            DebugLog.logThrowable(e);
                            ErrorReporter.onSampleError();
                            return;
                        }
                        mapKv.put("mscene", String.valueOf(scene));
                        mapKv.put("processinfo", processInfo.toString());
                        mapKv.put("memory", df.format(result.totalMemory));
                        mapKv.put("leavememory", df.format(result.availableMemory));
                        mapKv.put("type", "45005");
                        // A failure reading extra is only logged, and the report goes on without
                        // "realtime1".
                        try {
                            mapKv.put("realtime1", String.valueOf(result.systemStats.extra));
                        } catch (Exception e) {
                            DebugLog.logThrowable(e);
                        }
                        // Scene 5 adds two ints from the bundle; getInt yields 0 for missing keys.
                        if (scene == 5) {
                            int mvPlayerType = bundle.getInt("mvPlayerType");
                            int mvQualityType = bundle.getInt("mvQualityType");
                            mapKv.put("para1", String.valueOf(mvPlayerType));
                            mapKv.put("para2", String.valueOf(mvQualityType));
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zlx_opt", "mscene: " + scene + " processInfo: " + processInfo);

                        }

                        // A null bundle counts as forceup 0. A value of 1 suppresses the
                        // ApmReporter upload but is still passed on to ThreadMonitor as true.
                        int forceUp = null!=bundle?bundle.getInt("forceup",0):0;
                        if(forceUp !=1){
                            ApmReporter.report(13, mapKv, false);
                        }
                        // CPU rates are passed as raw fractions, not the percentages put in the
                        // report.
                        ThreadMonitor.onSampleResult(result.systemStats.cpuRate, result.appStats.cpuRate, result.temperature,forceUp ==1);
                    }
                });
            }


            /**
             * Writes the same format that loadConfig reads. On JSONException it only logs, so the
             * stored value stays as it was. It is called only while holding lock.
             */
            private void saveConfig() {
                JSONObject config = new JSONObject();
                try {
                    config.put("time", lastTime);
                    JSONArray ja = new JSONArray();
                    for (int count : counts) {
                        ja.put(count);
                    }
                    config.put("count", ja);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zlx_opt", "saveConfig: " + config.toString());
                    }
                    SettingPrefs.getInstance().setAppPerformanceApm(config.toString());
                } catch (JSONException ignore) {
                    DebugLog.logThrowable(ignore);
                }
            }

            @Override
            PerformanceSampler getSampler() {
                return sampler;
            }

            @Override
            public void report(int scene, Bundle bundle) {
                recordScene(scene, bundle);
            }

            /**
             * Other command values are ignored. A missing "in0" reads as 0.
             */
            @Override
            public void onCommand(int command, Bundle data) {
                if (command == CMD_REPORT) {
                    report(
                            data.getInt("in0"),
                            data.getBundle("in1")
                    );
                }
            }
        }

        /**
         * Same limit and report logic as LocalBackend, but with a looper and a new instance per
         * createDirect. It shares the preference key, so it starts from the last persisted counts
         * and its writes replace LocalBackend's. Its lock is per instance and does not serialize
         * against LocalBackend.
         */
        private static class DirectBackend extends PerformanceBackend implements ISand {

            private final Object lock = new Object();

            private PerformanceSampler sampler;


            private long lastTime;
            private int[] counts;

            private DirectBackend(boolean withLooper) {
                this.sampler = new PerformanceSampler(withLooper);
                loadConfig();
            }

            /**
             * Same parsing and fallbacks as LocalBackend.loadConfig, run on every createDirect.
             */
            private void loadConfig() {
                String config = SettingPrefs.getInstance().getAppPerformanceApm();
                counts = new int[10];
                if (TextUtils.isEmpty(config)) {
                    lastTime = System.currentTimeMillis();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(config);
                        lastTime = jsonObject.optLong("time", System.currentTimeMillis());
                        JSONArray ja = jsonObject.optJSONArray("count");
                        if (ja != null && ja.length() == counts.length) {
                            int size = ja.length();
                            for (int i = 0; i < size; ++i) {
                                counts[i] = ja.getInt(i);
                            }
                        } else {
                            counts = new int[10];
                        }
                    } catch (JSONException ignore) {
                        lastTime = System.currentTimeMillis();
                    }
                }
            }

            /**
             * Unlike LocalBackend, its callback does not call ErrorReporter.onSampleCallback, and
             * it logs stack-tagged info on entry and on rejection.
             */
            private void recordScene(@PerformanceScene final int scene, final Bundle bundle) {
                ThreadMonitor.onSampleRequest();
                // 每个场景每天最多采样10次,计数跨天清零
                DebugLog.logInfoWithStack("testflu", "sendPFApm performSend "+ AppState.getProcessName());
                synchronized (lock) {
                    int index = scene - 1;
                    if (index >= counts.length) {
                        ErrorReporter.reportError("Index out of bounds");
                        return;
                    }
                    // Day change resets all slots and counts this request as the first, as in
                    // LocalBackend.
                    if (!SimUtils.isSameDay(System.currentTimeMillis(), lastTime)) {
                        this.lastTime = System.currentTimeMillis();
                        counts = new int[10];
                        counts[index]++;
                        saveConfig();
                    } else {
                        if (counts[index] >= 10) {
                            // 如果超了,直接返回,不在进行调度采样等流程
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("zlx_opt", "current scene record more than 10 counts");
                            }
                            // Logged only on the rejected path, after the count has been found at
                            // 10.
                            DebugLog.logInfoWithStack("testflu", "sendPFApm return "+ AppState.getProcessName());
                            return;
                        } else {
                            this.lastTime = System.currentTimeMillis();
                            counts[index]++;
                            saveConfig();
                        }
                    }

                }
                // Builds the same report as LocalBackend. The forceup rule and the ThreadMonitor
                // hand-off are identical.
                sampler.requestSample(new PerformanceSampler.ResultCallBack() {
                    @Override
                    public void callback(PerformanceSampler.SampleResult result) {
                        Map<String, String> mapKv = new HashMap<>();
                        JSONObject processInfo = new JSONObject();
                        NumberFormat df = PerformanceSampler.DECIMAL_FORMAT;
                        try {
                            JSONArray a = new JSONArray();
                            a.put(String.valueOf(df.format(result.appStats.memoryPss)));
                            a.put(String.valueOf(df.format(100.0f * result.appStats.cpuRate)));
                            a.put(String.valueOf(df.format(result.appStats.memoryPss /
                                    1024.0f /
                                    result.totalMemory * 100f)));
                            a.put(String.valueOf(df.format(result.temperature)));

                            processInfo.put("kugou", a);

                            a = new JSONArray();
                            a.put(String.valueOf(df.format(result.systemStats.memoryPss)));
                            a.put(String.valueOf(df.format(100.0f * result.systemStats.cpuRate)));
                            a.put(String.valueOf(df.format(result.systemStats.memoryPss /
                                    1024.0f /
                                    result.totalMemory * 100f)));
                            a.put(String.valueOf(df.format(result.temperature)));
                            processInfo.put("support", a);
                        } catch (JSONException e) {
                            DebugLog.logThrowable(e);
                            ErrorReporter.onSampleError();
                            return;
                        }
                        mapKv.put("mscene", String.valueOf(scene));
                        mapKv.put("processinfo", processInfo.toString());
                        mapKv.put("memory", df.format(result.totalMemory));
                        mapKv.put("leavememory", df.format(result.availableMemory));
                        mapKv.put("type", "45005");
                        try {
                            mapKv.put("realtime1", String.valueOf(result.systemStats.extra));
                        } catch (Exception e) {
                            DebugLog.logThrowable(e);
                        }
                        if (scene == 5) {
                            int mvPlayerType = bundle.getInt("mvPlayerType");
                            int mvQualityType = bundle.getInt("mvQualityType");
                            mapKv.put("para1", String.valueOf(mvPlayerType));
                            mapKv.put("para2", String.valueOf(mvQualityType));
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zlx_opt", "mscene: " + scene + " processInfo: " + processInfo);

                        }
                        // Null bundle means forceup 0; a value of 1 skips ApmReporter but still
                        // flags the ThreadMonitor call.
                        int forceUp = null!=bundle?bundle.getInt("forceup",0):0;
                        if(forceUp !=1){
                            ApmReporter.report(13, mapKv, false);
                        }
                        ThreadMonitor.onSampleResult(result.systemStats.cpuRate, result.appStats.cpuRate, result.temperature,forceUp ==1);
                    }
                });
            }


            /**
             * Persists to the key that LocalBackend also reads, so its counts carry over to later
             * backends.
             */
            private void saveConfig() {
                JSONObject config = new JSONObject();
                try {
                    config.put("time", lastTime);
                    JSONArray ja = new JSONArray();
                    for (int count : counts) {
                        ja.put(count);
                    }
                    config.put("count", ja);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zlx_opt", "saveConfig: " + config.toString());
                    }
                    SettingPrefs.getInstance().setAppPerformanceApm(config.toString());
                } catch (JSONException ignore) {
                    DebugLog.logThrowable(ignore);
                }
            }

            @Override
            PerformanceSampler getSampler() {
                return sampler;
            }

            @Override
            public void report(int scene, Bundle bundle) {
                recordScene(scene, bundle);
            }

            @Override
            public void onCommand(int command, Bundle data) {
                // Uses LocalBackend's CMD_REPORT value, so both ISand backends accept the command
                // that SandBackend sends.
                if (command == LocalBackend.CMD_REPORT) {
                    report(
                            data.getInt("in0"),
                            data.getBundle("in1")
                    );
                }
            }
        }
    }
}

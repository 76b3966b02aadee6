/*
 * Records the outcome of one offline-package stage and sends it as an APM record keyed by a
 * session id built from the scene and start time. Callers construct it, may call markStart to
 * record a hash and link mode and reset the clock, and may attach a network response or
 * IOException. They then call report; only the first report call can send anything. Scene 113943
 * is reported as a network result taken from the stored response or exception. Every other scene
 * is reported as a stage state with its elapsed time.
 */
package com.zaltatro.android.app.miniapp.utils;

import android.os.SystemClock;

import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

import netapm.NetApmData;

import retrofit2.Response;

public final class StageReporter {
    /**
     * Holds the last network response. fillReport counts a response outside the 2xx range as a
     * failure.
     */
    private Response<?> call;
    private IOException exception;
    private String patternVersion;
    private String hash;
    private final String pid;
    private final String scene;
    private long startTime;
    private final String source;
    /**
     * Set on the first report call before any other check. Later calls do nothing even if the
     * first call sent nothing.
     */
    private boolean reported;

    StageReporter(String scene, String pid, String source) {
        this(scene, pid, source, SystemClock.elapsedRealtime());
    }

    StageReporter(String scene, String pid, String source, long startTime) {
        this.scene = scene;
        this.pid = pid;
        this.source = source;
        this.startTime = startTime;
    }

    private void fillReport(AutoApmStatsSecondary autoApmStatsSecondary, String sessionId) {
        boolean success;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(autoApmStatsSecondary, sessionId, this, 87952341597709L);
            if (proxy2Arg.isSupported) {
                return;
            }
        }
        Response<?> response = this.call;
        // Success needs a stored response with a 2xx code. Having only an exception, or nothing at
        // all, counts as failure.
        if (response == null || !response.isSuccessful()) {
            success = false;
        } else {
            success = true;
        }
        autoApmStatsSecondary.put(sessionId, "state", success ? "1" : "0");
        if (!success) {
            // Failure details come from the response when one exists, otherwise from the
            // exception. Position is "01" when a response exists and "02" when it does not.
            NetApmData apmData = this.call != null ? Utils.buildApmDataFromResponse(this.call) : Utils.buildApmDataFromError(this.exception);
            autoApmStatsSecondary.put(sessionId, "te", apmData.getTe());
            autoApmStatsSecondary.put(sessionId, "fs", apmData.getFs());
            autoApmStatsSecondary.put(sessionId, "position", this.call != null ? "01" : "02");
        }
        autoApmStatsSecondary.put(sessionId, "para", this.pid);
        autoApmStatsSecondary.put(sessionId, "state_1", this.pid);
        autoApmStatsSecondary.put(sessionId, "hash", this.hash);
        autoApmStatsSecondary.put(sessionId, "para2", this.patternVersion);
    }

    public static synchronized String createSessionId(String scene, long startTime) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(scene, startTime, null, 87930866761224L);
            if (proxy2Arg.isSupported) {
                return (String) proxy2Arg.result;
            }
        }
        // report drops the record when this returns null or an empty string.
        return AutoApmStatsSecondary.getInstance4().getStringForTime(scene, startTime);
    }

    synchronized void report(String state, String position, String detail) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(state, position, detail, this, 87948046630412L);
            if (proxy3Arg.isSupported) {
                return;
            }
        }
        if (!this.reported) {
            this.reported = true;
            try {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // For scene 113943, a cancelled stage sends nothing. So does a stage with neither
                // a response nor an exception.
                boolean equals = "113943".equals(this.scene);
                if (!equals || !"cancelled".equals(state)) {
                    if (!equals || this.call != null || this.exception != null) {
                        AutoApmStatsSecondary stats = AutoApmStatsSecondary.getInstance4();
                        String sessionId = createSessionId(this.scene, this.startTime);
                        if (sessionId != null && sessionId.length() != 0) {
                            if (equals) {
                                fillReport(stats, sessionId);
                            } else {
                                // A cancelled stage keeps state_1 but leaves state unset. Any
                                // state other than "success" is sent as 0.
                                if (!"cancelled".equals(state)) {
                                    stats.put(sessionId, "state", "success".equals(state) ? "1" : "0");
                                }
                                stats.put(sessionId, "state_1", state);
                                stats.put(sessionId, "position", position);
                                stats.put(sessionId, "realtime1", detail);
                                stats.put(sessionId, "realtime2", this.source);
                                stats.put(sessionId, "realtime3", this.pid);
                                // Elapsed milliseconds since startTime. For example, created at
                                // 1000 and reported at 1450 gives "450".
                                stats.put(sessionId, "realtime4", String.valueOf(elapsedRealtime - this.startTime));
                            }
                            stats.send(sessionId);
                        }
                    }
                }
            } catch (Exception e) {
                // Reporting errors are only logged. reported stays true, so the stage is never
                // sent again.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("H5OfflinePkg", "【阶段上报】 上报异常，不影响离线包流程，pid=" + this.pid);
                }
            }
        }
    }

    void setResponse(Response<?> response) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(response, this, 87939456695818L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        this.call = response;
    }

    void setException(IOException ioException) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ioException, this, 87943751663115L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        this.exception = ioException;
    }

    void markStart(String hash) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(hash, this, 87935161728521L);
            if (proxy1Arg.isSupported) {
                return;
            }
        }
        this.hash = hash;
        try {
            AppRouteEntity entity = CacheHelper.getInstance().getRoute(this.pid);
            // With no cached route the mode defaults to v3. A lookup exception leaves
            // patternVersion unchanged, but hash and startTime are still updated.
            this.patternVersion = entity == null ? "v3" : entity.getPatternVersion();
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("H5OfflinePkg", "【阶段上报】 读取下载模式异常，不影响离线包流程，pid=" + this.pid);
            }
        }
        // The clock is reset after the route lookup. Elapsed time and the session id therefore
        // count from here, not from construction.
        this.startTime = SystemClock.elapsedRealtime();
    }
}

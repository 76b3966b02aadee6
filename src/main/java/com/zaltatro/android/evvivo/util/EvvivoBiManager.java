/*
 * Gathers load timing for one page at a time and turns a result map into a performance trace plus
 * an APM event. getInstance hands out one shared instance, created lazily under double-checked
 * locking. setStartTime opens a session by stamping the start time and building a new LoadInfo
 * timer and H5LoadingApm helper; loadFail depends on that LoadInfo, and onDestroy closes the
 * session. trace picks timing values out of the map and passes them to the static
 * performanceReport, which writes a WidgetTraceTask and records details under the APM key that
 * EvvivoUtil.reprotBi also uses. When SwordSwitches.switches3 is set, each method first offers its
 * call to SwordProxy and returns the proxy's outcome if the proxy reports support.
 */
package com.zaltatro.android.evvivo.util;

import app.stats.EasyTraceReporter;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.evvivo.IEvvivoBiManager;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import loadinfo.LoadInfo;
import loadinfo.LoadInfoReporter;

import sytera.H5LoadingApm;

public class EvvivoBiManager implements IEvvivoBiManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance, not one still under construction.
     */
    private static volatile EvvivoBiManager manager;
    /**
     * Milliseconds of SystemClock.elapsedRealtime taken in setStartTime; 0 means no open session,
     * which onDestroy checks before closing and restores afterwards.
     */
    private long startTime;

    private int actionType;// 1开始 3消失
    private LoadInfo h5LoadInfo;
    private H5LoadingApm h5LoadingApmHelper;

    public static EvvivoBiManager getInstance() {
        // If the proxy supports this call, its result is returned in place of the singleton;
        // otherwise the normal lookup runs. The other methods follow the same pattern.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null,
                    274809188489759L);
            if (swordProxyResult.isSupported) {
                return (EvvivoBiManager) swordProxyResult.result;
            }
        }
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (manager == null) {
            synchronized (EvvivoBiManager.class) {
                if (manager == null) {
                    manager = new EvvivoBiManager();
                }
            }
        }
        return manager;
    }

    @Override
    public void trace(Object runtime, HashMap<String, String> result) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(runtime, result, this, 274826368359451L).isSupported) {
                return;
            }
        }
        String loadTime = "";
        String DateTime = "";

        // A non-empty totalReportTime wins for loadTime. Otherwise both values come from
        // evvivoCostTime. If neither key is present, both stay "".
        if (result.containsKey("totalReportTime") && !TextUtils.isEmpty(result.get("totalReportTime"))) {
            loadTime = result.get("totalReportTime");
            if (result.containsKey("evvivoCostTime")) {
                DateTime = result.get("evvivoCostTime");
            }
        } else if (result.containsKey("evvivoCostTime")) {
            DateTime = result.get("evvivoCostTime");
            loadTime = result.get("evvivoCostTime");
        }
        // DateTime is passed first, so in performanceReport it lands in LoadTime. For example,
        // totalReportTime "800" and evvivoCostTime "500" give ivar5 and "datetime" = "500" and
        // "loadtime" = "800".
        performanceReport(DateTime, loadTime, result);
    }

    /**
     * Each call drops the previous LoadInfo and helper and starts fresh: id becomes the LoadInfo
     * URL and the helper's start URL, url becomes the report tag and source tag, and the timer
     * waits at most 30000 ms.
     */
    public void setStartTime(String id, String url) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(id, url, this, 274813483457560L).isSupported) {
                return;
            }
        }
        this.actionType = 1;
        startTime = SystemClock.elapsedRealtime();
        h5LoadInfo = LoadInfoReporter
                .obtainDefaultSettings()
                .setPreferPageId(939954335)
                .setMaxWaitTime(30000L)
                .buildTimer();
        h5LoadInfo.setUrl(id);
        h5LoadInfo.setReportTag(url);
        h5LoadingApmHelper = new H5LoadingApm(939954335);
        h5LoadingApmHelper.setStartTime(startTime);
        h5LoadingApmHelper.setStartUrl(id);
        h5LoadingApmHelper.setSourceTag(url);
    }

    /**
     * Needs a prior setStartTime; before that h5LoadInfo is null and the call throws
     * NullPointerException.
     */
    public void loadFail() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 274817778424857L).isSupported) {
                return;
            }
        }
        h5LoadInfo.setSuccess(false);
    }

    @Override
    public String uploadStartTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this,
                    274822073392154L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "success";
    }

    public void onDestroy() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 274834958294045L).isSupported) {
                return;
            }
        }
        // Only a session opened by setStartTime is closed, so actionType moves to 3 once per
        // start; startTime is zeroed either way, which makes a repeated onDestroy do nothing.
        if (startTime > 0) {
            this.actionType = 3;
            uploadStartTime();
        }
        startTime = 0;
    }

    /**
     * Static and independent of any session state. Map values that are absent or null become ""
     * for the task setters, while jsVersion and para reach the APM record exactly as read, so they
     * may be null.
     */
    public static void performanceReport(String LoadTime, String DateTime, @NonNull HashMap<String, String> result) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy3Arg(LoadTime, DateTime, result,
                    null, 274830663326748L).isSupported) {
                return;
            }
        }
        String para = result.get("kg_originUrl");
        String jsVersion = result.get("jsVersion");
        // projectName feeds both svar2 of the trace task and the realtime1 APM detail.
        String realtime1 = result.get("projectName") != null ? result.get("projectName") : "";

        WidgetTraceTask task = new WidgetTraceTask(EasyTraceKeys.EVVIVO_PERFORMANCE);
        task.setSvar1(result.get("engineTime") != null ? result.get("engineTime") : "");
        task.setSvar2(result.get("projectName") != null ? result.get("projectName") : "");
        task.setAbsSvar3(result.get("downloadTime") != null ? result.get("downloadTime") : "");
        task.setIvar1(result.get("loadBundleTime") != null ? result.get("loadBundleTime") : "");
        task.setIvar2(result.get("createViewTime") != null ? result.get("createViewTime") : "");
        task.setIvar3(result.get("totalTime") != null ? result.get("totalTime") : "");
        task.setIvar4(result.get("isSSR") != null ? result.get("isSSR") : "");
        task.setIvar5(LoadTime);
        task.setAbsSvar5(para != null ? para : "");
        EasyTraceReporter.reportDefault(task);

        // All details are attached to the key before recordEvent emits it; state "1" marks this
        // timing report, while reprotBi records "0".
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "realtime1", realtime1);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "realtime3", jsVersion);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "para", para);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "datetime", LoadTime);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "loadtime", DateTime);
        AutoApmStatsPrimary.getInstance().recordWithDetail("113496", "state", "1");
        AutoApmStatsPrimary.getInstance().recordEvent("113496");
    }
}

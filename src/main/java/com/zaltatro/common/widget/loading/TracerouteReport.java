/*
 * Runs a sampled, rate-limited network diagnosis against a fixed list of domains and reports its
 * text log as a trace event. A caller invokes execute3 on the shared instance. It draws a random
 * sample from a remote config value, then checks under LOCK that no run is active and that 30
 * minutes have passed. It then starts the diagnostic service on a background thread. The service
 * calls back OnNetDiagnoFinished, which clears the running flag and reports the log tagged with
 * the sampler type.
 */
package com.zaltatro.common.widget.loading;

import app.stats.EasyTraceReporter;

import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import app.util4.BackgroundExecutor;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.trace.service.LDNetDiagnoService.LDNetDiagnoListener;
import com.trace.service.LDNetDiagnoService.LDNetDiagnoService;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.sampling.Sampler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class TracerouteReport implements LDNetDiagnoListener {

    private static final String TAG = TracerouteReport.class.getSimpleName();
    /**
     * Set under LOCK when a run starts and cleared when the run finishes or fails to start, so
     * only one diagnosis is active at a time.
     */
    private volatile boolean running = false;
    private LDNetDiagnoService service;
    /**
     * Starts at 0, so the 30-minute interval check always passes on the first run.
     */
    private long lastExecuteTime = 0;
    /**
     * Sampler type captured by execute3 and attached to the report when the diagnosis finishes.
     */
    private int mUserState = 0;

    //单例
    private TracerouteReport() {

    }

    private static volatile TracerouteReport instance;
    //同步锁
    private static final Object LOCK = new Object();

    /**
     * Double-checked locking on the volatile field creates one instance, unless the proxy hook
     * supplies the result.
     */
    public static TracerouteReport getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 554239760323635L);
            if (proxyResult.isSupported) return ((TracerouteReport) proxyResult.result);
        }
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TracerouteReport();
                    DebugLog.logDebugPair(TAG, "getInstance");
                }
            }
        }

        return instance;
    }

    @Override
    public void OnNetDiagnoFinished(String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(str, this, 554248350258229L).isSupported) {
            return;
        }

        // Clearing the flag first lets the next execute3 start even if reporting below fails.
        synchronized (LOCK) {
            running = false;
        }
        String subLog = str;
        if (str != null) {
            // Caps the reported log at 1,048,576 characters; a null log is only logged and not
            // reported.
            if (str.length() > 1048576) {
                subLog = str.substring(0, 1048576);
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceCodes.TRACEROUTE_REPORT).setSvar1(subLog).setSvar2(String.valueOf(mUserState)));
        }
        Log.d(TAG, "OnNetDiagnoFinished , len=" + (str == null ? 0 : str.length()) + " subLog=" + subLog);
    }

    @Override
    public void OnNetDiagnoUpdated(String str) {
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(str, this, 554252645225526L).isSupported;
        }
    }



    public void execute3() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554244055290932L).isSupported) {
            return;
        }

        // Defaults to 0, which the range check below rejects, so nothing runs without a config
        // value.
        int configNum = ConfigManager2.getInstance().getInt(KGConfigKeys.noahtracero_report_switch, 0);
        mUserState = Sampler.getSamplerType();
        if (mUserState == 1 || mUserState == 2) {
            DebugLog.logDebugPair("devuser", "TracerouteReport execute mUserState=" + mUserState);
            // For sampler types 1 and 2 the rate is scaled up a thousandfold and capped at
            // 10,000,000. For example, config 100 becomes 100,000.
            configNum = configNum * 1000;
            int maxConfig = 10000 * 1000;
            if (configNum > maxConfig) {
                configNum = maxConfig;
            }
        }
        DebugLog.logDebugPair(TAG, "execute configNum=" + configNum);
        // Keeping configNum within 1..10,000,000 makes the bound below at least 1, as
        // Random.nextInt requires.
        if (configNum < 1 || configNum > 10000 * 1000) {
            return;
        }
        // The bound is 10,000,000 / configNum, truncated to an int. Config 100,000 gives 100, a
        // 1-in-100 chance, and config 10,000,000 gives 1, so the run always proceeds.
        int probabilityRangeMax = (int) ((float) 1 / ((float) configNum / (float) (10000 * 1000)));
        DebugLog.logDebugPair(TAG, "execute probabilityRange=" + probabilityRangeMax);
        Random random = new Random();
        int number = random.nextInt(probabilityRangeMax) + 1;
        if (number != 1) {
            return;
        }


        synchronized (LOCK) {
            DebugLog.logDebugPair(TAG, "execute begin");
            if (running) {
                DebugLog.logDebugPair(TAG, "单例在执行过程中 跳过");
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();
            // Milliseconds still missing from the 30-minute gap since the last start; a positive
            // value means too soon.
            long timeDelay = 30 * 60 * 1000 - (currentTimeMillis - lastExecuteTime);

            if (timeDelay > 0) {
                DebugLog.logDebugPair(TAG, "执行间隔时间没有到 跳过 还差时间=" + timeDelay);
                return;
            }
            // Flag and timestamp are set inside the same lock as the checks, so two callers cannot
            // both pass.
            running = true;
            lastExecuteTime = currentTimeMillis;

        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String carrier = "";
                    String cntry = "";
                    String curcntry = "";
                    ArrayList<String> lstDomain = new ArrayList<>(Arrays.asList("gateway.service.example", "gateway3.service.example", "gatewayretry.service.example"));

                    String appCode = "SampleApp";
                    String appVersion = "";
                    String dns1 = "";
                    String dns2 = "";
                    String gateway = "";
                    Boolean isUseJNICTrace = true; // 是否使用JNIC trace
                    // The singleton is passed as the listener, so completion arrives at
                    // OnNetDiagnoFinished.
                    service = new LDNetDiagnoService(AppState.getContext(), carrier, appCode, appVersion, cntry, curcntry, lstDomain, dns1, dns2, "", gateway, isUseJNICTrace, TracerouteReport.getInstance());
                    service.setIfUseJNICTrace(true);
                    service.execute();
                } catch (Exception e) {
                    // If construction or start throws, no finish callback resets the flag, so it
                    // is cleared here.
                    synchronized (LOCK) {
                        running = false;
                    }
                    DebugLog.logErrorPair(TAG, "execute error=" + e.getMessage());
                }
            }
        });


    }

}

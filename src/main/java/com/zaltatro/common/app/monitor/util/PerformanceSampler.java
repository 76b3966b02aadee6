/*
 * Gathers one-off performance snapshots of battery state, CPU share, memory and thread counts, for
 * this process and for a second process whose pid is read from settings. A battery-change receiver
 * registered in the constructor keeps temperature, level and plugged state in fields. It also
 * notifies an optional listener and wakes any sample waiting on the lock. requestSample posts
 * collectSample to the work scheduler. collectSample snapshots counter readings and schedules a
 * task intervalMs later, which waits for a first battery reading, computes CPU rates from the
 * deltas, reads memory and passes a SampleResult to the callback. Several early exits end a sample
 * without calling back.
 */
package com.zaltatro.common.app.monitor.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.ProcessDebugHelper;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.util.CpuRateMonitor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DecimalFormat;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.util6.ProxyLongs;
import app.realtime.ConfigManager2;

public class PerformanceSampler {
    /**
     * Last battery status extra, shared by all instances and written on every battery broadcast;
     * -1 when the broadcast lacks it.
     */
    public static int batteryStatus;
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    public boolean enabled;
    /**
     * Pid of the other process being sampled, reloaded from settings on each collectSample; -100
     * until then.
     */
    private int pid;
    private WorkScheduler workScheduler;
    /**
     * Delay between the starting counter snapshot and the sample task, which sets the span the CPU
     * rates are measured over.
     */
    private int intervalMs;
    private float temperature;
    private int batteryLevel;
    private boolean plugged;
    /**
     * Monitor the sample task waits on for the first battery broadcast; the receiver notifies it
     * after each update.
     */
    private final Object lock;
    private PerformanceSampler.BatteryChangeListener batteryListener;
    private BroadcastReceiver batteryReceiver;

    public PerformanceSampler(boolean enabled) {
        this.pid = -100;
        this.intervalMs = 500;
        // -100 means no battery broadcast has been received yet
        this.temperature = -100.0F;
        // Level stays 0 and plugged stays true until the first battery broadcast arrives.
        this.batteryLevel = 0;
        this.plugged = true;
        this.lock = new Object();
        this.batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the switch table is set and the proxy reports the call as supported, the
                // body is skipped; the methods below use the same guard.
                if (SwordSwitches.switches4 == null || !SwordProxy
                        .proxy2Arg(context, intent, this, 387079633744419L).isSupported) {
                    if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                        // the extra is reported in tenths of a degree
                        PerformanceSampler.this.temperature = intent
                                .getIntExtra("temperature", -100) / 10.0F;
                        // -100 when the broadcast carries no level extra.
                        PerformanceSampler.this.batteryLevel = intent.getIntExtra("level", -100);
                        PerformanceSampler.batteryStatus = intent.getIntExtra("status", -1);
                        // 2: charging, 5: full
                        boolean charging = PerformanceSampler.batteryStatus == 2
                                || PerformanceSampler.batteryStatus == 5;
                        PerformanceSampler.this.plugged = charging;
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zlx_monitor",
                                    "battery temperature: " + PerformanceSampler.this.temperature + " batteryLevel: " + PerformanceSampler.this.batteryLevel + " isPlugged: " + PerformanceSampler.this.plugged);
                        }

                        // The listener runs later on the scheduler thread and reads the fields at
                        // that time, so it sees whatever values the latest broadcast left.
                        if (PerformanceSampler.this.batteryListener != null
                                && PerformanceSampler.this.workScheduler != null) {
                            PerformanceSampler.this.workScheduler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PerformanceSampler.this.batteryListener.onBatteryChanged(
                                            PerformanceSampler.this.plugged,
                                            PerformanceSampler.this.batteryLevel,
                                            PerformanceSampler.this.temperature);
                                }
                            });
                        }

                        // Wakes a sample task blocked in its temperature wait; notifyAll requires
                        // holding the monitor.
                        synchronized (PerformanceSampler.this.lock) {
                            PerformanceSampler.this.lock.notifyAll();
                        }
                    }
                }
            }
        };
        this.enabled = enabled;
        if (!enabled) {
            ErrorReporter.checkState();
        }

        // The scheduler is set before the receiver is registered, so broadcasts received after
        // registration can post listener calls to it.
        this.workScheduler = new WorkScheduler("PerformanceSampler");
        BroadcastUtils.registerGlobalReceiver(this.batteryReceiver,
                new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    private void collectSample(final PerformanceSampler.ResultCallBack callBack) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(callBack, this, 387101108581408L)
                .isSupported) {
            // A pid of zero or less means the other process is unknown; the method then only logs,
            // and the callback is never called for this request.
            this.pid = CommonSettingPrefs.getInstance().getServicePid();
            if (this.pid <= 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zlx_opt", " sPid: " + this.pid);
                }

            } else {
                final int myPid = Process.myPid();
                // Starting readings for the default counter, this pid and the other pid; the task
                // subtracts them from readings taken intervalMs later.
                final float startTotalCpuTime = ProxyLongs.getDefaultLong();
                final float startHostCpuTime = ProxyLongs.getLong(myPid);
                final float startSupportCpuTime = ProxyLongs.getLong(this.pid);
                final Runnable sampleTask = new Runnable() {
                    @Override
                    public void run() {
                        float supportCpuRate = 0.0F;
                        if (PerformanceSampler.this.temperature == -100.0F) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("zlx_opt", "bt: " + PerformanceSampler.this.temperature);
                            }

                            // wait up to three times for the first battery broadcast
                            synchronized (PerformanceSampler.this.lock) {
                                int attempts = 0;

                                try {
                                    // The loop rechecks after every wakeup, so a notify from a
                                    // broadcast ends it as soon as temperature is set; at most
                                    // three 5000 ms waits, 15 s in all, block the running thread.
                                    while (PerformanceSampler.this.temperature
                                            == -100.0F) {
                                        if (attempts >= 3) {
                                            break;
                                        }

                                        PerformanceSampler.this.lock.wait(5000L);
                                        ++attempts;
                                    }
                                } catch (InterruptedException e) {
                                    DebugLog.logThrowable(e);
                                }
                            }

                            // If there is still no broadcast, temperature becomes 0 and this
                            // sample is dropped without a callback; later samples skip the wait
                            // because the marker value is gone.
                            if (PerformanceSampler.this.temperature == -100.0F) {
                                PerformanceSampler.this.temperature = 0.0F;
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("zlx_opt", "bt: " + PerformanceSampler.this.temperature);
                                }

                                return;
                            }
                        }

                        float totalCpuTime = ProxyLongs.getDefaultLong();
                        float hostCpuTime = ProxyLongs.getLong(myPid);
                        float supportCpuTime = ProxyLongs.getLong(PerformanceSampler.this.pid);

                        float hostCpuRate;
                        // In the main process, when config key NewverOfCpuCollecting is 1, both
                        // rates come from CpuRateMonitor instead of the counter deltas.
                        if (AppState.isMainProcess() && 1 == ConfigManager2.getInstance()
                                .getInt(KGConfigKeysBase.NewverOfCpuCollecting)) {
                            hostCpuRate = CpuRateMonitor.readCpuRate();
                            float cpuRate = CpuRateMonitor.create().getCpuRate();
                            // A non-positive rate gets one retry after a one-second pause, and a
                            // negative retry result leaves the rate at 0.
                            if (cpuRate <= 0.0F) {
                                // With logging on, reaching this on the main thread throws rather
                                // than sleeping there.
                                if (DebugLog.anyLogEnabled && Looper.getMainLooper() == Looper.myLooper()) {
                                    throw new RuntimeException("stop it");
                                }

                                try {
                                    Thread.sleep(1000L);
                                } catch (Exception e) {
                                }

                                cpuRate = CpuRateMonitor.create().getCpuRate();
                                if (!(cpuRate < 0.0F)) {
                                    supportCpuRate = cpuRate;
                                }
                            } else {
                                supportCpuRate = cpuRate;
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("log.test.cpuRate", AppState.getProcessName() + " - " + Thread.currentThread().getName() + " - host:" + hostCpuRate + ", support:" + supportCpuRate);
                            }
                        } else if (totalCpuTime != startTotalCpuTime && !(startTotalCpuTime > totalCpuTime)
                                && !(startHostCpuTime > hostCpuTime)
                                && !(startSupportCpuTime > supportCpuTime)) {
                            // share of the total cpu time used by each process since scheduling
                            float elapsed = totalCpuTime - startTotalCpuTime;
                            // Example: total going from 1000 to 1500 and the other process from
                            // 100 to 150 gives 50/500 = 0.1.
                            supportCpuRate = (supportCpuTime - startSupportCpuTime) / elapsed;
                            hostCpuRate = (hostCpuTime - startHostCpuTime) / elapsed;
                        } else {
                            hostCpuRate = 0.0F;
                            supportCpuRate = 0.0F;
                        }

                        // A NullPointerException thrown while reading or building the result is
                        // swallowed, so that sample is dropped without a callback.
                        try {
                            float[][] memory = PerformanceSampler.this.readProcessMemory(PerformanceSampler.this.pid);
                            int supportThreadCount = ProcessDebugHelper.create().getActiveThreadCount();
                            // Without memory info or a positive thread count, the sample ends
                            // without calling back.
                            if (memory != null && supportThreadCount > 0) {
                                PerformanceSampler sampler = PerformanceSampler.this;
                                // appStats describes this process, using Thread.activeCount and 0
                                // as its extra value; systemStats describes the other pid, using
                                // the open file count from CpuRateMonitor as extra; [0][2] is
                                // total and [0][1] is available memory.
                                SampleResult sampleResult = sampler.new SampleResult(sampler.temperature, memory[0][2], memory[0][1], PerformanceSampler.this.new ProcessStats(Thread.activeCount(), hostCpuRate, memory[0][0], 0), PerformanceSampler.this.new ProcessStats(supportThreadCount, supportCpuRate, memory[1][0], CpuRateMonitor.create().getOpenFileCount()));
                                callBack.callback(sampleResult);
                            }

                        } catch (NullPointerException e) {
                        }
                    }
                };
                // Without a scheduler, the task runs on a worker thread after a fixed 500 ms
                // sleep, the same as the default intervalMs.
                if (this.workScheduler == null) {
                    ThreadUtils2.runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(500L);
                            sampleTask.run();
                        }
                    });
                } else {
                    this.workScheduler.postDelayed(sampleTask, this.intervalMs);
                }

            }
        }
    }

    /**
     * Returns {{own pss, available memory, total memory}, {pss of the given process}};
     * memory values in MB.
     */
    @Nullable
    private float[][] readProcessMemory(int supportPid) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(supportPid, this, 387118288450596L);
            if (result.isSupported) {
                return (float[][]) result.result;
            }
        }

        ActivityManager activityManager = (ActivityManager) AppState.getContext().getSystemService("activity");
        // A missing ActivityManager yields null, which makes the sample task skip the callback.
        if (activityManager == null) {
            return null;
        } else {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Shifting by 20 converts bytes to MiB: 4294967296 >> 20 = 4096.
            long availMemMb = memoryInfo.availMem >> 20;
            long totalMemMb = memoryInfo.totalMem >> 20;
            int myPid = Process.myPid();
            // Both pids are looked up in one call, and the entries come back in the same order as
            // the pids.
            Debug.MemoryInfo[] processInfos = activityManager.getProcessMemoryInfo(new int[]{myPid, supportPid});
            long hostPss;
            long supportPss;
            // If the lookup fails or lacks an entry, both PSS values fall back to 0, while the
            // device memory values are still returned.
            if (processInfos != null && processInfos.length == 2 && processInfos[0] != null && processInfos[1] != null) {
                hostPss = processInfos[0].getTotalPss();
                supportPss = processInfos[1].getTotalPss();
            } else {
                hostPss = 0L;
                supportPss = 0L;
            }

            return new float[][]{{hostPss, availMemMb, totalMemMb}, {supportPss}};
        }
    }

    public int getBatteryLevel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387109698516002L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        // 0 before the first broadcast, and -100 after a broadcast that lacked the level extra.
        return this.batteryLevel;
    }

    public void requestSample(final PerformanceSampler.ResultCallBack callBack) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(callBack, this, 387092518646310L)
                .isSupported) {
            if (!this.enabled) {
                ErrorReporter.checkCondition(AppState.isMainProcess());
            }

            // A null callback is only reported, and nothing is scheduled.
            if (callBack == null) {
                ErrorReporter.reportError("callBack should not be null");
            } else {
                // collectSample runs on the scheduler thread and posts its delayed task to the
                // same scheduler.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        PerformanceSampler.this.collectSample(callBack);
                    }
                };
                if (this.workScheduler == null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zlx_opt", "workHandler null");
                    }

                    ThreadUtils2.runOnWorkerThread(task);
                } else {
                    this.workScheduler.post(task);
                }

            }
        }
    }

    public boolean isPlugged() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 387113993483299L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        // True until the first broadcast, then true only for status 2 or 5.
        return this.plugged;
    }

    public void setBatteryChangeListener(PerformanceSampler.BatteryChangeListener listener) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(listener, this, 387105403548705L)
                .isSupported) {
            this.batteryListener = listener;
        }
    }

    public interface ResultCallBack {
        void callback(SampleResult result);
    }

    public interface BatteryChangeListener {
        void onBatteryChanged(boolean plugged, int batteryLevel, float temperature);
    }

    /**
     * Figures for one process; extra holds the open file count for the other process and 0 for
     * this one.
     */
    public class ProcessStats {
        public final int threadCount;
        public final float cpuRate;
        public final float memoryPss;
        public final int extra;

        ProcessStats(int threadCount, float cpuRate, float memoryPss, int extra) {
            this.threadCount = threadCount;
            this.cpuRate = cpuRate;
            this.memoryPss = memoryPss;
            this.extra = extra;
        }
    }

    /**
     * One snapshot with memory in MiB; temperature is in degrees from the last broadcast, or 0
     * once an earlier sample gave up waiting for one.
     */
    public class SampleResult {
        public final float temperature;
        public final float totalMemory;
        public final float availableMemory;
        public final ProcessStats appStats;
        public final ProcessStats systemStats;

        SampleResult(float temperature, float totalMemory, float availableMemory,
                     ProcessStats appStats, ProcessStats systemStats) {
            this.temperature = temperature;
            this.totalMemory = totalMemory;
            this.availableMemory = availableMemory;
            this.appStats = appStats;
            this.systemStats = systemStats;
        }
    }
}

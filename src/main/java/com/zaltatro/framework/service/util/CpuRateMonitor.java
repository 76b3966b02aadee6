/*
 * Reports the process's CPU usage and open resource count through two implementations chosen by
 * create(). When SandsDispatcher reports sand 2017 enabled, LocalCpuMonitor reads the values
 * directly and also answers ISand commands. Otherwise RemoteCpuMonitor sends commands 2 and 3 to
 * sand 2017 and reads the reply from the "out0" key of a Bundle. Both static readers share one
 * lazily created CpuUsageTracker. Each non-abstract method first offers the call to a proxy hook
 * and returns the hook's result when it reports support.
 */
package com.zaltatro.framework.service.util;

import android.os.Bundle;

import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class CpuRateMonitor {

    /**
     * Created on first use by readCpuRate or readLocalCpuRate and kept here, so successive
     * readings reuse one tracker.
     */
    private static CpuUsageTracker sampler;

    /**
     * 读取CPU占用率
     */
    public static float readCpuRate() {
        // When the switch table exists and the proxy reports support, its boxed Float is returned
        // instead of a measured value.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341445605544482L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        CpuUsageTracker cpuUsageTracker = sampler;
        if (cpuUsageTracker == null) {
            cpuUsageTracker = new CpuUsageTracker();
            sampler = cpuUsageTracker;
        }

        // Stays 0 when anything in the try block throws.
        float result = 0f;

        try {

            CpuUsageInfo cpuRate = cpuUsageTracker.getCpuUsage();
            // When the first sample is null, the caller is blocked for one second and the tracker
            // is sampled once more, so a call can take over a second. A second null makes
            // getUsagePercent throw, and the outer catch turns that into a result of 0.
            if (cpuRate == null) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
                cpuRate = cpuUsageTracker.getCpuUsage();
            }
            result = cpuRate.getUsagePercent();

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.cpuRate", (AppState.getProcessName() + " - " + result));
            }

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 读取CPU占用率
     */
    public static float readLocalCpuRate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341449900511779L);
            if (proxyResult.isSupported) {
                return ((Float) proxyResult.result).floatValue();
            }
        }
        CpuUsageTracker cpuUsageTracker = sampler;
        if (cpuUsageTracker == null) {
            cpuUsageTracker = new CpuUsageTracker();
            sampler = cpuUsageTracker;
        }
        float result = 0f;

        try {
            CpuUsageInfo cpuRate = cpuUsageTracker.getCpuUsage();
            // Unlike readCpuRate this never waits: a missing sample returns -1 at once, which is
            // distinct from the 0 returned when the try block throws.
            if (cpuRate == null) {
                return -1f;
            }
            result =  cpuRate.getUsagePercent();

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.cpuRate", (AppState.getProcessName() + " - " + result));
            }

        } catch (Exception e) {

        }
        return result;
    }


    public abstract float getCpuRate();

    public abstract int getOpenFileCount();

    /**
     * Picks the in-process reader when sand 2017 is enabled, else the one that asks sand 2017
     * through SandsDispatcher.
     */
    public static CpuRateMonitor create() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 341441310577185L);
            if (proxyResult.isSupported) {
                return (CpuRateMonitor) proxyResult.result;
            }
        }
        return SandsDispatcher.isSandEnabled(2017) ? new LocalCpuMonitor() : new RemoteCpuMonitor();
    }

    /**
     * LocalCpuMonitor implements ISand and RemoteCpuMonitor does not, so on a RemoteCpuMonitor
     * this cast throws ClassCastException.
     */
    public ISand asSand() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341437015609888L);
            if (proxyResult.isSupported) {
                return (ISand) proxyResult.result;
            }
        }
        return (ISand) this;
    }

    /**
     * In-process implementation; its onCommand answers the commands that RemoteCpuMonitor sends.
     */
    private static class LocalCpuMonitor extends CpuRateMonitor implements ISand {


        @Override
        public float getCpuRate() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335308097186853L);
                if (proxyResult.isSupported) {
                    return ((Float) proxyResult.result).floatValue();
                }
            }
            // Uses the non-waiting reader, so this can return -1 when no sample exists yet.
            return CpuRateMonitor.readLocalCpuRate();
        }


        @Override
        public int getOpenFileCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 335312392154150L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return FileManager.getInstance().getResourceCount();
        }

        @Override
        public void onCommand(@IntRange(from = -2147483648L) int id, Bundle requestInfos) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Integer.valueOf(id), requestInfos, this, 335299507252259L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (id == 1) {
                requestInfos.putFloat("out0", CpuRateMonitor.readCpuRate());
            } else if (id == 2) {
                requestInfos.putInt("out0", FileManager.getInstance().getResourceCount());
            } else if (id == 3) {
                requestInfos.putFloat("out0", CpuRateMonitor.readLocalCpuRate());
            }
        }
    }

    /**
     * Each call builds a fresh Bundle, sends one command to sand 2017 and reads the reply from
     * "out0".
     */
    private static class RemoteCpuMonitor extends CpuRateMonitor {
        @Override
        public float getCpuRate() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341093418221088L);
                if (proxyResult.isSupported) {
                    return ((Float) proxyResult.result).floatValue();
                }
            }
            Bundle infos = new Bundle();
            try {
                // Command 3 is answered by readLocalCpuRate, so a reply of -1 means no sample yet.
                // A missing key reads as 0 through Bundle.getFloat. If sendCommand throws, the
                // exception is reported and 0 is returned.
                SandsDispatcher.sendCommand(2017, 3, infos);
                return infos.getFloat("out0");
            } catch (Exception e) {
                DebugLog.reportException(e);
                return 0F;
            }
        }

        @Override
        public int getOpenFileCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341097713188385L);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            Bundle infos = new Bundle();
            try {
                // Command 2 is answered with the FileManager resource count; a missing key reads
                // as 0 through Bundle.getInt.
                SandsDispatcher.sendCommand(2017, 2, infos);
                return infos.getInt("out0");
            } catch (Exception e) {
                DebugLog.reportException(e);
                return 0;
            }
        }
    }
}

package com.zaltatro.common.utils;

import android.os.Bundle;

import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;

import java.io.File;

/**
 * Debug facts of the support process (the one that serves sand 2004), as CpuRateMonitor is for
 * its CPU: read directly there, asked through the sand from other processes.
 */
public abstract class ProcessDebugHelper {

    private static final int SAND_ID = 2004;
    private static final int CMD_ACTIVE_THREAD_COUNT = 1;

    /** The threads of the support process (0 when it can't be asked). */
    public abstract int getActiveThreadCount();

    public static ProcessDebugHelper create() {
        return SandsDispatcher.isSandEnabled(SAND_ID) ? new LocalHelper() : new RemoteHelper();
    }

    public ISand asSands() {
        return (ISand) this;
    }

    /** The threads of this process: the entries of /proc/self/task, else the live Java threads. */
    static int countThreads() {
        String[] tasks = new File("/proc/self/task").list();
        if (tasks != null && tasks.length > 0) {
            return tasks.length;
        }
        return Thread.getAllStackTraces().size();
    }

    private static class LocalHelper extends ProcessDebugHelper implements ISand {

        @Override
        public int getActiveThreadCount() {
            return countThreads();
        }

        @Override
        public void onCommand(int id, Bundle requestInfos) {
            // The answer goes back in the same Bundle under "out0".
            if (id == CMD_ACTIVE_THREAD_COUNT) {
                requestInfos.putInt("out0", countThreads());
            }
        }
    }

    private static class RemoteHelper extends ProcessDebugHelper {

        @Override
        public int getActiveThreadCount() {
            Bundle infos = new Bundle();
            try {
                SandsDispatcher.sendCommand(SAND_ID, CMD_ACTIVE_THREAD_COUNT, infos);
                return infos.getInt("out0");
            } catch (Exception e) {
                DebugLog.reportException(e);
                return 0;
            }
        }
    }
}

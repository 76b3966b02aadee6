/*
 * Measures roughly how long a process stays alive and reports the figure from the previous run.
 * start proceeds only when a remote switch equals "10", for a random tenth of calls, and only in
 * processes listed in processCodes. It sends the worker instruction 1, which saves the running
 * total and starts a loop of instruction 2, adding the interval and saving again every few
 * seconds. It also schedules instruction 3 after 3000 ms, which reports the value the worker read
 * from settings at construction.
 */
package com.zaltatro.common.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ProcessLiveBiManager {

    //写write日志间隔(单位秒)
    private static final int DEFAULT_INTERVAL = 3;
    /**
     * Seconds per tick; the loop both waits and counts by this value, so with 3 the stored time
     * grows 3, 6, 9 while the process lives.
     */
    private static int intervalSeconds = DEFAULT_INTERVAL;//写write日志间隔
    /**
     * Running total for the current process, starting at 0 on each launch.
     */
    private static int liveTime;
    private ProcessLiveWorker worker;
    private Random random = new Random();

    /**
     * The process name is resolved once at class load and mapped through processCodes to the code
     * that is reported.
     */
    private static final String processCode = AppState.getProcessName();
    //进程名 -> 上报的进程编号（主进程、支持进程）
    private static Map<String, String> processCodes = new HashMap<>();

    private final static class InstanceHolder {
        private static ProcessLiveBiManager instance = new ProcessLiveBiManager();
    }

    public static ProcessLiveBiManager getInstance() {
        return InstanceHolder.instance;
    }

    public ProcessLiveBiManager() {

        // The map is static and shared by every instance, so it is filled only once.
        if (processCodes.isEmpty()) {
            processCodes.put("com.zaltatro.android", "1");
            processCodes.put("com.zaltatro.android.support", "2");
        }
    }

    public void start() {
        if (!StringUtils2.isEqual("10", SwitchConfig.getInstance().getString("listen.percentparam.app_process_live_time"))) {
            return;
        }

        // nextInt(100) yields 0 to 99, so only the ten values 0 to 9 continue, a 10% sample.
        if (random.nextInt(100) >= 10) {
            return;
        }
        try {
            if (processCodes.containsKey(processCode)) {
                if (worker == null) {
                    worker = new ProcessLiveWorker();
                }

                // Instruction 1 writes the current total, 0 on a fresh launch, over the stored
                // value. The worker has already read the old value in its constructor, so the
                // later report is unaffected.
                WorkInstruction workInstruction = WorkInstruction.obtain();
                //开始写日志
                workInstruction.what = 1;
                worker.sendInstruction(workInstruction);

                //发送上报livetime，延迟3秒
                WorkInstruction workInstructionSendBi = WorkInstruction.obtain();
                workInstructionSendBi.what = 3;
                worker.sendInstructionDelayed(workInstructionSendBi, 3000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    static int getInterval() {
        return intervalSeconds;
    }

    static void setLiveTime(int liveTime) {
        ProcessLiveBiManager.liveTime = liveTime;
    }

    static int getLiveTime() {
        return liveTime;
    }

    static String getProcessCode() {
        return processCode;
    }

    static Map getProcessCodes() {
        return processCodes;
    }

    private static class ProcessLiveWorker extends WorkScheduler {

        /**
         * This is null when the process name is not in the map; start only creates the worker for
         * listed names.
         */
        private final String processCode = (String) getProcessCodes().get(getProcessCode());

        private int liveTime = 0;

        public ProcessLiveWorker() {
            super();
            // Read before instruction 1 overwrites the stored value, so it holds the previous
            // run's final total.
            liveTime = CommonSettingPrefs.getInstance().getProcessLiveTime(processCode);
            Log.d("lzkProcessLiveBiManager", "processCode: " + processCode
                    + "\t mLastLiveTime: " + liveTime);
        }

        @Override
        public void handleInstruction(@NonNull WorkInstruction instruction) {
            try {

                if (instruction.what == 3) {
                    //获取最近写的日志livetime，上报BI
                    EasyTraceReporter.reportDefault(new ChannelTask(EasyTraceKeys.F40)
                            .setSvar1(processCode)
                            .setSvar2("" + liveTime));
                } else {
                    if (instruction.what == 2) {
                        // Only instruction 2 adds time; instruction 1 saves the current total
                        // unchanged.
                        setLiveTime(getLiveTime() + getInterval());
                    }
                    Log.d("lzkProcessLiveBiManager", "processCode: " + processCode
                            + "\t mLiveTime: " + getLiveTime());
                    //间隔写一下livetime日志
                    CommonSettingPrefs.getInstance().setProcessLiveTime(processCode, getLiveTime());
                    WorkInstruction workInstruction = WorkInstruction.obtain();
                    workInstruction.what = 2;
                    // Each tick schedules the next, so the loop runs while the process lives. An
                    // exception earlier in this block skips the scheduling and ends the loop.
                    this.sendInstructionDelayed(workInstruction, getInterval() * 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Collects retry statistic entities in memory and, on a sampling decision made once per day,
 * writes them through RetryStaticsLogger and uploads the compressed log. Entities go into
 * pendingEntities under lock; once the list holds 10 or more, instruction 1001 on a worker
 * scheduler drains it and writes each entity's toString as one log line. Instruction 1002 checks
 * network, sampling rate, the last upload day and pending files, records the upload time,
 * compresses the logs and queues 1003, which uploads the archive and retries once after a minute.
 * getInstance registers a connectivity receiver and queues a first 1002 ten seconds after
 * creation; sampling results and timestamps persist in the retry_statics preferences.
 */
package app.network.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.format.DateUtils;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.retrystatics.RetryStaticsEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class RetryStaticsManager {
    private static volatile RetryStaticsManager instance = null;
    private WorkScheduler scheduler;
    /**
     * Holds the sampling decision once computed; it is not cleared later in this class, so the
     * value lasts for the rest of the process.
     */
    private static Boolean sampled = null;
    private Object lock = new Object();
    /**
     * Reacts to connectivity broadcasts by pulling the upload check forward when a network is
     * available.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported,
            // the proxy's outcome replaces the body; every method in this file except the
            // constructor opens with this guard.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 394200689627173L).isSupported) {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                //判断当前网络是否可用,只有当前网络可用时才再次尝试
                if (canUpload()) {
                    // Removing before sending keeps at most one queued 1002, so a burst of
                    // broadcasts collapses into one check three seconds after the last.
                    scheduler.removeInstructions(1002);
                    scheduler.sendEmptyInstructionDelayed(1002, 3000L);//提前重传
                }
            }
        }
    };

    public void addEntity(RetryStaticsEntity ite) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ite, this, 394119085247522L).isSupported) {
            return;
        }
        // Entities are dropped on days when this device was not sampled, and null entities are
        // ignored.
        if (isSampledToday()) {
            if (ite != null) {
                synchronized (lock) {
                    pendingEntities.add(ite);
                    if (pendingEntities.size() >= 10) {
                        // Each add while the size is 10 or more queues another 1001; e.g. adding
                        // the 10th and 11th before the worker drains queues two, and the second
                        // finds the list empty and writes nothing.
                        scheduler.sendEmptyInstruction(1001);//写入文件
                    }
                }
            }
        }
    }

    /**
     * Shared between callers of addEntity and the worker thread; every access goes through lock.
     */
    private List<RetryStaticsEntity> pendingEntities = new ArrayList<>();

    private class RetryStaticsScheduler extends WorkScheduler {
        /**
         * Counts upload failures in the current round; 1002 resets it before a new round starts.
         */
        private int retryCount = 0;

        public RetryStaticsScheduler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 394187804725282L).isSupported) {
                return;
            }
            switch (instruction.what) {
                case 1001:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("BLUE", "retry statics written to file");
                    }

                    List<RetryStaticsEntity> entities = new ArrayList<>();
                    // The list is copied and cleared under the lock so the file writes below run
                    // outside it and never block addEntity.
                    synchronized (lock) {
                        entities.addAll(pendingEntities);
                        pendingEntities.clear();
                    }
                    for (RetryStaticsEntity ite : entities) {
                        RetryStaticsLogger.getInstance().writeLog(ite.toString());
                    }


                    break;
                case 1002:
                    // Disabled means the configured sample rate is zero or below; the queued check
                    // is dropped without uploading.
                    if (!canUpload() || isSamplingDisabled()) {
                        scheduler.removeInstructions(1002);
                        return;
                    }

                    // A stored upload time from today means this day's upload round has already
                    // started.
                    if (DateUtils.isToday(readUploadMillis())) { // 今天已经发过
                        scheduler.removeInstructions(1002);
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logErrorPair("BLUE", "this day already sent");

                        return;
                    }

                    retryCount = 0;

                    // Returns before saving the upload time, so a later 1002 the same day can
                    // still upload once older files appear.
                    if (!RetryStaticsLogger.hasPendingLogs()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("BLUE", "log file not exist or is of today");
                        }
                        return;
                    }

                    // Saved before compressing and uploading, so even a failed upload counts as
                    // today's round; only 1003's own retry can resend today.
                    saveUploadMillis(System.currentTimeMillis());

                    RetryStaticsLogger.getInstance().compressLogs();

                    scheduler.sendEmptyInstruction(1003);
                    break;
                case 1003:
                    // Clears any queued retry so one 1003 run does not stack with another
                    // scheduled from the callback.
                    scheduler.removeInstructions(1003);

                    if (!canUpload())
                        return;
                    // When UploadFileTask.enabled is true, failures arrive through onError;
                    // otherwise the returned result is checked below.
                    FileUploader.UploadResult2 result = new FileUploader(1, 2).uploadFile(RetryStaticsLogger.logDir + "retrystatics.gz", new UploadFileTask.UploadFileTaskListener() {

                        @Override
                        public void onStart(UploadFileTask task, String upkey) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxy.proxy2Arg(task, upkey, this, 394058955704356L);
                            }
                        }

                        @Override
                        public void onSuccess2(UploadFileTask task, String upkey, String fileId) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxy.proxy3Arg(task, upkey, fileId, this, 394046070802465L);
                            }
                        }

                        @Override
                        public void onError(UploadFileTask task, String upkey,
                                            int errorCode, String msg) {
                            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(task, upkey, errorCode, msg, this, 394050365769762L).isSupported) {
                                return;
                            }
                            retryCount++;
                            // Only the first failure schedules a retry: the first error makes
                            // retryCount 1 and queues 1003 after 60000 ms, the second makes it 2
                            // and stops.
                            if (retryCount <= 1)
                                scheduler.sendEmptyInstructionDelayed(1003, 60000L);
                        }

                        @Override
                        public void onProgress(UploadFileTask task, String upkey,
                                               long finished, long total) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxy.proxy4Arg(task, upkey, finished, total, this, 394054660737059L);
                            }
                        }
                    });
                    // Same single-retry rule as onError, driven by the returned result.
                    if (!UploadFileTask.enabled) {
                        DebugLog.logErrorPair("BLUE", "upload result " + (result == null ? "null" : String.valueOf(result.isSuccess())));
                        if (!result.isSuccess()) {
                            retryCount++;
                            if (retryCount <= 1)
                                scheduler.sendEmptyInstructionDelayed(1003, 60000L);

                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private static long readUploadMillis() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394131970149413L);
            if (invoke.isSupported) {
                return (long) invoke.result;
            }
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences("retry_statics", Context.MODE_PRIVATE);
        // Defaults to 0 when never saved, so isToday is false and the first upload check proceeds.
        return pref.getLong("KEY_UPLOAD_MILLIES", 0);
    }

    private static long readSampleMillis() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394140560084007L);
            if (invoke.isSupported) {
                return (long) invoke.result;
            }
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences("retry_statics", Context.MODE_PRIVATE);
        return pref.getLong("KEY_SAMPLE_MILLIES", 0);
    }

    private static boolean readSampleSuccess() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394149150019105L);
            if (invoke.isSupported) {
                return (boolean) invoke.result;
            }
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences("retry_statics", Context.MODE_PRIVATE);
        return pref.getBoolean("KEY_SAMPLE_SUCCESS", false);
    }

    public static boolean isSamplingDisabled(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394114790280225L);
            if (invoke.isSupported) {
                return (boolean) invoke.result;
            }
        }
        // The same config value is the rate given to sampleByRate in isSampledToday.
        return ConfigManager2.getInstance().getFloat(CommonConfigKeys.sampleNetworkDetect) <= 0.0f;
    }

    public static boolean isSampledToday() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394110495312928L);
            if (invoke.isSupported) {
                return (boolean) invoke.result;
            }
        }
        if (sampled == null) {
            synchronized (RetryStaticsManager.class) {
                // Reusing the stored decision keeps sampling stable across restarts within one
                // day.
                if (DateUtils.isToday(readSampleMillis())) {
                    sampled = readSampleSuccess();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("BLUE", "already sampled this day, and is " + sampled);
                    }
                } else {
                    // A fresh draw from the configured rate, saved with the current time so later
                    // starts on the same day reuse it.
                    sampled = SystemUtils.sampleByRate(ConfigManager2.getInstance().getFloat(CommonConfigKeys.sampleNetworkDetect));
                    saveSampleMillis(System.currentTimeMillis());
                    saveSampleSuccess(sampled);

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("BLUE", "have not sampled this day, and is " + sampled);
                    }
                }
            }
        }
        return sampled;
    }

    private static boolean canUpload() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394123380214819L);
            if (invoke.isSupported) {
                return (boolean) invoke.result;
            }
        }
        return NetworkUtils.isNetworkAvailable(AppState.getContext());
    }

    private static void saveSampleMillis(long millis) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(millis, null, 394136265116710L).isSupported) {
            return;
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences("retry_statics", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("KEY_SAMPLE_MILLIES", millis);

        // commit writes synchronously, so the value is stored before the calling instruction
        // continues.
        edit.commit();
    }

    private static void saveSampleSuccess(boolean success) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(success, null, 394144855051808L).isSupported) {
            return;
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences("retry_statics", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("KEY_SAMPLE_SUCCESS", success);

        edit.commit();
    }

    private static void saveUploadMillis(long millis) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(millis, null, 394127675182116L).isSupported) {
            return;
        }
        SharedPreferences pref = AppState.getContext().getSharedPreferences("retry_statics", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("KEY_UPLOAD_MILLIES", millis);

        edit.commit();
    }

    private RetryStaticsManager() {
        // Built here so the scheduler exists before getInstance registers the receiver or queues
        // work on it.
        scheduler = new RetryStaticsScheduler("RetryStaticsManager");
    }

    public static RetryStaticsManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult invoke = SwordProxy.proxy0Arg(null, 394106200345127L);
            if (invoke.isSupported) {
                return (RetryStaticsManager) invoke.result;
            }
        }
        // Double-checked locking on the volatile field; receiver registration and the first
        // delayed check happen only on the call that creates the instance.
        if (instance == null) {
            synchronized (RetryStaticsManager.class) {
                if (instance == null) {
                    instance = new RetryStaticsManager();
                    //注册广播接收器接收网络状态变化
                    IntentFilter networkFilter = new IntentFilter();
                    networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    BroadcastUtils.registerGlobalReceiver(instance.connectivityReceiver, networkFilter);

                    // 启动后延时十秒检查是否需要上传
                    instance.scheduler.sendEmptyInstructionDelayed(1002, 10 * 1000L);
                }
            }
        }
        return instance;
    }
}

/*
 * Keeps the signed-in user's musical note task records and one monitor per record, saves the
 * record queue as JSON in a file cache, and notifies listeners through EventBus and registered
 * progress callbacks. Most public methods check login and post their work to the worker scheduler,
 * which reads or changes the queue under recordLock and then saves it. The getters read the queue
 * under the same lock on the caller's thread. init loads the cache, builds the enabled task ids,
 * creates the monitor factory and then one monitor per stored record. Monitor data fans out to
 * every monitor, progress updates are saved with per-task throttling, and a delayed instruction
 * fires the timed gold coin reward.
 */
package com.zaltatro.android.musicalnote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.zaltatro.android.musicalnote.entity.MusicalNoteGoldCoinInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskRecordData;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessResult;
import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitor;
import com.zaltatro.android.musicalnote.monitor.IMusicalNoteTaskMonitorData;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.subject.DefaultUserStatusObserver;
import app.subject.UserStatusSubject;

import de.greenrobot.event.EventBus;

import app.norritia.NorriTiaServiceHelper;
import app.stats.EasyTraceReporter;
import app.favorite.FavoriteFeatureGate;
import app.user.CommonEnvManager;
import app.router.CommonModuleFactory;
import app.context2.AppState;
import app.musicalnote.stage.StageTaskUtils;
import app.musicalnote.monitor.FixedIdMonitorData;
import app.musicalnote.MusicalNoteConfig;
import app.musicalnote.MusicalNoteTaskIds;
import app.musicalnote.MusicalNoteSignStateManager;
import app.musicalnote.MusicalNoteUtils;
import reward.LevelEventStub;
import reward.RewardEventStub;
import reward.MusicalNoteRewardEvent;
import reward.LevelHolder;
import reward.RangeEvent;
import ixvezo.Logger2;
import taskrule.MatchRuleGroup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class MusicalNoteTaskMonitorManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile MusicalNoteTaskMonitorManager instance;

    public static MusicalNoteTaskMonitorManager getInstance() {
        // When SwordSwitches.switches3 is set and the proxy reports it supported, the proxy's
        // result replaces the rest of the method; the same check opens most methods below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 305694298775582L);
            if (swordProxyResult.isSupported) {
                return (MusicalNoteTaskMonitorManager) swordProxyResult.result;
            }
        }
        // The unlocked read skips the lock once the instance exists, and the second check under
        // the class lock stops two racing threads from each creating a manager.
        if (instance == null) {
            synchronized (MusicalNoteTaskMonitorManager.class) {
                if (instance == null) {
                    instance = new MusicalNoteTaskMonitorManager();
                }
            }
        }
        return instance;
    }

    // 访问控制
    private final byte[] recordLock = new byte[0];
    /**
     * callbackLock guards progressCallbacks and recordLock guards taskRecordQueue; each empty
     * array serves only as a lock object.
     */
    private final byte[] callbackLock = new byte[0];

    //  LISTEN_BOOK_V2  new Task
    public long lastObtaNoV2SaveTime = -1;
    // LISTEN_BOOK 电子书 限制 1 min 内只能保存一次
    public long lastObtaNoSaveTime = -1;

    // 4013任务
    public long lastTask4013SaveTime = -1;

    // VALROVEL task
    public long lastValroVelSaveTime = -1;

    //监听器
    private DefaultUserStatusObserver recordListener;
    /**
     * Set by initMonitorFactory; while it is null, createMonitor returns null and addMonitor
     * stores nothing.
     */
    private IMusicalNoteTaskMonitorFactory monitorFactory;
    // 用户数据
    private long curMonitorUserId;
    /**
     * Null until loadCache finishes or a write method creates an empty queue; read and replace it
     * only while holding recordLock.
     */
    private MusicalNoteTaskRecordData taskRecordQueue;

    //任务id对应的监听器
    private final ConcurrentHashMap<Integer, IMusicalNoteTaskMonitor> monitors = new ConcurrentHashMap<>();
    private HashMap<Integer, MatchRuleGroup> cachedTasks = new HashMap<>();
    /**
     * One Gson instance, used by fromJson in loadCache and toJson in saveData.
     */
    private final Gson gson = new Gson();

    /**
     * Read and set only inside the synchronized init; nothing resets it, so init does its work
     * once.
     */
    private boolean initialized;
    //数据缓存
    private final ACache taskRecordCache = ACache.get(new File(AppState.getContext().getFilesDir(),
            "taskRecordQueueV2"));
    //进度回调
    private SparseArray<WeakReference<ITaskProgressCall>> progressCallbacks = new SparseArray<>();

    //可用的任务id
    private Vector<Integer> enabledTaskIds = new Vector<>();


    /**
     * Runs the runnables this class posts and the delayed gold coin instruction; handleInstruction
     * passes each instruction to handleWorkerInstruction.
     */
    private final WorkScheduler worker = new WorkScheduler(
            "MusicalNoteTaskMonitorManager") {
        @Override
        public void handleInstruction(WorkInstruction instruction) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy1Arg(instruction, this, 305883277339674L).isSupported) {
                return;
            }
            handleWorkerInstruction(instruction);
        }
    };

    /**
     * Private, so instances come only from getInstance.
     */
    private MusicalNoteTaskMonitorManager() {
    }

    /**
     * 设置默认用户监听器
     */
    private void registerRecordListener() {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305707183677977L).isSupported) {
            return;
        }

        // The null check and the assignment both run on the main thread, so repeated calls add at
        // most one observer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (recordListener != null) {
                    return;
                }
                // An empty subclass, so it keeps DefaultUserStatusObserver's behavior.
                recordListener = new DefaultUserStatusObserver() {
                };

                UserStatusSubject.getInstance().addObserver(recordListener);
            }
        });
    }

    private void initEnabledTasks() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305767313220639L).isSupported) {
            return;
        }

        // Rebuilt from scratch on each call, so an id whose gate has turned off since the last
        // call drops out. Duplicates do no harm because isTaskEnabled only uses contains.
        enabledTaskIds.clear();
        for (int taskId : MusicalNoteTaskIds.TASK_IDS) {
            enabledTaskIds.add(taskId);
        }

        // These fixed ids are added on every rebuild, whatever the feature flags say.
        enabledTaskIds.add(23);
        enabledTaskIds.add(1148);
        enabledTaskIds.add(1149);
        enabledTaskIds.add(4013);

        enabledTaskIds.add(1139);
        enabledTaskIds.add(1140);
        enabledTaskIds.add(1141);
        enabledTaskIds.add(1142);

        enabledTaskIds.add(2108);

        // Sign task ids 6 and 11 are enabled only when either sign config flag is on.
        if (MusicalNoteConfig.isSignEnabled() || MusicalNoteConfig.isNewSignEnabled()) {
            enabledTaskIds.add(6);
            enabledTaskIds.add(11);
        }

        // Ids 32 and 48 need the favorite feature gate or a true isRewardAdObleVel result.
        if (FavoriteFeatureGate.INSTANCE.isEnabled() || ObleVelAllManager.INSTANCE.isRewardAdObleVel(true)) {
            enabledTaskIds.add(32);
            enabledTaskIds.add(48);
        }
    }

    private void postRefreshEnabledTasks() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305763018253342L).isSupported) {
            return;
        }
        // Posted to the worker, like the rebuild in updateTaskConditions, so the list is not
        // rebuilt on the caller's thread.
        worker.post(new Runnable() {
            @Override
            public void run() {
                initEnabledTasks();
            }
        });
    }

    private void reportPlaybackStatus() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305818852829211L).isSupported) {
            return;
        }
        // Reads playback state on TaskExecutor, off the caller's thread, and reports one
        // MUSICAL_NOTE_PLAYBACK trace.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KGTalleRel kgTalleRel = PlaybackServiceUtil.getCurrentTalleRel(true);
                // With no current KGTalleRel, each field falls back to the PlaybackServiceUtil
                // getter for the current track. Mix id and channel id become strings by
                // concatenation with an empty string.
                String mixId = kgTalleRel == null ? PlaybackServiceUtil.getCurrentMixId() + "" : kgTalleRel.getMixId() + "";
                String hash = kgTalleRel == null ? PlaybackServiceUtil.getCurrentHash() : kgTalleRel.getHash();
                String absSvar3 = kgTalleRel == null ? PlaybackServiceUtil.getCurrentSongName() : kgTalleRel.getSongName();
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.MUSICAL_NOTE_PLAYBACK).setSvar1(mixId)
                        .setSvar2(hash)
                        .setAbsSvar3(absSvar3)
                        .setSvar4(NorriTiaServiceHelper.getCurrentChannelId() + ""));
            }
        });
    }

    public synchronized void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305698593742879L).isSupported) {
            return;
        }
        // Makes init run once; because the method is synchronized, two callers cannot both pass
        // this check.
        if (initialized) {
            return;
        }
        initialized = true;
        Logger2.logWithStack("MusicalNoteTaskMonitorManager", "init--");

        // Called only for what getInstance does; the returned instance is discarded.
        MusicalNoteSignStateManager.getInstance();


        // loadCache and the enabled-task refresh are posted to the worker first.
        // initMonitorFactory runs on this thread, so the factory exists before initMonitors posts
        // its record read, which is queued after the cache load.
        loadCache();
        postRefreshEnabledTasks();
        registerRecordListener();
        initMonitorFactory();

        initMonitors();

    }

    //初始化所有有效的监听器
    private void initMonitors() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305732953481759L).isSupported) {
            return;
        }
        Logger2.logForce("MusicalNoteTaskMonitorManager", "initMonitor userid:" + CommonEnvManager.getUserId() + ", curMonitorUserId:" + curMonitorUserId);
        // Runs only for a signed-in user whose id differs from the last one monitored.
        // curMonitorUserId starts at 0, so the first call goes ahead for any nonzero user id.
        if (CommonEnvManager.isLogin() && curMonitorUserId != CommonEnvManager.getUserId()) {
            // Updated before the records arrive, so a second call for the same user stops here
            // even if the callback has not run yet.
            curMonitorUserId = CommonEnvManager.getUserId();
            getTaskRecords(new IGetTaskCall() {
                @Override
                public void onGetTask(ArrayList<MusicalNoteTaskProcessRecordInfo> records) {

                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(records, this, 306235464663068L).isSupported) {
                        return;
                    }
                    // Adds one monitor per stored record, and addMonitor skips ids that are
                    // already present. A null list, meaning no queue was loaded, is only logged.
                    if (records != null) {
                        Logger2.logForce("MusicalNoteTaskMonitorManager", "initMonitor taskRecords:" + records.toString());
                        for (MusicalNoteTaskProcessRecordInfo record : records) {
                            addMonitor(record);
                        }
                    } else if (DebugLog.anyLogEnabled) {
                        Logger2.logAdaptiveWarn("MusicalNoteTaskMonitorManager", "initMonitor taskRecords is null");
                    }
                }
            });
        }

    }

    /**
     * 加载数据
     */
    public void loadCache() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305797377992222L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLogin()) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                // Reads the JSON that saveData writes under the same key; missing or empty text
                // leaves recordQueue null.
                String queueJson = taskRecordCache.getAsString("taskRecordQueueV2");
                MusicalNoteTaskRecordData recordQueue = null;
                try {
                    if (!TextUtils.isEmpty(queueJson)) {
                        recordQueue = MusicalNoteTaskRecordData.fromJson(queueJson, gson);
                    }

                    Logger2.logForce("MusicalNoteTaskMonitorManager", "loadCache recordQueue success exist data " + (recordQueue != null));
                    if (DebugLog.anyLogEnabled && recordQueue != null) {
                        HashMap<Integer, MusicalNoteTaskProcessRecordInfo> allTask = recordQueue.getAllTask();
                        MusicalNoteTaskProcessRecordInfo task4013 = allTask != null ? allTask.get(4013) : null;
                        DebugLog.logDebugPair("lsl_task4013_progress", "loadCache: task=" + task4013);
                    }
                } catch (Exception e) {
                    // A parse failure is logged and leaves recordQueue null, so the queue below
                    // becomes null instead of keeping older data.
                    Logger2.logForce("MusicalNoteTaskMonitorManager", "loadCache recordQueue fail:" + Log.getStackTraceString(e));
                }
                // The swap happens under recordLock after parsing, so readers see either the old
                // queue or the whole new one. It replaces any queue an earlier write created, even
                // with null.
                synchronized (recordLock) {
                    taskRecordQueue = recordQueue;
                }
            }
        });
    }

    /**
     * 分发监听数据给所有监听器
     */
    public void dispatchMonitorData(final IMusicalNoteTaskMonitorData monitorData) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(monitorData, this, 305750133351451L).isSupported) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                // Extra debug logging for task 4013 data only; it does not change the dispatch.
                if (DebugLog.anyLogEnabled && monitorData instanceof FixedIdMonitorData && ((FixedIdMonitorData) monitorData).getTaskId() == 4013) {
                    DebugLog.logDebugPair("lsl_task4013_progress", "match: monitorCount=" + monitors.size() + ", data=" + monitorData);
                }
                // Every monitor gets every piece of data and decides in buildTaskEntity whether it
                // applies. Iterating the ConcurrentHashMap does not throw if addMonitor changes it
                // at the same time.
                for (Map.Entry<Integer, IMusicalNoteTaskMonitor> next : monitors.entrySet()) {
                    IMusicalNoteTaskMonitor monitor = next.getValue();
                    monitor.buildTaskEntity(monitorData);
                }
            }
        });
    }

    /**
     * 初始化金币定时奖励
     */
    public void scheduleGoldCoinReward() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305853212568091L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLogin()) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                MusicalNoteGoldCoinInfo goldCoinInfo = null;
                synchronized (recordLock) { // 加锁
                    if (taskRecordQueue != null) {
                        goldCoinInfo = taskRecordQueue.getMusicalNoteGoldCoinInfo();
                    }
                    // With no queue or no gold coin info, any pending reward instruction is left
                    // as it is.
                    if (goldCoinInfo != null) {
                        if (goldCoinInfo != null && goldCoinInfo.isSubscribe()) {
                            // The delay runs until the next claim in server time and is clamped to
                            // zero. With nextReceiveTime 10000 and server time 4000 the delay is
                            // 6000 ms; with server time 12000 it is -2000, so the instruction
                            // fires at once.
                            long diff = goldCoinInfo.getNextReceiveTime() - SystemUtils.getServerTime();
                            if (diff < 0) {
                                diff = 0;
                            }
                            // Removing first leaves at most one pending reward instruction, so
                            // rescheduling replaces the old one instead of adding another.
                            worker.removeInstructions(MESSAGE_WHAT_GOLDCOIN_REWARD);
                            worker.sendEmptyInstructionDelayed(MESSAGE_WHAT_GOLDCOIN_REWARD, diff);
                        } else {
                            // For an unsubscribed user, any pending reward instruction is
                            // cancelled.
                            worker.removeInstructions(MESSAGE_WHAT_GOLDCOIN_REWARD);
                        }
                    }
                }
            }
        });
    }

    /**
     * 触发h5刷新
     */
    public void notifyH5Progress(final String json) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(json, this, 305793083024925L).isSupported) {
            return;
        }
        // Runs on the caller's thread while holding callbackLock, so the callbacks run under that
        // lock. An entry whose callback has been collected is skipped but stays in the array.
        synchronized (callbackLock) {
            int count = progressCallbacks.size();
            for (int i = 0; i < count; i++) {
                ITaskProgressCall call = progressCallbacks.valueAt(i).get();
                if (call != null) {
                    call.notifyH5(json);
                }
            }
        }
    }

    //领取任务
    public void receiveReward2(final int taskId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskId, this, 305823147796508L).isSupported) {
            return;
        }

        if (!CommonEnvManager.isLogin()) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            Logger2.logAdaptiveWarn("MusicalNoteTaskMonitorManager", "receiveReward:" + taskId);
        }

        // Applies the claim to the in-memory queue and saves it at once, unlike the throttled
        // saves in updateTaskProgress. With no queue loaded, the claim is only logged and dropped.
        worker.post(new Runnable() {
            @Override
            public void run() {
                synchronized (recordLock) {
                    if (taskRecordQueue != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "receiveReward  run: taskId :" + taskId);
                        }
                        taskRecordQueue.receiveReward(taskId); //处理一些状态相关而已
                        saveData(taskRecordQueue);
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("MusicalNoteTaskMonitorManager", " run: taskRecordQueue is null :");
                        }
                    }
                }
            }
        });
    }

    /**
     * Unregisters the callback for taskId, so it stops receiving notifyH5 and taskProgressCall and
     * a new registerProgressCall for that id can take its place.
     */
    public void removeProgressCall(int taskId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(taskId, this, 305771608188440L).isSupported) {
            return;
        }
        synchronized (callbackLock) {
            int index = progressCallbacks.indexOfKey(taskId);
            if (index >= 0) {
                progressCallbacks.remove(taskId);
            }
        }
    }

    /**
     * 清除运行时内存资源
     */
    public synchronized void clearCache() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305711478645274L).isSupported) {
            return;
        }
        // Clears only cachedTasks; the record queue, the monitors and the file cache stay.
        cachedTasks.clear();
    }

    /**
     * 保存数据
     */
    public void saveData(MusicalNoteTaskRecordData data) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(data, this, 305801672959519L).isSupported) {
            return;
        }
        try {
            // A null queue is stored as an empty string, which loadCache reads back as no queue.
            // The write runs on the calling thread, and the callers in this class hold recordLock.
            String json = data != null ? MusicalNoteTaskRecordData.toJson(data, gson) : "";
            taskRecordCache.put("taskRecordQueueV2", json);
        } catch (Exception e) {
            Logger2.logForce("MusicalNoteTaskMonitorManager", "saveData fail:" + Log.getStackTraceString(e));
        }
    }

    /**
     * The what code of the one delayed instruction this class schedules, in
     * scheduleGoldCoinReward.
     */
    private static final int MESSAGE_WHAT_GOLDCOIN_REWARD = 1;

    public void handleWorkerInstruction(WorkInstruction instruction) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(instruction, this, 305861802502685L).isSupported) {
            return;
        }
        // The gold coin instruction only posts a LevelEventStub, and nothing reschedules it until
        // scheduleGoldCoinReward is called again. Other what codes are ignored.
        switch (instruction.what) {
            case MESSAGE_WHAT_GOLDCOIN_REWARD:
                EventBus.getDefault().post(new LevelEventStub());
                break;
        }

    }

    /**
     * 进度回调
     */
    public void dispatchTaskProgress(MusicalNoteTaskProcessResult result) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(result, this, 305784493090331L).isSupported) {
            return;
        }

        // Same walk as notifyH5Progress: each live callback gets the result on the caller's thread
        // under callbackLock, whatever task id it was registered with.
        synchronized (callbackLock) {
            int count = progressCallbacks.size();
            for (int i = 0; i < count; i++) {
                ITaskProgressCall call = progressCallbacks.valueAt(i).get();
                if (call != null) {
                    call.taskProgressCall(result);
                }
            }
        }
    }

    public void updateTaskCompleteStatus(JSONArray result) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(result, this, 305827442763805L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLogin()) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                synchronized (recordLock) {
                    // Creates an empty queue if none is loaded yet, then applies the completion
                    // array, saves the queue and posts a LevelEventStub so listeners refresh.
                    if (taskRecordQueue == null) {
                        taskRecordQueue = new MusicalNoteTaskRecordData();
                    }
                    taskRecordQueue.updataTaskCompleteStatus(result);
                    saveData(taskRecordQueue);
                    EventBus.getDefault().post(new LevelEventStub());
                }
            }
        });


    }

    /**
     * 更新任务进度
     */
    public void updateTaskProgress(final MusicalNoteTaskProcessResult result) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(result, this, 305810262894617L).isSupported) {
            return;
        }

        // A null result is dropped before any work is posted.
        if (result == null) {
            return;
        }

        if (!CommonEnvManager.isLogin()) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                MusicalNoteTaskProcessRecordInfo record = null;
                synchronized (recordLock) {
                    if (taskRecordQueue != null) {
                        // Returns the changed record or null. A null record means no save and none
                        // of the events below.
                        record = taskRecordQueue.updateEveryDayTaskProgress(result);
                        // Each throttled task saves at most once per 60 s window unless it
                        // bypasses the window; task 23 bypasses it once its reward status is
                        // nonzero. The timestamps start at -1, so the first save passes. After a
                        // save at 100000 ms, an update at 130000 is only 30000 later and is not
                        // saved, so it stays in memory only; an update at 160001 is saved.
                        if (record != null && record.getTaskId() == 23) {

                            long curTime = System.currentTimeMillis();
                            boolean finish = record.getRewardStatus() != 0;
                            //处理任务完成后 频繁上报的问题 每次上报间隔要大于60
                            if (!(curTime - lastObtaNoSaveTime > 60 * 1000 || finish)) {
                                DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "LISTEN_BOOK drop msg");
                            } else {
                                saveData(taskRecordQueue);
                                lastObtaNoSaveTime = curTime;
                                DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "LISTEN_BOOK save data");
                            }
                        } else if (record != null && record.getTaskId() == 1148) {

                            // Tasks 1148 and 4013 each have their own timestamp and skip the
                            // window when the result reports isVideoAdDone, not on reward status.
                            long curTime = System.currentTimeMillis();
                            //处理任务完成后 频繁上报的问题 每次上报间隔要大于60
                            if (!(curTime - lastObtaNoV2SaveTime > 60 * 1000 || result.isVideoAdDone())) {
                                DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "LISTEN_BOOK_V2 drop msg");
                            } else {
                                saveData(taskRecordQueue);
                                lastObtaNoV2SaveTime = curTime;
                                DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "LISTEN_BOOK_V2 save data");
                            }
                        } else if (record != null && record.getTaskId() == 4013) {
                            // 任务4013 60s内只保存一次, forceSave时立即保存
                            long curTime = System.currentTimeMillis();
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("lsl_task4013_progress", "updateProgress: addTimeMs=" + result.getTaskProgressTime() + ", record=" + record + ", forceSave=" + result.isVideoAdDone());
                            }
                            if (curTime - lastTask4013SaveTime > 60 * 1000 || result.isVideoAdDone()) {
                                saveData(taskRecordQueue);
                                lastTask4013SaveTime = curTime;
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("lsl_task4013_progress", "saveData: task=" + record);
                                }
                            } else if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("lsl_task4013_progress", "saveData skipped by 60s throttle");
                            }
                        } else if (record != null && MusicalNoteUtils.isTask35Or1149(record.getTaskId())) {

                            long curTime = System.currentTimeMillis();
                            // Tasks 35 and 1149 share lastValroVelSaveTime, so a save for either
                            // restarts the window for both. Task 35 bypasses the window on a
                            // non-zero reward status, and 1149 on forceSave.
                            if (record.getTaskId() == 35) {
                                boolean finish = record.getRewardStatus() != 0;
                                //处理任务完成后 频繁上报的问题 每次上报间隔要大于60
                                if (!(curTime - lastValroVelSaveTime > 60 * 1000 || finish)) {
                                    DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "VALROVEL drop msg");
                                } else {
                                    saveData(taskRecordQueue);
                                    lastValroVelSaveTime = curTime;
                                    DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "VALROVEL save data");
                                }
                            } else {
                                //处理任务完成后 频繁上报的问题 每次上报间隔要大于60
                                if (!(curTime - lastValroVelSaveTime > 60 * 1000 || result.isVideoAdDone())) {
                                    DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "VALROVEL_V2 drop msg");
                                } else {
                                    saveData(taskRecordQueue);
                                    lastValroVelSaveTime = curTime;
                                    DebugLog.logInfoWithStack("MusicalNoteTaskMonitorManager", "VALROVEL_V2 save data");
                                }
                            }

                        } else {
                            // Tasks without a throttle are saved on every update.
                            saveData(taskRecordQueue);
                        }
                    }
                }

                // Everything below runs after recordLock is released, so EventBus subscribers and
                // progress callbacks do not run under it.
                Logger2.logForce("MusicalNoteTaskMonitorManager", "updateEveryDayTaskProgress record:" + record + "---result:" + result.toString());
                if (record != null) {
                    // Copies the locally counted done count into the result before any listener
                    // sees it.
                    result.setDoneCount(record.getLocalDoneCount());
                    // Reward status 2 counts as done here for task 23, and it is the same value
                    // tested for task 9 and for canEnterTask below.
                    boolean done = result.getRewardStatus() == 2;
                    if (MusicalNoteUtils.isTask23(result.getTaskId()) && done) {
                        reportPlaybackStatus();
                        // The reward event is posted only when the reward was claimed and the
                        // record has a positive notify time length.
                        if (result.isRewardClaimed() && record.getNotifySettingTimeLength() > 0) {
                            MusicalNoteRewardEvent event = new MusicalNoteRewardEvent(record.getAwardCoins(),
                                    (int) record.getMinTime(), record.getNotifySettingTimeBefore(), record.getNotifySettingLimit(),
                                    record.getNotifySettingTimeLength()).setTaskId(record.getTaskId());

                            EventBus.getDefault().post(event);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("MusicalNoteTaskMonitorManager", "post MusicalNoteEvbeVikRewardEvent:" + record);
                            }
                        }
                    } else if (MusicalNoteUtils.isTask1148(result.getTaskId()) && StageTaskUtils.getCurrentStage(record) != null) {
                        // Task 1148 reports playback whenever the record has a current stage,
                        // without checking reward status, and its reward event also carries that
                        // stage.
                        reportPlaybackStatus();
                        if (result.isRewardClaimed() && record.getNotifySettingTimeLength() > 0) {
                            MusicalNoteRewardEvent event = new MusicalNoteRewardEvent(record.getAwardCoins(),
                                    (int) record.getMinTime(),
                                    record.getNotifySettingTimeBefore(),
                                    record.getNotifySettingLimit(),
                                    record.getNotifySettingTimeLength()).setTaskId(record.getTaskId());
                            event.setStage(StageTaskUtils.getCurrentStage(record));
                            EventBus.getDefault().post(event);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("MusicalNoteTaskMonitorManager", "post MusicalNoteEvbeVikRewardEventV2:" + record);
                            }
                        }
                    }

                    // Tasks 35 and 1149 post a LevelHolder on every recorded update, whatever the
                    // reward status.
                    if (MusicalNoteUtils.isTask35Or1149(result.getTaskId())) {
                        EventBus.getDefault().post(new LevelHolder(result.getTaskId()));
                    }

                    if (MusicalNoteUtils.isTask9(result.getTaskId()) && result.getRewardStatus() == 2) {
                        EventBus.getDefault().post(new RangeEvent(result.getTaskId(), 2));
                    }

                    // Only one branch runs. Showable task types post RangeEvent 1105; otherwise
                    // enterable tasks post their own id only when done. Only tasks matching
                    // neither case reach the progress callbacks, and only when the result asks for
                    // an H5 callback.
                    if (MusicalNoteUtils.canShowTaskType(result.getTaskId())) {
                        EventBus.getDefault().post(new RangeEvent(1105));
                    } else if (MusicalNoteUtils.canEnterTask(result.getTaskId()) && result.getRewardStatus() == 2) {
                        EventBus.getDefault().post(new RangeEvent(result.getTaskId()));
                    } else {
                        if (result.isCallbackH5()) {
                            dispatchTaskProgress(result);
                            EventBus.getDefault().post(new LevelEventStub());
                        }
                    }
                }
            }
        });
    }

    /**
     * 金币数据变化
     */
    public void updateGoldCoinInfo(final Boolean isSubscribe, final Long nextReceiveTime) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(isSubscribe, nextReceiveTime, this, 305857507535388L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLogin()) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                synchronized (recordLock) {
                    // Creates an empty queue if needed, stores the subscription state and next
                    // receive time, and saves. scheduleGoldCoinReward posts its own runnable,
                    // which takes recordLock and reads the new info once this runnable releases
                    // the lock.
                    if (taskRecordQueue == null) {
                        taskRecordQueue = new MusicalNoteTaskRecordData();
                    }
                    taskRecordQueue.updateMusicalNoteGoldCoinInfo(isSubscribe, nextReceiveTime);
                    saveData(taskRecordQueue);
                    scheduleGoldCoinReward();
                    EventBus.getDefault().post(new LevelEventStub());
                }
            }
        });
    }

    /**
     * 更新任务条件,并添加未添加的默认任务
     */
    public void updateTaskConditions(final boolean needNotify) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(needNotify, this, 305758723286045L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLogin()) {
            return;
        }

        worker.post(new Runnable() {
            @Override
            public void run() {
                // Rebuilds enabledTaskIds on the worker before the loop below iterates it.
                initEnabledTasks();
                Logger2.logForce("MusicalNoteTaskMonitorManager", "updateTaskConditionAndAddDefaultTask defaultTask:" + enabledTaskIds);

                //更新任务条件
                synchronized (recordLock) {
                    if (taskRecordQueue != null) {
                        // Existing records have their conditions refreshed and saved first.
                        taskRecordQueue.updateTaskCondition();
                        saveData(taskRecordQueue);

                    }
                    //添加未添加的默认任务
                    for (int taskId : enabledTaskIds) {
                        // Each enabled id that MusicalNoteTaskManager has a record for goes to
                        // addTaskRecord. That method does the add in its own posted runnable, so
                        // the add happens outside this lock.
                        MusicalNoteTaskProcessRecordInfo record = MusicalNoteTaskManager.getInstance().getRecord(taskId);
                        if (record != null) {
                            addTaskRecord(record);
                        }
                    }
                }   //end synchronized
                // Reschedules the gold coin reward from the refreshed queue and posts a refresh
                // event.
                scheduleGoldCoinReward();
                EventBus.getDefault().post(new LevelEventStub());
            }
        });
    }

    /**
     * 新增监听器
     */
    public void addMonitor(final MusicalNoteTaskProcessRecordInfo task) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(task, this, 305741543416857L).isSupported) {
            return;
        }

        // Creation is skipped when the task id is already a key. When createMonitor returns null,
        // the failure is logged and nothing is stored.
        if (!monitors.containsKey(task.getTaskId())) {
            IMusicalNoteTaskMonitor monitor = createMonitor(task);
            if (monitor != null) {
                Logger2.logForce("MusicalNoteTaskMonitorManager", "addMonitor success taskId:" + task);
                monitors.put(monitor.getPriority(), monitor);
                monitor.init();
            } else {
                Logger2.logForce("MusicalNoteTaskMonitorManager", "addMonitor fail taskId:" + task);
            }
            if (DebugLog.anyLogEnabled && task.getTaskId() == 4013) {
                DebugLog.logDebugPair("lsl_task4013_progress", "addMonitor: success=" + (monitor != null) + ", task=" + task);
            }
        } else {
            Logger2.logForce("MusicalNoteTaskMonitorManager", "addMonitor already exist taskId:" + task);
        }
    }

    private IMusicalNoteTaskMonitor createMonitor(final MusicalNoteTaskProcessRecordInfo task) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(task, this, 305728658514462L);
            if (swordProxyResult.isSupported) {
                return (IMusicalNoteTaskMonitor) swordProxyResult.result;
            }
        }
        IMusicalNoteTaskMonitor monitor = null;
        // Returns null if there is no factory, because initMonitorFactory has not run or found
        // nothing, or if the factory itself returns null.
        if (monitorFactory != null) {
            monitor = monitorFactory.createMonitor(task);
        } else {
            if (DebugLog.anyLogEnabled) {
                Logger2.logAdaptiveWarn("MusicalNoteTaskMonitorManager", "getMusicalNoteTaskMonitor monitorFactory is null");
            }
        }
        return monitor;
    }

    //添加上报任务记录 --  监听器增加
    public void addTaskRecord(final MusicalNoteTaskProcessRecordInfo task) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(task, this, 305805967927320L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLogin()) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //保存状态至本地并创建对应的监听逻辑
                    synchronized (recordLock) {
                        // Creates the queue if needed and adds the task. When addTask returns a
                        // non-null record, that record gets a monitor; the queue is saved either
                        // way.
                        if (taskRecordQueue == null) {
                            taskRecordQueue = new MusicalNoteTaskRecordData();
                        }

                        MusicalNoteTaskProcessRecordInfo record = taskRecordQueue.addTask(task);
                        if (record != null) {
                            addMonitor(record);
                        }
                        saveData(taskRecordQueue);
                    }

                    // These events are posted after recordLock is released. Any exception in the
                    // add is caught and logged here.
                    if (MusicalNoteUtils.needRefreshOnTaskAdded(task.getTaskId())) {
                        EventBus.getDefault().post(new LevelEventStub());
                    }

                    if (MusicalNoteUtils.isTask4013(task.getTaskId())) {
                        EventBus.getDefault().post(new RewardEventStub());
                    }
                } catch (Exception e) {
                    Logger2.logForce("MusicalNoteTaskMonitorManager", "addTaskRecord e:" + Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 获取所有任务记录
     */
    public HashMap<Integer, MusicalNoteTaskProcessRecordInfo> getAllTaskRecords() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 305840327666200L);
            if (swordProxyResult.isSupported) {
                return (HashMap<Integer, MusicalNoteTaskProcessRecordInfo>) swordProxyResult.result;
            }
        }
        // Returns null when the user is signed out or before a queue exists; otherwise it returns
        // the map from getAllTask, read under recordLock on the caller's thread.
        if (!CommonEnvManager.isLogin()) {
            return null;
        }
        synchronized (recordLock) {
            if (taskRecordQueue == null) {
                return null;
            }
            return taskRecordQueue.getAllTask();
        }
    }

    /**
     * 获取金币定时领取任务
     */
    public MusicalNoteGoldCoinInfo getGoldCoinInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 305848917600794L);
            if (swordProxyResult.isSupported) {
                return (MusicalNoteGoldCoinInfo) swordProxyResult.result;
            }
        }
        // Null when the user is signed out, before a queue exists, or when the queue holds no gold
        // coin info.
        if (!CommonEnvManager.isLogin()) {
            return null;
        }
        synchronized (recordLock) {
            if (taskRecordQueue == null) {
                return null;
            }
            return taskRecordQueue.getMusicalNoteGoldCoinInfo();
        }
    }

    /**
     * Called on the worker with the stored records, or with null when no queue has been loaded.
     */
    public interface IGetTaskCall {
        public void onGetTask(ArrayList<MusicalNoteTaskProcessRecordInfo> taskRecords);
    }

    public void getTaskRecords(final IGetTaskCall callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callback, this, 305844622633497L).isSupported) {
            return;
        }

        // When the user is signed out, nothing is posted and the callback is never called.
        if (!CommonEnvManager.isLogin()) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<MusicalNoteTaskProcessRecordInfo> records = null;
                synchronized (recordLock) {
                    if (taskRecordQueue != null) {
                        records = taskRecordQueue.getTaskRecord();
                    }
                }
                // The callback runs outside recordLock, so it may call this manager's other
                // locking methods.
                if (callback != null) {
                    callback.onGetTask(records);
                }
            }
        });
    }

    public void registerProgressCall(int taskId, ITaskProgressCall call) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(taskId, call, this, 305775903155737L).isSupported) {
            return;
        }
        synchronized (callbackLock) {
            int index = progressCallbacks.indexOfKey(taskId);
            // Only the first registration per task id is kept, and later calls for that id are
            // ignored until removeProgressCall. The callback is held weakly, so the caller must
            // keep its own reference for it to keep firing.
            if (index < 0) {
                progressCallbacks.put(taskId, new WeakReference<>(call));
            }
        }
    }

    /**
     * 获取任务的完成状态
     */
    public String getTaskFinishStatus(String metaData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(metaData, this, 305836032698399L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // Returns an empty string when the user is signed out or before any queue exists.
        if (!CommonEnvManager.isLogin()) {
            return "";
        }
        synchronized (recordLock) {
            if (taskRecordQueue == null) {
                return "";
            }
            return taskRecordQueue.getTaskFinishStatus(metaData);
        }
    }

    /**
     * Both methods are called while callbackLock is held: taskProgressCall from updateTaskProgress
     * on the worker, and notifyH5 on the thread that calls notifyH5Progress.
     */
    public interface ITaskProgressCall {
        public void taskProgressCall(MusicalNoteTaskProcessResult result);

        void notifyH5(String json);
    }

    public boolean isTaskEnabled(int taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(taskId, this, 305702888710680L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Returns false for every id until the first rebuild runs on the worker.
        return enabledTaskIds.contains(taskId);
    }

    public void initMonitorFactory() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 305724363547165L).isSupported) {
            return;
        }
        // Uses the implementation registered with CommonModuleFactory when there is one.
        IMusicalNoteTaskMonitorFactory result = CommonModuleFactory.getInstance().newImpl(
                IMusicalNoteTaskMonitorFactory.class);

        // Otherwise it builds MusicalNoteTaskMonitoDelegateFactory by reflection through its
        // public no-argument constructor and calls getANewImpl. Any failure, including a wrong
        // return type, is logged and leaves result null.
        if (result == null) {
            Class clazz = null;
            try {
                clazz = MusicalNoteTaskMonitoDelegateFactory.class;
                Constructor constructor = clazz.getConstructor();
                Method m = clazz.getMethod("getANewImpl");
                Object obj = constructor.newInstance();
                result = (IMusicalNoteTaskMonitorFactory) m.invoke(obj);
                Logger2.logForce("MusicalNoteTaskMonitorManager", "initMonitorFactory invoke success");
            } catch (Exception e) {
                Logger2.logForce("MusicalNoteTaskMonitorManager", "initMonitorFactory fail e:" + Log.getStackTraceString(e));
            }

        } else {
            Logger2.logForce("MusicalNoteTaskMonitorManager", "initMonitorFactory getANewImpl success");
        }
        // Assigned even when null, so a failed lookup replaces any earlier factory and later
        // createMonitor calls return null.
        monitorFactory = result;

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_task4013_progress", "initMonitorFactory: factory=" + monitorFactory);
        }
    }

}

/*
 * Tracks progress of the staged listening task 4013 while music plays and keeps a shared
 * StageState up to date for the pendant. The singleton's constructor subscribes to EventBus and a
 * local play-state broadcast, builds the stage state from the task monitor's record and queues the
 * first timed record. Each timed instruction, when the user is logged in and non-audiobook music
 * is playing, pushes monitor data for the elapsed interval, rebuilds the stage state and queues
 * the next one. Reward events and receiveReward re-read the record and post FlagHolder(true) so
 * subscribers refresh. Every method but the constructor first offers the call to SwordProxy and
 * returns early when it reports the call as supported.
 */
package com.zaltatro.android.musicalnote.listensong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.app.IForeground;
import com.zaltatro.android.app.player.utils.PlayerFreeModeWidgetUtils;
import com.zaltatro.android.musicalnote.MusicalNoteTaskManager;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProcessRecordInfo;
import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import app.ActivityFragments;
import app.broadcast.BroadcastUtils;
import app.core2.ForegroundMonitor;
import app.degrade.AbTestUtil;
import app.musicalnote.monitor.FixedIdMonitorData;
import app.musicalnote.monitor.MusicalNoteMonitorUtils;
import app.musicalnote.MusicalNoteStagesManager;
import app.musicalnote.MusicalNoteTaskUtils;
import reward.DialogTask;
import reward.FlagHolder;
import reward.IntValueHolder;
import reward.RewardEventStub;
import app.musicalnote.stage.StageTaskUtils;
import app.musicalnote.stage.TaskStageAward;
import state.StageState;
import app.user.CommonEnvManager;

/**
 * 听歌阶段式任务进度记录器
 * 任务ID：4013（阶段式听歌任务）
 */
public class ListenSongStagesTaskRecorder extends BroadcastReceiver {

    private static final String MAIN_LOG_TAG = "lsl_task4013";
    private static final int TASK_ID = 4013;
    /**
     * Single StageState handed out by getStageState; setupTaskAward mutates it in place, so
     * callers keeping the reference see later updates.
     */
    private final StageState stageState = new StageState();
    private WorkScheduler scheduler;
    /**
     * 是否是快速循环任务
     */
    public static boolean isFastCircle = false;
    /**
     * Guards registerReceivers so the EventBus subscription and the broadcast receiver are
     * registered only once per instance.
     */
    private boolean registered;
    /**
     * Volatile so the unlocked read in getInstance sees a fully published instance.
     */
    private static volatile ListenSongStagesTaskRecorder instance;
    /**
     * Set when the instance is created, before the constructor's setupTaskAward reads the task
     * profile, so the first delay uses whatever isFastCircle held then (5000 ms while it is still
     * false).
     */
    private int scheduleIntervalMs = computeIntervalMs();

    /**
     * Any DialogTask event only rebuilds the stage state.
     */
    public void onEventMainThread(DialogTask aTask) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(aTask, this, 112154481135632L).isSupported) {
            return;
        }
        setupTaskAward();
    }

    public void onEventMainThread(RewardEventStub even) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(even, this, 112158776102929L).isSupported) {
            return;
        }
        // After a reward event the stage state, activity fragments and free-mode task centre are
        // refreshed. The timed record restarts here only while playing; otherwise the next
        // play-state broadcast reschedules it.
        setupTaskAward();
        ActivityFragments.INSTANCE.refresh();
        PlayerFreeModeWidgetUtils.getInstance().resumeTaskCenter();
        if (PlaybackServiceUtil.isPlayingNow()) {
            scheduleRecord();
        }
    }

    public void onEventMainThread(IntValueHolder holder) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(holder, this, 112163071070226L).isSupported) {
            return;
        }
        if (holder == null) {
            return;
        }
        // Only holders carrying 4013 trigger a refresh; other task ids are ignored.
        if (holder.getValue() == TASK_ID) {
            // The refresh is posted to the main thread, not run inline as the event is delivered.
            ThreadUtils2.runOnIoThread(this::refreshAfterReward);
        }
    }

    private ListenSongStagesTaskRecorder() {
        registerReceivers();
        setupTaskAward();
        scheduleRecord();
    }

    /**
     * 获取单例实例
     *
     * @return ListenSongStagesTaskRecorder 实例
     */
    public static ListenSongStagesTaskRecorder getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 112133006298643L);
            if (result.isSupported) {
                return (ListenSongStagesTaskRecorder) result.result;
            }
        }
        // Double-checked locking: the unlocked read serves the common case, and the second check
        // inside the lock keeps two threads from both constructing.
        if (instance != null) {
            return instance;
        }
        synchronized (ListenSongStagesTaskRecorder.class) {
            if (instance == null) {
                instance = new ListenSongStagesTaskRecorder();
            }
        }
        return instance;
    }

    /**
     * 获取4013任务记录信息
     *
     * @return MusicalNoteTaskProcessRecordInfo
     */
    private MusicalNoteTaskProcessRecordInfo getRecordInfo() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 112188840874512L);
            if (result.isSupported) {
                return (MusicalNoteTaskProcessRecordInfo) result.result;
            }
        }
        HashMap<Integer, MusicalNoteTaskProcessRecordInfo> allTaskRecords =
                MusicalNoteTaskMonitorManager.getInstance().getAllTaskRecords();
        // Returns null when the monitor has no record map or no entry for 4013; setupTaskAward
        // stops early on that null.
        if (allTaskRecords == null) {
            return null;
        }
        MusicalNoteTaskProcessRecordInfo info = allTaskRecords.get(TASK_ID);
        return info;
    }

    /**
     * 获取工作调度器
     *
     * @return WorkScheduler
     */
    private WorkScheduler getScheduler() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 112171661004820L);
            if (result.isSupported) {
                return (WorkScheduler) result.result;
            }
        }
        // Created lazily on first use and then reused, so every scheduled record goes through the
        // same scheduler.
        if (scheduler == null) {
            scheduler = new WorkScheduler("lsl_task4013") {
                @Override
                public void handleInstruction(WorkInstruction inst) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(inst, this, 112201725776403L).isSupported) {
                        return;
                    }
                    if (inst.what == 1) {
                        // When not logged in, not playing, or playing an audiobook, the
                        // instruction is dropped without rescheduling, so the chain stops until
                        // scheduleRecord is called again by a broadcast or reward event.
                        if (!CommonEnvManager.isLoggedIn() || !PlaybackServiceUtil.isPlayingNow() || AudiobookPayUtils
                                .isAudiobookWrapper(PlaybackServiceUtil.getCurrentWrapper())) {
                            return;
                        }
                        recordStage();
                    }
                }
            };
        }
        return scheduler;
    }

    private void refreshAfterReward() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112197430809106L).isSupported) {
            return;
        }
        setupTaskAward();
        // Posted after the state is rebuilt so subscribers that read getStageState see the new
        // values.
        EventBus.getDefault().post(new FlagHolder(true));
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(MAIN_LOG_TAG, "MusicalNoteStagesChangedEvent: refresh pendant after reward");
        }
    }

    private int computeIntervalMs() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 112193135841809L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 2000 ms for a fast-cycle task, otherwise 5000 ms.
        return isFastCircle ? 2000 : 5000;
    }

    private void recordStage() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112175955972117L).isSupported) {
            return;
        }
        MusicalNoteTaskProcessRecordInfo record = getRecordInfo();
        // Continues only when StageTaskUtils.isFinished reports true for the record; otherwise it
        // returns without queueing another record.
        if (!StageTaskUtils.isFinished(record)) {
            return;
        }
        // The interval that just elapsed is captured before it is replaced, so the pushed monitor
        // data carries the delay that actually preceded this run.
        final int intervalMs = scheduleIntervalMs;
        MusicalNoteMonitorUtils.pushData(new FixedIdMonitorData(TASK_ID, intervalMs));
        scheduleIntervalMs = computeIntervalMs();
        final IForeground monitor = ForegroundMonitor.getInstance();
        // A null monitor counts as foreground. In the background the next delay is raised to at
        // least the A/B background delay, e.g. a 2000 ms fast-cycle interval with a 10000 ms
        // background delay becomes max(2000, 10000) = 10000 ms.
        if (monitor != null && !monitor.isForeground()) {
            scheduleIntervalMs = Math.max(scheduleIntervalMs, AbTestUtil.getBackgroundRecordDelay());
        }
        setupTaskAward();
        scheduleRecord();
    }

    /**
     * 注册广播接收器
     */
    private void registerReceivers() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112167366037523L).isSupported) {
            return;
        }
        if (registered) {
            return;
        }
        registered = true;
        EventBus.getDefault().register(this);
        // 注册监听播放状态变化的广播
        BroadcastUtils.registerLocalReceiver(this, new IntentFilter("com.zaltatro.android.music.playstatechanged"));
    }

    /**
     * 设置听歌阶段挂件信息
     */
    private void setupTaskAward() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112180250939414L).isSupported) {
            return;
        }
        MusicalNoteTaskProcessRecordInfo record = getRecordInfo();
        if (record == null) {
            return;
        }
        // 获取任务配置信息，判断是否是快速循环
        MusicalNoteTaskProfile.DataBean.TaskBean task =
                MusicalNoteTaskManager.getInstance().findTask(TASK_ID);
        // Static flag read by computeIntervalMs; a missing task counts as not fast-cycle, and the
        // new value affects only intervals computed afterwards.
        isFastCircle = task != null && task.isFastCircle();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(MAIN_LOG_TAG, "setupTaskAward: taskId=" + TASK_ID
                    + ", isFastCircle=" + isFastCircle
                    + ", localDoneTimeMs=" + record.getLocalDoneTime());
        }

        // The current award is the first idle stage, falling back to the last playing stage: for
        // [playing A, idle B, idle C, playing D] it is B, for [playing A, playing D] it is D, and
        // null when neither exists or the list is null.
        List<TaskStageAward> taskStageAwardList = MusicalNoteTaskUtils.toAwardList(record);
        TaskStageAward state = null;
        TaskStageAward fallback = null;
        if (taskStageAwardList != null) {
            for (TaskStageAward item : taskStageAwardList) {
                if (item.isIdle() && state == null) {
                    state = item;
                }
                if (item.isPlaying()) {
                    fallback = item;
                }
            }
        }
        stageState.setCurrentAward(state != null ? state : fallback);
        // The list is stored even when null, so the state always mirrors the latest record.
        stageState.setAwardList(taskStageAwardList);
        stageState.setLocalDoneTime(record.getLocalDoneTime());
        MusicalNoteStagesManager.getInstance().parseParams(record);
    }

    /**
     * 获取阶段任务状态信息
     *
     * @return StageState
     */
    public StageState getStageState() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 112150186167831L);
            if (result.isSupported) {
                return (StageState) result.result;
            }
        }
        return stageState;
    }

    /**
     * 领取奖励
     *
     * @param taskId 需要领取奖励的任务 ID
     */
    public void receiveReward(int taskId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(taskId, this, 112145891200534L).isSupported) {
            return;
        }
        // Only 4013 is handled; other ids return without sending a refresh request.
        if (taskId != TASK_ID) {
            return;
        }
        MusicalNoteTaskManager.getInstance().refreshTask(new MusicalNoteTaskManager.CallBack() {
            @Override
            public void onResult(String msg, boolean success) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(msg, success, this, 112128711331346L).isSupported) {
                    return;
                }
                // On failure nothing is refreshed and the previous stage state stays in place.
                if (success) {
                    setupTaskAward();
                    EventBus.getDefault().post(new FlagHolder(true));
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(MAIN_LOG_TAG, "receiveReward: profile updated, refresh pendant");
                    }
                }
            }
        }, true);
    }

    /**
     * 调度音乐记录
     */
    public void scheduleRecord() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112141596233237L).isSupported) {
            return;
        }
        // Clearing pending instruction 1 first means repeated calls, such as several play-state
        // broadcasts, restart the delay instead of queueing extra records.
        getScheduler().removeInstructions(1);
        getScheduler().sendEmptyInstructionDelayed(1, scheduleIntervalMs);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(MAIN_LOG_TAG, "schedule record, playing=" + PlaybackServiceUtil.isPlayingNow());
        }
    }

    public void refreshTaskState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 112184545906711L).isSupported) {
            return;
        }
        // Public entry for other callers to rebuild the stage state without touching the schedule.
        setupTaskAward();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(context, intent, this, 112137301265940L).isSupported) {
            return;
        }
        // Any play-state change, to playing or paused, reschedules; the instruction handler checks
        // playback when the delay ends.
        if ("com.zaltatro.android.music.playstatechanged".equals(intent.getAction())) {
            scheduleRecord();
        }
    }
}

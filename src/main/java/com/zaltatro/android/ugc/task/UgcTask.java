/*
 * Runs the upload of one user-generated music task off the main thread, and carries its state
 * across processes and storage. run() puts the task into state 2 and validates the music with a
 * check task. uploadMusicList then sends each file, resuming from the size the server reports and
 * polling chunk by chunk with up to three retries in a row. Finally run() calls the subclass's
 * verifyUpload up to three times. Progress, state, error code and the stop-action list are shared
 * between the worker thread and callers such as cancel(), which sets state 3 and stops the
 * registered check or upload tasks. Tasks round-trip through Parcel, using the concrete class name
 * and reflection, and through ContentValues.
 */
package com.zaltatro.android.ugc.task;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.ugc.UgcMusicUtils;
import com.zaltatro.android.ugc.UgcTaskStatsDispatcherImpl;
import com.zaltatro.android.ugc.enity.AbstractUgcEntity;
import com.zaltatro.android.ugc.enity.UgcMusic;
import com.zaltatro.android.ugc.protocol.IStopAction;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.worker.WorkScheduler;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import apm.ApmClient;
import app.context2.AppState;
import app.user.CommonEnvManager;
import netapm.NetApmData;
import ugc.upload.CheckResult2;
import ugc.upload.MusicCheckTask;
import ugc.upload.MusicUploadTask;
import ugc.upload.UploadInfo;

/**
 * UGC任务抽象类。
 */
public abstract class UgcTask<T extends AbstractUgcEntity> implements Parcelable {

    /**
     * 任务状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Rebuilds a parcelled task as its concrete subclass: the fields are first read into a
     * UgcTaskInner, whose instantiate() creates the recorded class by reflection and may return
     * null.
     */
    public static Parcelable.Creator<UgcTask> CREATOR = new Parcelable.Creator<UgcTask>() {

        @Override
        public UgcTask createFromParcel(Parcel source) {
            return new UgcTaskInner(source).instantiate();
        }

        @Override
        public UgcTask[] newArray(int size) {
            return new UgcTask[size];
        }
    };

    /** 任务所属用户 */
    private String user;
    private UgcTaskType type;
    /**
     * Starts at 0; run() sets 2, cancel() sets 3 and failTask sets 4, while updateState sets 5
     * instead of any requested state once completed is true.
     */
    private int state = 0;
    /** 任务进度 0-100 */
    private int progress;
    private int errorCode;
    private String serverMessage;
    /**
     * 创建时间
     */
    private long createTime = -1;

    /** 任务id */
    private long id = -1;
    /**
     * Like id and createTime, starts at -1 until assigned; setServerId also pushes the value into
     * the entity.
     */
    private long serverId = -1;
    /** 旧的服务端id */
    private long oldServerId = -1;
    /** 是否完整 */
    private boolean completed;
    /** 任务信息 */
    private String message;

    /**
     * Tasks that cancel() must stop; access is synchronized on the list itself because the worker
     * thread adds and removes entries while another thread may process them.
     */
    private List<IStopAction> stopActions = new ArrayList<IStopAction>();

    /**
     * Incremented by nextAction(); shouldAbort() treats a worker thread whose id stored through
     * setActionId differs from the current count as superseded.
     */
    private AtomicInteger actionCounter = new AtomicInteger();

    /**
     * Per-thread action id, initially 0, so a thread that never calls setActionId matches only
     * while nextAction() has never been called.
     */
    private ThreadLocal<Integer> actionIdHolder = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };
    protected T entity;

    /**
     * Upper bound, capped at 100, that advanceProgress moves progress toward.
     */
    private int targetProgress;
    /**
     * Uploaded size reported by the server when a run first queries it; only the first
     * setStartPosition after startRecorded is cleared takes effect.
     */
    private long startPosition;
    private boolean startRecorded = false;

    /**
     * Outcome of the latest step of run(); replaced by the check and upload results when they are
     * non-null, so reportStatistics reads the failing step's APM data.
     */
    CheckResult2 result = new CheckResult2();

    /**
     * Holds the concrete subclass name so that writeToParcel records it; the Parcel constructor
     * overwrites it with the parcelled name for instantiate().
     */
    String className = getClass().getName();
    /**
     * Set once uploads finish and verification begins; cleared again only if verification never
     * succeeds.
     */
    private boolean active = false;

    /**
     * Consecutive failed chunk requests for the current file; reset on each successful chunk and
     * before each file.
     */
    private int retryCount = 0;

    /**
     * Failed chunk attempts plus verification attempts, reported as "sf" and reset after a
     * successful report.
     */
    private int failCount;

    /**
     * Subclasses need a no-arg constructor because instantiate() creates them reflectively through
     * it.
     */
    protected UgcTask() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. The entity is loaded with the application context's class
     * loader.
     */
    protected UgcTask(Parcel parcel) {
        className = parcel.readString();
        id = parcel.readLong();
        serverId = parcel.readLong();
        type = UgcTaskType.fromOrdinal(parcel.readInt());
        state = parcel.readInt();
        progress = parcel.readInt();
        errorCode = parcel.readInt();
        message = parcel.readString();
        user = parcel.readString();
        createTime = parcel.readLong();
        oldServerId = parcel.readLong();
        startPosition = parcel.readLong();
        entity = parcel.readParcelable(AppState.getContext().getClassLoader());
    }

    /**
     * Each column is read with getAsInteger and unboxed, so every one must be present and
     * non-null; _id is read here but toContentValues does not write it.
     */
    public UgcTask(ContentValues values) {
        id = values.getAsInteger("_id");
        type = UgcTaskType.fromOrdinal(values.getAsInteger("type"));
        user = values.getAsString("user");
        state = values.getAsInteger("state");
        progress = values.getAsInteger("progress");
        errorCode = values.getAsInteger("error_code");
        message = values.getAsString("message");
        createTime = values.getAsInteger("create_time");
        oldServerId = values.getAsInteger("old_server_id");
    }

    /**
     * Reports only for SingleMusic tasks and never after cancellation (state 3). state_1 is 2 when
     * the upload resumed from a nonzero position, else 1; state_2 is 2 when isLib is 2, else 1. ss
     * is the bytes sent in this run: size 1000 with start position 400 gives 600.
     */
    private void reportStatistics(String event) {
        if (result == null || getType() != UgcTaskType.SingleMusic) {
            return;
        }
        if (getState() == 3) {
            return;
        }

        int state1 = 0;
        int state2 = 0;
        String hash = "";

        long size = 0;

        if (getEntity() != null && (getEntity() instanceof UgcMusic)) {
            UgcMusic ugcMusic = (UgcMusic) getEntity();
            hash = ugcMusic.getHash();
            state2 = ugcMusic.getIsLib() == 2 ? 2 : 1;
            if (getStartPosition() >= 0 && startRecorded) {
                size = ugcMusic.getSize() - getStartPosition();
            }
            state1 = getStartPosition() > 0 ? 2 : 1;
        }

        // Only event "40107" is recorded; a failure without APM data falls back to position 1,
        // type "E4" and the task's error code as fs.
        if (event.equals("40107")) {

            if (result.isSuccess()) {
                ApmClient.obtain().recordWithDetail(event, "state", String.valueOf(1));
                ApmClient.obtain().recordWithDetail(event, "hash", hash);
                ApmClient.obtain().recordWithDetail(event, "state_1", String.valueOf(state1));
                ApmClient.obtain().recordWithDetail(event, "state_2", String.valueOf(state2));
                ApmClient.obtain().recordWithDetail(event, "ss", String.valueOf(size));
                ApmClient.obtain().recordWithDetail(event, "sf", String.valueOf(failCount));
                ApmClient.obtain().recordEvent(event);
                failCount = 0;
            } else {
                ApmClient.obtain().recordWithDetail(event, "state", String.valueOf(0));
                ApmClient.obtain().recordWithDetail(event, "ss", String.valueOf(-1));
                ApmClient.obtain().recordWithDetail(event, "hash", String.valueOf(0));
                ApmClient.obtain().recordWithDetail(event, "state_1", String.valueOf(state1));
                ApmClient.obtain().recordWithDetail(event, "state_2", String.valueOf(state2));
                NetApmData apmData = result.getApmData();
                if (apmData != null) {
                    ApmClient.obtain().recordWithDetail(event, "position", String.valueOf(apmData.getPosition()));
                    ApmClient.obtain().recordWithDetail(event, "te", apmData.getErrorType());
                    ApmClient.obtain().recordWithDetail(event, "fs", apmData.getFs());
                } else {
                    ApmClient.obtain().recordWithDetail(event, "position", String.valueOf(1));
                    ApmClient.obtain().recordWithDetail(event, "te", "E4");
                    ApmClient.obtain().recordWithDetail(event, "fs", String.valueOf(getErrorCode()));
                }
                ApmClient.obtain().recordEvent(event);

            }
        }
    }

    /**
     * Starts or resumes an upload: uploadWhole reports the server's state, and a null reply or a
     * status other than 1 fails with APM position 2. An uploaded size of -1 with chunk size 0
     * means nothing remains. Otherwise progress is set from the uploaded share (500 of 1000 bytes
     * gives 35) and chunk polling continues.
     */
    private CheckResult2 queryUploadInfo(MusicUploadTask task, int index) {
        CheckResult2 result2 = new CheckResult2();
        if (shouldAbort()) {
            result2.setSuccess(false);
            return result2;
        }

        UploadInfo info = task.uploadWhole();

        if (info != null) {
            result2.setApmData(info.apmData);
        }

        if (info == null || info.status != 1) {
            result2.setSuccess(false);
            if (result2.getApmData() != null) {
                result2.getApmData().setPosition(2);
            }
            return result2;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UGC-TAG", "upload queryUploadInfo:" + info.status);
        }

        // Only the first call in a run sticks, so this records where the upload resumed from.
        setStartPosition(info.uploadedSize);

        if (info.uploadedSize == -1 && info.chunkSize == 0) {
            result2.setSuccess(true);
            return result2;
        }

        if (info.uploadedSize >= 0 && info.chunkSize > 0) {
            int updateProgress = (int) (info.uploadedSize * 70 / task.fileSize);
            updateProgress(updateProgress, index);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UGC-TAG", "upload progress:" + updateProgress);
            }

            return pollUploadInfo(task, info.chunkSize, info.uploadedSize, index);
        } else {
            result2.setSuccess(false);
            if (result2.getApmData() != null) {
                result2.getApmData().setPosition(2);
            }
            return result2;
        }
    }

    /**
     * Maps one file's 0–70 share into the 20–90 band for the whole list. With 2 files, index 1 and
     * share 35, integer arithmetic gives 35/2 + 70*1/2 + 20 = 17 + 35 + 20 = 72. Does nothing when
     * getMusicList returns null.
     */
    private void updateProgress(int updateProgress, int index) {
        List<UgcMusic> list = getMusicList();

        if (list != null) {
            int size = list.size();

            int progress1 = updateProgress / size + 70 * index / size + 20;
            setProgress(progress1);
        }
    }

    /**
     * These static setters let UgcTaskInner write private fields of another instance directly,
     * skipping side effects such as setServerId's entity update and setProgress's notification.
     */
    static void assignCreateTime(UgcTask task, long createTime) {
        task.createTime = createTime;
    }

    static void assignErrorCode(UgcTask task, int errorCode) {
        task.errorCode = errorCode;
    }

    static void assignId(UgcTask task, long id) {
        task.id = id;
    }

    static void assignState(UgcTask task, @State int state) {
        task.state = state;
    }

    static void assignMessage(UgcTask task, String message) {
        task.message = message;
    }

    static void assignOldServerId(UgcTask task, long oldServerId) {
        task.oldServerId = oldServerId;
    }

    static void assignProgress(UgcTask task, int progress) {
        task.progress = progress;
    }

    /**
     * Only SingleMusic tasks; paired with reportStatistics for the same event at the end of run().
     */
    private void beginStatistics(String event) {
        if (getType() != UgcTaskType.SingleMusic) {
            return;
        }

        ApmClient.obtain().getStringValue(event);
    }

    static void assignServerId(UgcTask task, long serverId) {
        task.serverId = serverId;
    }

    static void assignType(UgcTask task, UgcTaskType type) {
        task.type = type;
    }

    static void assignUser(UgcTask task, String user) {
        task.user = user;
    }

    /**
     * Called at the start of run() so that actions left from an earlier run are not stopped by a
     * later cancel().
     */
    private void clearStopActions() {
        synchronized (stopActions) {
            stopActions.clear();
        }
    }

    /**
     * Sends the next chunk using the values the server returned, and recurses until the server
     * reports chunk size 0 and uploaded size -1. A failed request is retried after a one-second
     * pause by restarting from queryUploadInfo, at most three times in a row. After that,
     * serverMessage holds the server's message, or "-1" if no reply came, and the result fails.
     */
    private CheckResult2 pollUploadInfo(MusicUploadTask task, long offset, long limit, int index) {
        CheckResult2 result2 = new CheckResult2();
        if (shouldAbort()) {
            result2.setSuccess(false);
            return result2;
        }
        UploadInfo info = task.uploadChunk(offset, limit);

        if (info != null) {
            result2.setApmData(info.apmData);
        }

        if (info != null && info.status == 1) {
            retryCount = 0;
            if (info.chunkSize == 0 && info.uploadedSize == -1) {
                result2.setSuccess(true);
                return result2;
            } else {

                int updateProgress = (int) (info.uploadedSize * 70 / task.fileSize);
                updateProgress(updateProgress, index);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UGC-TAG", "upload progress:" + updateProgress);
                }
                // Each chunk adds one level of recursion, and each retry adds two through
                // queryUploadInfo.
                return pollUploadInfo(task, info.chunkSize, info.uploadedSize, index);
            }
        } else if (retryCount < 3) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
            retryCount++;
            failCount++;
            return queryUploadInfo(task, index);
        } else {

            if (info == null) {
                serverMessage = "-1";
            } else {
                serverMessage = info.message;
            }

            result2.setSuccess(false);
            return result2;
        }
    }

    /**
     * Uploads files in order and stops at the first failure, which sets a distinct error code: 2
     * for a missing file, 7 over the size limit, 6 for non-audio, 3 for a failed upload. An empty
     * or null list counts as success.
     */
    private CheckResult2 uploadMusicList(List<UgcMusic> musicList, WorkScheduler scheduler) {
        CheckResult2 result2 = new CheckResult2();
        if (musicList == null || musicList.size() == 0) {
            result2.setSuccess(true);
            return result2;
        }
        int size = musicList.size();
        for (int i = 0; i < size; i++) {
            UgcMusic music = musicList.get(i);
            if (shouldAbort()) {
                result2.setSuccess(false);
                return result2;
            }
            // Files that need no upload only raise the target progress (the first of two files
            // gives 70*1/2 + 20 = 55) and queue instruction 1 for this task after 50 ms.
            if (!music.isUploadable()) {
                setTargetProgress(70 * (i + 1) / size + 20);
                scheduler.sendInstructionDelayed(scheduler.obtainInstruction(1, this), 50);
                continue;
            }

            // 是否存在
            File file = new File(music.getPath());
            if (!file.exists()) {
                failTask(2);
                result2.setSuccess(false);
                return result2;
            }

            // 检查文件大小
            if (file.length() > 83886080L) {
                failTask(7);
                result2.setSuccess(false);
                return result2;
            }


            if (!UgcMusicUtils.isAudioFile(music.getPath())) {
                failTask(6);
                result2.setSuccess(false);
                return result2;
            }

            MusicUploadTask task = new MusicUploadTask(music);
            // Registered so that cancel() can stop the upload; removeInstructions(1) drops any
            // instruction 1 still queued for skipped files before the real upload starts.
            addStopAction(task);
            scheduler.removeInstructions(1);
            // 重置计数器
            retryCount = 0;
            // 重置默认错误信息
            serverMessage = "-1";

            // i is passed so that progress lands in this file's slice of the band.
            result2 = queryUploadInfo(task, i);
            removeStopAction(task);

            if (!result2.isSuccess()) {
                failTask(3);
                result2.setSuccess(false);
                return result2;
            }
        }
        result2.setSuccess(true);
        return result2;
    }

    public long getServerId() {
        return serverId;
    }

    public @State int getState() {
        return state;
    }

    public UgcTaskType getType() {
        return type;
    }

    protected abstract List<UgcMusic> getMusicList();

    public String getUser() {
        return user;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCompleted() {
        return completed;
    }

    // ///////////////// notify progress methods

    protected void notifyProgressChanged() {
        UgcTaskStatsDispatcherImpl.getInstance().notifyProgressChanged(this, progress);
    }

    protected void notifyStateChanged() {
        UgcTaskStatsDispatcherImpl.getInstance().notifyStateChanged(this);
    }

    /**
     * 任务失败
     * 
     * @param errorCode
     *            错误码
     */
    public void failTask(int errorCode) {
        // Acts only while running (state 2), so once the state moves to 4 the first failure's code
        // is kept, and failures after cancel() are ignored.
        if (this.getState() == 2)
        {
            setErrorCode(errorCode);
            updateState(4);
        }
    }

    /**
     * 更新state
     * 
     * @param state
     */
    public void updateState(@State int state) {
        // Once verification has succeeded, any requested state is replaced by 5; listeners are
        // notified either way.
        if (completed) {
            setState(5);
        } else {
            setState(state);
        }
        notifyStateChanged();
    }

    /**
     * The state is set before stopping actions so that shouldAbort in the worker thread sees state
     * 3.
     */
    public void cancel() {
        setState(3);
        processStopActions();
        notifyStateChanged();
    }

    /**
     * 处理停止行为
     */
    protected void processStopActions() {
        synchronized (stopActions) {
            for (IStopAction action : stopActions) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("UGC-TAG", "processStopActions." + action);
                }
                action.stop();
            }
            stopActions.clear();
        }
    }

    protected void removeStopAction(IStopAction action) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UGC-TAG", "removeStopActions." + action);
        }
        synchronized (stopActions) {
            stopActions.remove(action);
        }
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    protected void setTargetProgress(int targetProgress) {
        this.targetProgress = targetProgress > 100 ? 100 : targetProgress;
    }

    /**
     * Values above 100 are clamped; listeners hear only real changes, and only in the master
     * process.
     */
    public void setProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (progress != this.progress) {
            this.progress = progress;
            if (AppState.isMasterProcess()) {
                notifyProgressChanged();
            }
        }
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
        if (getEntity() != null) {
            getEntity().setServerId(serverId);
        }
    }

    public void setState(@State int state) {
        this.state = state;
    }

    public void setActionId(int actionId) {
        this.actionIdHolder.set(actionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only while startRecorded is false; run() clears the flag so that the first
     * server-reported size of each run is kept.
     */
    public void setStartPosition(long startPosition) {
        if (!startRecorded) {
            this.startPosition = startPosition;
            startRecorded = true;
        }

    }

    protected void addStopAction(IStopAction action) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UGC-TAG", "addStopAction." + action);
        }
        synchronized (stopActions) {
            stopActions.add(action);
        }
    }

    /**
     * Mirrors the ContentValues constructor except for _id; type is stored as its ordinal and
     * decoded by UgcTaskType.fromOrdinal.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("type", getType().ordinal());
        cv.put("user", getUser());
        cv.put("state", getState());
        cv.put("progress", getProgress());
        cv.put("error_code", getErrorCode());
        cv.put("message", getMessage());
        cv.put("create_time", getCreateTime());
        cv.put("old_server_id", getOldServerId());
        return cv;
    }

    /**
     * Moves progress by a random amount below half the remaining gap: target 90 and progress 50
     * gives 0 to 19. Progress therefore approaches the target without reaching it in one call, and
     * a zero step does not notify.
     */
    public void advanceProgress() {
        if (this.targetProgress > this.progress) {
            int advance = (int) (Math.random() * (this.targetProgress - this.progress) / 2);
            if (advance > 0) {
                this.progress += advance;
                notifyProgressChanged();
            }
        }
    }

    /**
     * Checked before every network step. No network fails the task with 4, and a rejected net mode
     * fails it with 9. Cancellation and a newer action return true without touching the error
     * code.
     */
    protected boolean shouldAbort() {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            failTask(4);
            return true;
        }
        if (getState() == 3) {
            return true;
        }

        if (actionIdHolder.get() != actionCounter.get()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UGC-TAG", "checkUploadActionEnd.current action is update,should return");
            }
            return true;
        }

        if (!CommonEnvManager.checkNetMode()) {
            failTask(9);
            return true;
        }
        return false;
    }

    /**
     * An empty or null music list fails the task with code 8.
     */
    protected boolean hasMusic() {
        List<UgcMusic> musicList = getMusicList();
        if (musicList == null || musicList.size() == 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UGC-TAG", "ugtask.misss ugcmusic");
            }
            failTask(8);
            return false;
        }
        return true;
    }

    /**
     * Returns the new action number; every thread whose stored id is older aborts at its next
     * shouldAbort check.
     */
    public int nextAction() {
        return this.actionCounter.incrementAndGet();
    }

    /**
     * Called up to three times after uploading, with the attempt index 0–2; returning true marks
     * the task completed.
     */
    protected abstract boolean verifyUpload(int n);

    /**
     * 该函数在子线程执行
     */
    public boolean run(WorkScheduler scheduler) {

        beginStatistics("40107");

        // Resets the resume point: startPosition becomes 0, and the flag is cleared again so that
        // the server's first uploaded size is recorded.
        startRecorded = false;
        setStartPosition(0);
        startRecorded = false;

        // A task already verified returns success without uploading again.
        if (completed) {
            result.setSuccess(true);
            return true;
        }

        // Enters state 2 before shouldAbort so that failTask codes set during the run take effect.
        clearStopActions();
        updateState(2);
        setErrorCode(0);

        if (shouldAbort()) {
            result.setSuccess(false);
            return false;
        }

        // Target progress is 10, then 20 after the hashes are filled; uploads span 20–90.
        setTargetProgress(10);
        /**
         * 为单曲的hash赋值
         */
        prepareMusic();
        setTargetProgress(20);

        if (!hasMusic()) {
            result.setSuccess(false);
            reportStatistics("40107");
            return false;
        }

        MusicCheckTask task = new MusicCheckTask(getMusicList());
        addStopAction(task);

        // A null check result keeps the previous result object.
        CheckResult2 checkFlow = task.check();
        if (checkFlow != null) {
            result = checkFlow;
        }

        removeStopAction(task);

        // A check failure is tagged APM position 1, while upload failures use position 2.
        if (!result.isSuccess()) {
            if (result.getApmData() != null) {
                result.getApmData().setPosition(1);
            }
            failTask(3);
            result.setSuccess(false);
            reportStatistics("40107");
            return false;
        }

        CheckResult2 resultUploadList = uploadMusicList(getMusicList(), scheduler);
        if (resultUploadList != null) {
            result = resultUploadList;
        }
        if (!result.isSuccess()) {

            result.setSuccess(false);
            reportStatistics("40107");
            return false;
        }

        if (shouldAbort()) {
            result.setSuccess(false);
            reportStatistics("40107");
            return false;
        }

        // Progress jumps to at least 90 and may drift toward 100 during verification.
        setProgress(Math.max(90, progress));
        setTargetProgress(100);
        active = true;

        // Each attempt waits 1.2 s first; failCount grows with every attempt, including a
        // successful one, before it is reported.
        for (int i = 0; i < 3; i++) {
            if (completed) {
                break;
            }
            try {
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
            completed = verifyUpload(i);
            failCount++;
        }

        // active stays true only if verification succeeded.
        if (!completed) {
            active = false;
        }

        result.setSuccess(completed);
        reportStatistics("40107");
        return completed;
    }

    /**
     * Fills each music's hash before the check task runs; subclasses may override this.
     */
    protected void prepareMusic() {
        UgcMusicUtils.fillMusicHashes(getMusicList());
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // Needs a non-null entity to read its name.
        T ugcEntity = entity;
        return new StringBuilder().append("id=").append(id).append(",status=").append(getState())
                .append(",taskType=").append(getType()).append(",name=").append(ugcEntity.getName())
                .append(",serverId=").append(getServerId()).append(",errorcode=").append(getErrorCode()).toString();
    }

    public T getEntity() {
        return entity;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getId() {
        return id;
    }

    /**
     * Write order must match the Parcel constructor; type must be non-null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeLong(id);
        dest.writeLong(serverId);
        dest.writeInt(type.ordinal());
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeInt(errorCode);
        dest.writeString(message);
        dest.writeString(user);
        dest.writeLong(createTime);
        dest.writeLong(oldServerId);
        dest.writeLong(startPosition);
        dest.writeParcelable(getEntity(), flags);
    }

    public String getMessage() {
        return message;
    }

    public long getOldServerId() {
        return oldServerId;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Holds parcelled fields until instantiate() builds the real subclass; its getMusicList
     * returns null and verifyUpload returns false.
     */
    @SuppressLint("ParcelCreator")
    static class UgcTaskInner extends UgcTask {

        protected UgcTaskInner(Parcel parcel) {
            super(parcel);
        }

        @Override
        protected List getMusicList() {
            return null;
        }

        @Override
        protected boolean verifyUpload(int index) {
            return false;
        }

        /**
         * Creates the class named in className through its declared no-arg constructor, then
         * copies the entity and the persisted fields through the assign helpers. Any reflection
         * failure is reported and yields null.
         */
        UgcTask instantiate() {
            try {
                UgcTask task = (UgcTask) Class.forName(className).getDeclaredConstructor().newInstance();
                task.entity = entity;
                assignId(task, getId());
                assignServerId(task, getServerId());
                assignType(task, getType());
                assignState(task, getState());
                assignProgress(task, getProgress());
                assignErrorCode(task, getErrorCode());
                assignMessage(task, getMessage());
                assignUser(task, getUser());
                assignCreateTime(task, getCreateTime());
                assignOldServerId(task, getOldServerId());
                return task;
            } catch (ClassNotFoundException e) {
                DebugLog.reportException(e);
            } catch (NoSuchMethodException e) {
                DebugLog.reportException(e);
            } catch (IllegalAccessException e) {
                DebugLog.reportException(e);
            } catch (InstantiationException e) {
                DebugLog.reportException(e);
            } catch (InvocationTargetException e) {
                DebugLog.reportException(e);
            }
            return null;
        }

    }

}

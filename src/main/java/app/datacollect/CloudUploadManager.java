/*
 * Runs a two-stage upload pipeline on two worker threads. uploadLocalMusic builds an UploadBatch
 * of UploadInfo requests on an io thread, and addUploadTask records them as CaltaBexUploadFile
 * entries before posting the batch as message 2 to the dispatch thread. On that thread,
 * DispatchHandler calls dispatchTasks, which turns each UploadInfo into a BaseUploadTask and posts
 * it as message 2 to the upload thread, where UploadHandler runs it. Each thread schedules its own
 * exit (message 1) ten seconds after its queue goes idle, and new work removes any pending exit.
 * The stop paths set cancelled, rewrite the pending files' retry counts, merge the list, post a
 * CloudUploadStats event and quit both threads.
 */
package app.datacollect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.apm2.ApmReporter;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.caltabex.BaseUploadTask;
import app.caltabex.IdleHandlerThread;
import app.caltabex.IdleHandlerThreadAlt;
import app.caltabex.CaltaBexSyncManager;
import app.caltabex.ReportContext;
import app.caltabex.UploadInfo;
import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import caltabex.CloudUploadStats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 云盘上传管理器，负责调度线程和上传线程。
 */
public class CloudUploadManager {
    /**
     * Null means no dispatch thread is running: ensureDispatchThread creates it, and
     * quitDispatchThread quits its Looper and clears it under lock.
     */
    private DispatchHandler dispatchHandler;
    /**
     * Builds requests and tasks and reports traces; it is called from the io scheduler, the
     * dispatch thread and the upload thread.
     */
    private CaltaBexSyncManager taskBuilder;
    /**
     * Holds the user ID read at construction and after each refreshCloudState; the logout
     * broadcast passes it to logoutStop as the old account ID.
     */
    private long lastSyncTime;
    /**
     * Set by stopUploads and logoutStop and cleared by resetFlags when a new upload starts;
     * dispatchTasks checks it before each task.
     */
    private boolean cancelled;
    private UploadHandler uploadHandler;
    /**
     * Monitor held while posting tasks to the upload thread, while posting a batch to the dispatch
     * thread, and while quitting either thread.
     */
    private final byte[] lock = new byte[0];
    private NetworkReceiver networkReceiver;
    private boolean paused;
    private boolean threadActive;

    /**
     * 创建上传管理器并初始化广播和 TaskBuilder。
     */
    private CloudUploadManager() {
        // Runs once, on the first getInstance call, so the receiver stays registered for the
        // singleton's lifetime.
        resetFlags();
        registerNetworkReceiver();
        lastSyncTime = CommonEnvManager.getUserId();
        taskBuilder = new CaltaBexSyncManager();
    }

    /**
     * 复位暂停和停止标记。
     */
    private void resetFlags() {
        paused = false;
        cancelled = false;
    }

    /**
     * 注册登录、登出和网络状态变化广播。
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_logout");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastUtils.registerLocalReceiver(networkReceiver, intentFilter);
    }

    /**
     * 构造任务列表并按顺序提交实际上传任务。
     *
     * @param uploadFile 云同步批次请求
     */
    private void dispatchTasks(UploadBatch uploadFile) {
        // The size is read once, and the stop check runs before every task; if cancelled becomes
        // true after 2 of 5 tasks are posted, the remaining 3 are never queued.
        int size = uploadFile.tasks.size();
        for (int i = 0; i < size && !isStoppedOrPaused(); i++) {
            UploadInfo child = uploadFile.tasks.get(i);
            BaseUploadTask task = taskBuilder.createTask(child);
            Message obtain = Message.obtain();
            obtain.what = 2;
            obtain.obj = task;
            // Under lock the upload thread is created again if it exited on idle while this batch
            // was pending; removeMessages(1) drops a scheduled exit so the thread stays alive for
            // the new task.
            synchronized (lock) {
                if (ensureUploadThread()) {
                    if (uploadHandler != null) {
                        uploadHandler.removeMessages(1);
                        uploadHandler.sendMessage(obtain);
                    }
                }
            }
        }
    }

    /**
     * 异步提交本地歌曲上报。
     *
     * @param report 上报上下文
     * @param musics 本地歌曲
     */
    private void submitLocalMusic(final ReportContext report, final List<LocalMusic> musics) {

        // A null report skips tracing only; the caller still builds and queues the batch.
        if (report == null) {
            return;
        }
        // The trace is sent on the io scheduler with a fresh ArrayList copy of the songs, separate
        // from the batch-building chain.
        Observable.just("").subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        List linkedList = new ArrayList();
                        linkedList.addAll(musics);
                        taskBuilder.reportTrace(report, linkedList);
                    }
                });

    }

    /**
     * 写入上传提示标记并发送事件。
     *
     * @param enabled 标记值
     */
    private void updateUploadSwitch(boolean enabled) {
        // Called with true when a network switch pauses uploads and with false once a batch is
        // queued; the event is posted after the preference is written.
        SettingPrefs.getInstance().setCaltaBexUploadingTipsShown(enabled);
        EventBus.getDefault().post(new CloudPlaceholderOne());
    }

    /**
     * 将 UploadBatch 转换成 CaltaBexUploadFile 并写入待上传文件列表。
     *
     * @param uploadBatch 云同步批次请求
     * @param removeExisting 为 true 时不去重并交给 uploadFileList，否则按 sid 去重后替换待上传记录
     */
    private void buildUploadFiles(UploadBatch uploadBatch, boolean removeExisting) {
        CaltaBexManager.getInstance().getUploadFiles(true);
        List<UploadInfo> list = uploadBatch.tasks;
        ArrayList<CaltaBexUploadFile> cloudFiles = new ArrayList<>();
        // Maps each sid to the file built in this call; it is only filled when removeExisting is
        // false.
        Map contains = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            UploadInfo info = list.get(i);
            if (info != null) {
                long sid = info.getSid();
                // With removeExisting false and sids 7, 7, -1, -1, three files are built (the
                // first 7 and both -1 entries), because -1 is never deduplicated; with true, all
                // four are built.
                if (removeExisting || !contains.containsKey(sid) || sid == -1) {
                    CaltaBexUploadFile uploadFile = new CaltaBexUploadFile();
                    // The extension comes from the local path when one is set, otherwise from
                    // info.getExtension().
                    String extname = TextUtils.isEmpty(info.getLocalPath()) ? info.getExtension() : FileUtil.getFileExtension(info.getLocalPath());
                    // Size and hash fields are copied only for type 2 entries; other types leave
                    // them unset.
                    if (info.getType() == 2) {
                        uploadFile.setFileSize(info.getFileSize());
                        uploadFile.setHashValue(info.getHashValue());
                        uploadFile.setFileHash(info.getFileHash());
                    }
                    uploadFile.setBackupJson(info.toJson());
                    uploadFile.setTrackName(info.getTrackName());
                    uploadFile.setBitrate(info.getBitrate());
                    uploadFile.setDuration(info.getDuration());
                    uploadFile.setLocalPath(info.getLocalPath());
                    uploadFile.setExtname(extname);
                    uploadFile.setArtistName(info.getArtistName());
                    uploadFile.setQuality(info.getQuality());
                    uploadFile.setAudioId(info.getAudioId());
                    uploadFile.setMixId(info.getMixId());
                    uploadFile.setSid(sid);
                    cloudFiles.add(uploadFile);
                    // Records built for the pending list start with retry count 0, progress -1 and
                    // last error -1.
                    if (!removeExisting) {
                        uploadFile.setRetryCount(0);
                        uploadFile.setProgress(-1);
                        uploadFile.setLastErrorCode(-1);
                        contains.put(sid, uploadFile);
                    }
                }
            }
        }
        // The records for this list are removed before the new ones are added; with removeExisting
        // true, the whole list goes to uploadFileList instead.
        if (!removeExisting) {
            CaltaBexManager.getInstance().removeUploadFiles(cloudFiles);
            CaltaBexManager.getInstance().addUploadFiles(cloudFiles);
        } else {
            CaltaBexManager.getInstance().uploadFileList(cloudFiles, false);
        }
    }

    /**
     * 保存上传批次并在调度线程和上传线程可用时投递任务。
     *
     * @param uploadFile 云同步批次请求
     */
    private void addUploadTask(UploadBatch uploadFile) {
        // The files are recorded before any thread check, so they are stored even when a thread
        // cannot be created and the batch is never posted.
        buildUploadFiles(uploadFile, false);
        if (ensureDispatchThread() && ensureUploadThread()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("CaltaBexUploadManager", "addUploadTask checkDispatchThread() && checkUploadThread()");
            }
            synchronized (lock) {
                // Checked again under lock because the dispatch thread may have handled its idle
                // exit message after ensureDispatchThread returned.
                if (dispatchHandler != null) {
                    Message obtainMessage = Message.obtain();
                    obtainMessage.what = 2;
                    obtainMessage.obj = uploadFile;
                    // Drops a scheduled exit so the dispatch thread is not quit just after
                    // receiving the batch.
                    dispatchHandler.removeMessages(1);
                    dispatchHandler.sendMessage(obtainMessage);
                    updateUploadSwitch(false);
                }
            }
        }
    }

    /**
     * 按需创建本地调度线程和 Looper，空闲 10 秒后发送退出消息。
     */
    private boolean ensureDispatchThread() {
        // An existing handler means the thread is still live; only a null handler, after a quit or
        // before first use, leads to a new thread.
        if (dispatchHandler != null) {
            return true;
        }
        IdleHandlerThread idleHandlerThread = new IdleHandlerThread("DispatchUpload");
        // Each time the dispatch queue empties, an exit message is scheduled 10000 ms later;
        // returning true keeps this idle handler registered for later idle periods.
        idleHandlerThread.setIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (dispatchHandler != null) {
                    dispatchHandler.sendEmptyMessageDelayed(1, 10000L);
                }
                return true;
            }
        });
        idleHandlerThread.start();
        Looper looper = idleHandlerThread.getLooper();
        // Without a Looper the method returns false and the handler stays null, so callers skip
        // posting.
        if (looper != null) {
            dispatchHandler = new DispatchHandler(looper);
            return true;
        }
        return false;
    }

    /**
     * 判断管理器是否已停止或暂停。
     */
    private boolean isStoppedOrPaused() {
        return cancelled || paused;
    }

    /**
     * 查询或创建上传线程，空闲 10 秒后发送退出消息。
     */
    private boolean ensureUploadThread() {
        if (uploadHandler != null) {
            return true;
        }
        IdleHandlerThreadAlt engine = new IdleHandlerThreadAlt("MusicUpload");
        // Same idle-exit scheme as the dispatch thread: message 1 is scheduled 10000 ms after each
        // idle period unless new work removes it first.
        engine.setIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (uploadHandler != null) {
                    uploadHandler.sendEmptyMessageDelayed(1, 10000L);
                }
                return true;
            }
        });
        engine.start();
        Looper looper = engine.getLooper();
        if (looper != null) {
            uploadHandler = new UploadHandler(looper);
            return true;
        }
        return false;
    }

    /**
     * 清空云缓存并记录当前用户 ID。
     */
    private void refreshCloudState() {
        // The cache is cleared before the current user ID is stored, so a later logout reports
        // this account as the old one.
        CaltaBexManager.getInstance().resetAll();
        lastSyncTime = CommonEnvManager.getUserId();
    }

    /**
     * 停止当前全部上传和调度执行。
     */
    private void stopAllThreads() {
        // Each quit does nothing when its handler is already null, so repeated calls are harmless;
        // stopUploads triggers it directly and again through syncUploadState.
        quitUploadThread();
        quitDispatchThread();
    }

    /**
     * 退出 Dispatch Thread。
     */
    private void quitDispatchThread() {
        synchronized (lock) {
            if (dispatchHandler != null) {
                // Clearing the handler after the quit makes the next ensureDispatchThread start a
                // new thread rather than post to a stopped Looper.
                dispatchHandler.getLooper().quit();
                dispatchHandler = null;
                threadActive = false;
            }
        }
    }

    /**
     * 退出 Upload Thread。
     */
    private void quitUploadThread() {
        synchronized (lock) {
            if (uploadHandler != null) {
                // Once cleared, the next ensureUploadThread call starts a new upload thread.
                uploadHandler.getLooper().quit();
                uploadHandler = null;
                threadActive = false;
            }
        }
    }

    /**
     * 在调度线程中分发批次内的上传任务。
     *
     * @param uploadFile 云同步批次请求
     */
    private void enqueueDispatch(final UploadBatch uploadFile) {

        // Called from DispatchHandler, so the task loop runs on the dispatch thread.
        dispatchTasks(uploadFile);
    }

    /**
     * 以当前用户 ID 更新待上传状态。
     *
     * @param isAutoBackup 写入每个待上传文件的标记
     * @param isYoungModeEnabled 传给 mergeUploadList 的标记
     */
    private void syncAndUpload(boolean isAutoBackup, boolean isYoungModeEnabled) {
        // Uses the current user as the old account ID and passes false for account switching, so
        // the cloud cache is kept.
        syncUploadState(isAutoBackup, isYoungModeEnabled, false, CommonEnvManager.getUserId());
    }

    /**
     * 更新待上传文件状态、发送事件并停止所有线程。
     *
     * @param isAutoBackup 写入每个待上传文件的标记
     * @param isYoungModeEnabled 传给 mergeUploadList 的标记
     * @param isSwitchAccount 是否在停止后清理云缓存
     * @param oldUserId 原账号 ID
     */
    private void syncUploadState(final boolean isAutoBackup, final boolean isYoungModeEnabled, final boolean isSwitchAccount, final long oldUserId) {
        Observable.just("")
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object obj) {
                        // Runs on the io scheduler, so reading and rewriting the pending list
                        // stays off the caller's thread.
                        List<CaltaBexUploadFile> queue = CaltaBexManager.getInstance().getUploadFiles(false);
                        for (CaltaBexUploadFile caltaBexUploadFile : queue) {
                            // Retry counts 2 and 3 are kept; any other value becomes 4, so a file
                            // at 0 or 1 ends at 4.
                            if (caltaBexUploadFile.getRetryCount() != 2 && caltaBexUploadFile.getRetryCount() != 3) {
                                caltaBexUploadFile.setRetryCount(4);
                            }
                            caltaBexUploadFile.setAutoBackup(isAutoBackup);
                        }
                        CaltaBexManager.getInstance().mergeUploadList(queue, isYoungModeEnabled, oldUserId);

                        // localCount 8 is posted here; isFinishedState returns false for it.
                        CloudUploadStats allLocalAlbum = new CloudUploadStats();
                        allLocalAlbum.localCount = 8;
                        EventBus.getDefault().post(allLocalAlbum);
                        // The threads are stopped after the merge, and the cache is cleared only
                        // after they are stopped.
                        stopAllThreads();
                        if (isSwitchAccount) {
                            refreshCloudState();
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                    }
                });
    }

    /**
     * 返回 CloudUploadManager 单例实例。
     */
    public static CloudUploadManager getInstance() {
        // The first call initializes InstanceHolder, which constructs the manager.
        return InstanceHolder.instance;
    }

    /**
     * 判断 CloudUploadStats 的状态是否为 0、3、5 或 6。
     *
     * @param stats Cloud Upload Stats
     */
    public boolean isFinishedState(CloudUploadStats stats) {
        // A null stats is never finished; localCount 5 returns true and 8 returns false.
        if (stats == null) {
            return false;
        }
        int state = stats.localCount;
        return state == 3 || state == 0 || state == 6 || state == 5;
    }

    /**
     * 停止上传线程并更新待上传状态。
     *
     * @param isAutoBackup 写入每个待上传文件的标记
     * @param isYoungModeEnabled 传给 mergeUploadList 的标记
     */
    public void stopUploads(boolean isAutoBackup, boolean isYoungModeEnabled) {
        // cancelled is set first so a running dispatch loop stops before its next task, and both
        // threads are quit at once on the caller's thread.
        cancelled = true;
        stopAllThreads();
        syncAndUpload(isAutoBackup, isYoungModeEnabled);
    }

    /**
     * 标记停止并更新待上传状态，可选清理云缓存。
     *
     * @param isAutoBackup 写入每个待上传文件的标记
     * @param isYoungModeEnabled 传给 mergeUploadList 的标记
     * @param isSwitchAccount 是否在停止后清理云缓存
     * @param oldUserId 原账号 ID
     */
    public void logoutStop(boolean isAutoBackup, boolean isYoungModeEnabled, boolean isSwitchAccount, long oldUserId) {
        // Unlike stopUploads, no immediate stopAllThreads call happens here; the threads are quit
        // inside syncUploadState on the io scheduler.
        cancelled = true;
        syncUploadState(isAutoBackup, isYoungModeEnabled, isSwitchAccount, oldUserId);
    }

    /**
     * 主动上传文件。
     *
     * @param musics 本地歌曲集合
     * @param report 上报上下文
     */
    public void uploadLocalMusic(final List<LocalMusic> musics, final ReportContext report) {
        // Null or empty input returns before resetFlags, so an earlier stop stays in effect.
        if (musics == null || musics.isEmpty()) {
            return;
        }
        // Clears cancelled and paused from any earlier stop so dispatchTasks does not skip this
        // batch.
        resetFlags();
        // Both threads are created on the caller's thread first; if either fails, no batch is
        // built.
        if (ensureDispatchThread() && ensureUploadThread()) {
            Observable.just(musics).map(new Func1<List<LocalMusic>, UploadBatch>() {
                @Override
                public UploadBatch call(List<LocalMusic> list) {
                    submitLocalMusic(report, list);
                    UploadBatch uploadFile = new UploadBatch();
                    List<UploadInfo> infos = new ArrayList();
                    for (KGMusic music : list) {
                        UploadInfo createRequest = taskBuilder.createRequest(music, 1, report);
                        createRequest.scene = report.source;
                        // A request is skipped only when young mode is available and the song
                        // passes the fee check; skipped songs are logged but not uploaded.
                        if (!YoungModeManager.isYoungModeAvailable() || !CaltaBexUtils.isFeeAccessible(music, true)) {
                            infos.add(createRequest);
                        } else {
                            DebugLog.logInfo("music uploadForLocal checkIsGrayMusic true " + music.getDisplayName() + " isAutoBackup " + report.fromLocal);
                        }
                    }
                    uploadFile.tasks = infos;
                    return uploadFile;
                }
            }).map(new Func1<UploadBatch, Object>() {
                @Override
                public Object call(UploadBatch batch) {
                    // addUploadTask runs on the io scheduler, after the batch has been built.
                    addUploadTask(batch);
                    // The APM state and success mark are sent only when the report says it was
                    // cancelled.
                    if (report != null && report.isCancelled()) {
                        ApmReporter apmReporter = ApmReporter.INSTANCE;
                        apmReporter.reportState3("112834", 1);
                        apmReporter.markSuccess("112834");
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object obj) {
                }
            });
        }
    }

    /**
     * 按自动备份来源上传本地歌曲。
     *
     * @param musics 本地歌曲集合
     */
    public void uploadLocalMusicAuto(List<LocalMusic> musics) {
        ReportContext report = new ReportContext();
        // Marks the report as coming from automatic local backup before taking the same path as a
        // manual upload.
        report.fromLocal = true;
        uploadLocalMusic(musics, report);
    }

    /**
     * 有进行中的上传时提示网络切换，然后停止上传。
     */
    public void onNetworkDisconnected() {
        // The toast and the pause flag depend on at least one pending file having retry count 0 or
        // 1.
        ArrayList<CaltaBexUploadFile> queue = CaltaBexManager.getInstance().getUploadFiles(false);
        if (queue.size() > 0) {
            for (CaltaBexUploadFile caltaBexUploadFile : queue) {
                int retryCount = caltaBexUploadFile.getRetryCount();
                if (retryCount == 0 || retryCount == 1) {
                    // break shows the toast once, however many files match.
                    ToastUtil.showToast(AppState.getContext(), "由于网络切换\n云盘上传已暂停");
                    updateUploadSwitch(true);
                    break;
                }
            }
        }
        // Uploads are stopped whether or not the toast was shown.
        stopUploads(false, false);
    }

    /**
     * 广播接收器，登出时停止上传，登录成功时重置云缓存。
     */
    private static class NetworkReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the registered receiver does not hold the manager in memory.
         */
        private WeakReference<CloudUploadManager> managerRef;

        /**
         * 创建广播接收器并绑定上传管理器弱引用。
         *
         * @param manager 上传管理器
         */
        public NetworkReceiver(CloudUploadManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        /**
         * 根据广播类型停止上传或清理云缓存。
         *
         * @param context Android 上下文
         * @param intent 广播 Intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // If the manager has been collected, the broadcast is ignored.
            if (managerRef.get() == null) {
                return;
            }
            // Only logout and login success are acted on; other registered actions, such as
            // connectivity change, pass through without effect.
            if ("com.zaltatro.android.user_logout".equals(action)) {
                managerRef.get().logoutStop(false, false, true, managerRef.get().lastSyncTime);
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                // A missing key_login_type extra reads as false, which stops the threads and
                // refreshes the cloud state.
                if (!intent.getBooleanExtra("key_login_type", false)) {
                    managerRef.get().stopAllThreads();
                    managerRef.get().refreshCloudState();
                }
            }
        }
    }

    /**
     * 静态持有 CloudUploadManager 单例，延迟初始化不依赖 DCL。
     */
    private static class InstanceHolder {
        /**
         * JVM class initialization runs this once, on first access from getInstance.
         */
        public static CloudUploadManager instance = new CloudUploadManager();
    }

    /**
     * Holds the requests built by uploadLocalMusic; it is passed as msg.obj from addUploadTask to
     * the dispatch thread.
     */
    private class UploadBatch {
        List<UploadInfo> tasks;
    }

    /**
     * 调度线程消息：2 分发批次，1 退出调度线程。
     */
    class DispatchHandler extends SafeHandler {
        /**
         * 创建 Dispatch Handler。
         */
        public DispatchHandler(Looper looper) {
            super(looper);
        }

        /**
         * 处理调度消息。
         *
         * @param msg Android 消息
         */
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the idle handler and message 2 from addUploadTask; any other
            // value is ignored.
            switch (msg.what) {
                case 1:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("CaltaBexUploadManager", "MSG_DESTROY_THREAD_DISPATCH");
                    }
                    quitDispatchThread();
                    return;
                case 2:
                    enqueueDispatch((UploadBatch) msg.obj);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * 上传线程消息：2 执行上传任务，1 退出上传线程。
     */
    class UploadHandler extends SafeHandler {
        /**
         * 创建 Upload Handler。
         */
        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * 处理上传消息。
         *
         * @param msg Android 消息
         */
        @Override
        public void handleMessage(Message msg) {
            // Message 2 carries one BaseUploadTask from dispatchTasks; message 1 comes from the
            // idle handler.
            switch (msg.what) {
                case 1:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("CaltaBexUploadManager", "MSG_DESTROY_THREAD_UPLOAD");
                    }
                    quitUploadThread();
                    return;
                case 2:
                    BaseUploadTask task = (BaseUploadTask) msg.obj;
                    // Each task is handed to dispatchTask before initSyncHelper is called on it,
                    // both on the upload thread.
                    taskBuilder.dispatchTask(task);
                    task.initSyncHelper();
                    return;
                default:
                    return;
            }
        }
    }
}

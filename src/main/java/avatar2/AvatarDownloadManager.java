/*
 * Serializes singer-avatar download tasks so that one task is current at a time, and runs them on
 * a shared two-thread pool. Callers use submitTask to replace the current task, or preload to
 * chain a task after it; a chained task is submitted when the current one reports that its batch
 * is finished. The inner downloadListener receives each task callback and turns it into database
 * updates and EventBus events, then forwards it to an optional external listener. currentTask and
 * the executor's queue are the shared state; they are changed only under lock, in submitTask,
 * preload, cancelAll and onTaskFinished.
 */
package avatar2;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.avatar.FullAvatarDownloadSucceedEvent;
import com.zaltatro.framework.avatar.download.task.SongAvatarDownloadTask;
import com.zaltatro.framework.avatar.download.task.base.ISongAvatarTask;
import com.zaltatro.framework.avatar.protocol.AvatarDownloadApm;
import com.zaltatro.framework.database.AuthorAvatarDao;

import app.avatar5.AvatarDisplayInfo;
import pelnono.AvatarManager;
import avatarevent.AvatarDownloadEvent;
import avatarevent.AvatarSmallEvent;
import avatarevent.AvatarStateEvent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载任务管理器，减少下载任务冲突
 */
public class AvatarDownloadManager {

    /**
     * 任务队列
     */
    private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    /**
     * Created in the constructor with two threads over the unbounded queue field. Runnables beyond
     * the two running ones wait in that queue, which cancelCurrentTask clears.
     */
    private ExecutorService executor;

    /**
     * The task being started or running, or null when idle. preload chains new work onto it, and
     * isDuplicateTask compares against it.
     */
    private ISongAvatarTask currentTask;

    /**
     * Guards currentTask and the clearing of the queue.
     */
    private final Object lock = new Object();

    /**
     * Receives each callback after the internal handling. While it is null, forwarding is skipped.
     */
    private SongAvatarDownloadTask.StateChangedListener externalListener;

    /**
     * Passed to every task start. Each callback does its own work first, then forwards to
     * externalListener.
     */
    private SongAvatarDownloadTask.StateChangedListener downloadListener = new SongAvatarDownloadTask.StateChangedListener() {
        @Override
        public void onTaskFinished(int state, String avatarUrl, int from) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真/小头像任务完成:" + avatarUrl);
            }
            // The state event is posted before the forwarding and before the current task is
            // cleared.
            EventBus.getDefault().post(new AvatarStateEvent(state, avatarUrl, from));
            if (externalListener != null) {
                externalListener.onTaskFinished(state, avatarUrl, from);
            }
            synchronized (lock) {
                // The finish is matched to the current task by state value only. For example, if
                // the current state is 2 and a finish arrives with state 2, the task is cancelled
                // and cleared; a finish with state 3 leaves it in place and is only logged.
                if (currentTask != null && currentTask.getState() == state) {
                    // 该任务是当前运行的任务，清理掉
                    cancelCurrentTask();
                } else {
                    if (currentTask != null && DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack("FullAvatarDownload", "清除全屏写真/小头像任务任务失败，" +
                                "当前任务是:" + currentTask.getState() + "/" + currentTask.getAvatarUrl() +
                                "需要清除的任务是:" + state + "/" + avatarUrl);
                    }
                }
            }
        }

        @Override
        public void onSuccess(String avatarUrl, boolean isFlush, String filePath, String finalUrl, int singerId,
                              String singerName, DownloadRequest request, AvatarDisplayInfo displayInfo) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("SmallAvatarDownload", "小头像任务完成(成功):" + avatarUrl + " url:" + filePath + " ,savePath:" + finalUrl);
            }
            // 下载成功后更新数据库
            AuthorAvatarDao.updateSmallAvatarUrl(filePath, singerId, singerName);

            // Only a flush selects the author and posts the small-avatar event with finalUrl. It
            // also posts an empty AvatarDownloadEvent when the current task is a
            // SongAvatarDownloadTask whose inner avatar info is null and
            // PlayerCachePool.applyCurrentAvatarType() returns true.
            if (isFlush) {
                AvatarManager.getInstance()
                        .selectAuthor(singerId, singerName);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("yyb-avatarChange", "SmallAvatarDisplayEvent-onSmallTaskSucceed: "
                            + "savePath=" + finalUrl);
                }
                EventBus.getDefault().post(new AvatarSmallEvent(finalUrl, request, displayInfo));
                if (currentTask instanceof SongAvatarDownloadTask) {
                    SongAvatarDownloadTask tmp = (SongAvatarDownloadTask) currentTask;
                    if (tmp != null && tmp.getAvatarInfo() != null && tmp.getAvatarInfo().getAvatarInfo() == null
                            && PlayerCachePool.applyCurrentAvatarType()) {
                        AvatarDownloadEvent event = new AvatarDownloadEvent("", false, null, null);
                        EventBus.getDefault().post(event);
                    }
                }
            }
            if (externalListener != null) {
                externalListener.onSuccess(avatarUrl, isFlush, filePath, finalUrl, singerId, singerName, request, displayInfo);
            }
        }

        @Override
        public void onFailed(String avatarUrl, boolean isFlush, String filePath, String finalUrl, int errCode, String message, DownloadRequest request, AvatarDisplayInfo displayInfo) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("SmallAvatarDownload", "小头像任务完成(失败):" + avatarUrl);
            }

            // On a failed flush, subscribers get an AvatarSmallEvent with an empty path instead of
            // a file.
            if (isFlush) {
                EventBus.getDefault().post(new AvatarSmallEvent("", request, displayInfo));
            }
            if (externalListener != null) {
                externalListener.onFailed(avatarUrl, isFlush, filePath, finalUrl, errCode, message, request, displayInfo);
            }
        }

        @Override
        public void onFullFinished(String avatarUrl, boolean isFlush, String failedIds, boolean isFreq, DownloadRequest request, AvatarDisplayInfo displayInfo) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真第一张下载完成:" + avatarUrl + " , path : " + failedIds);
            }

            // The event for the first full image carries the path from forceRefreshAvatarPath and
            // the inverse of isFreq as its flag, plus the avatar URL and the first-image marker.
            if (isFlush) {
                // 第一张下载完成
                String forceRefreshAvatarPath = AvatarManager.getInstance().forceRefreshAvatarPath();
                AvatarDownloadEvent event = new AvatarDownloadEvent(forceRefreshAvatarPath, !isFreq, request, displayInfo);
                event.setAvatarUrl(avatarUrl);
                event.setFirstImage(true);
                EventBus.getDefault().post(
                        event);
            }
            if (externalListener != null) {
                externalListener.onFullFinished(avatarUrl, isFlush, failedIds, isFreq, request, displayInfo);
            }
        }

        @Override
        public void onBatchFinished(String avatarUrl, boolean succ, boolean refresh, boolean isForceUpdate, DownloadRequest request,
                                    AvatarDisplayInfo displayInfo, ISongAvatarTask task) {
            // When report logging is on, task.getAvatarInfo() is dereferenced here, so it is read
            // before any other work.
            if (DebugLog.getReportLogEnabled() && task.getAvatarInfo().getAvatarPaths().size() > 0) {
                DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真任务完成:" + avatarUrl + ", notify:" + succ + ", succ:" +
                        refresh);
            }

            // The batch-done event is posted only for a successful batch that is not a refresh,
            // with the inverse of isForceUpdate as its flag.
            if (succ && !refresh) {
                AvatarDownloadEvent event = new AvatarDownloadEvent("", !isForceUpdate, request, displayInfo);
                event.setBatchDone(true);
                EventBus.getDefault().post(
                        event);
            }
            if (externalListener != null) {
                externalListener.onBatchFinished(avatarUrl, succ, refresh, isForceUpdate, request, displayInfo, task);
            }
            // A task chained by preload is submitted only after the external listener returns.
            // submitTask then runs its duplicate check and, if the task is not a duplicate,
            // cancels the finished task before starting the next.
            if (task.next() != null) {
                submitTask(task.next());
            }
        }

        @Override
        public void onItemSuccess(String avatarUrl, boolean isFlush, String failedIds, String successIds, String sourceURL, long length, String groupId, int errCode, long timeConsume, AvatarUtils.AvatarType type) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真每一张下载完成:" + avatarUrl + ", isFull: " + type.typeName + " , path : " + failedIds);
            }
            // The author record is updated only for a flush, but the per-item success event is
            // posted for every item, with avatarUrl as its local path.
            if (isFlush) {
                AvatarManager.getInstance().updateAuthorAvatar(successIds, groupId, failedIds);
            }
            FullAvatarDownloadSucceedEvent event = new FullAvatarDownloadSucceedEvent(groupId, failedIds, errCode, timeConsume, sourceURL, length, type);
            event.setLocalPath(avatarUrl);
            EventBus.getDefault().post(event);
            if (externalListener != null) {
                externalListener.onItemSuccess(avatarUrl, isFlush, failedIds, successIds, sourceURL, length, groupId, errCode, timeConsume, type);
            }
        }

        @Override
        public void onItemDone(String url, String singerName, int singerId, long updateTime) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("FullAvatarDownload", String.format("歌手写真任务完成: singerName:%s(%d)", singerName, Integer.valueOf(singerId)));
            }
            // The last download time for the singer is stored on every item completion, before
            // forwarding.
            AuthorAvatarDao.updateLastDownloadTime(singerId, singerName);
            if (externalListener != null) {
                externalListener.onItemDone(url, singerName, singerId, updateTime);
            }
        }
    };

    private AvatarDownloadManager() {
        if (executor == null) {
            // Core and maximum sizes are both 2 and keep-alive is 0, so at most two runnables
            // execute at once.
            executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, queue);
        }
    }

    private void cancelCurrentTask() {
        // Clearing the shared queue drops every runnable not yet started, not only those of the
        // current task. Callers hold lock. The field is nulled after cancel so the manager reads
        // as idle.
        queue.clear();
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    /**
     * 启动全屏写真下载任务
     *
     * @return 是否已启动
     */
    @Deprecated
    private boolean startFullTask() {
        // The legacy start runs only when isAborted() is true. Otherwise it logs and, for a
        // non-null task, posts a state event built from that task's state, URL and source, then
        // returns false.
        if (currentTask != null && currentTask.isAborted()) {
            currentTask.startLegacy(executor, downloadListener);
            return true;
        }
        else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真无效下载任务,任务完成:" + currentTask.getAvatarUrl());
            }
            if (currentTask != null) {
                EventBus.getDefault().post(new AvatarStateEvent(currentTask.getState(), currentTask.getAvatarUrl(), currentTask.getAvatarInfo().getSource()));
            }
            return false;
        }
    }

    private boolean startSmallTask() {
        // Starts the task when isDone() is true. It runs independently of startFullTask, so a
        // single submit can start the same task through both paths.
        if (currentTask != null && currentTask.isDone()) {
            currentTask.start(executor, downloadListener);
            return true;
        }
        else {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("SmallAvatarDownload", "小头像无效下载任务,任务完成:" + currentTask.getAvatarUrl());
            }
            return false;
        }
    }

    public static AvatarDownloadManager getInstance() {
        // The holder class is initialised on first access, and JVM class initialisation makes it
        // create exactly one instance, even under concurrent calls.
        return AvatarDownloadManager.InstanceHolder.getInstance();
    }

    /**
     * 优化请求次数，如果有相同的请求，不进行处理
     *
     * @param task
     * @return
     */
    private boolean isDuplicateTask(ISongAvatarTask task) {
        // A duplicate needs both tasks running and a case-insensitive match between the new task's
        // path and the current URL. For example, a running "A.jpg" against a running "a.jpg" is a
        // duplicate; if either task is not running, it is not.
        boolean result = task != null && currentTask != null && currentTask.isRunning() && task.isRunning()
                && task.getAvatarPath() != null && task.getAvatarPath().equalsIgnoreCase(currentTask.getAvatarUrl());

        if (result && DebugLog.getReportLogEnabled() && DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FullAvatarDownload", "有同样的全屏写真/小头像任务正在运行，任务终止:" + task.getAvatarUrl());
        }
        return result;
    }

    /**
     * 预下载任务
     */
    public void preload(ISongAvatarTask task) {
        ErrorReporter.checkNotNull(task);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真/头像预下载任务：" + task.getAvatarUrl());
        }

        synchronized (lock) {
            // When idle, the task is submitted at once. Otherwise it goes to currentTask.setNext
            // and is submitted later from onBatchFinished.
            if (currentTask == null) {
                submitTask(task);
            }
            else {
                currentTask.setNext(task);
            }
        }
    }

    public void submitTask(ISongAvatarTask task) {
        ErrorReporter.checkNotNull(task);
        synchronized (lock) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("FullAvatarDownload", "推送全屏写真/小头像任务:" + task.getAvatarUrl());
            }
            if (!isDuplicateTask(task)) {
                // 运行前先清理
                cancelCurrentTask();
                currentTask = task;
                // Both starters run. If neither starts the task, it is cleared again, so
                // currentTask is left null.
                boolean isSuccess1 = startFullTask();
                boolean isSuccess2 = startSmallTask();
                if (!isSuccess2 && !isSuccess1) {
                    cancelCurrentTask();
                }
            }
            else {
                // A duplicate is not started. Instead, its author's full, album and small tags are
                // marked forbidden in the download APM.
                AvatarDisplayInfo author = task.getAuthor();
                if (author != null) {
                    AvatarDownloadApm.getInstance().markForbidden(author.getFullTag());
                    AvatarDownloadApm.getInstance().markForbidden(author.getAlbumTag());
                    AvatarDownloadApm.getInstance().markForbidden(author.getSmallTag());
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (lock) {
            // Taking lock keeps this from interleaving with submitTask or preload.
            cancelCurrentTask();
        }
    }

    private static class InstanceHolder {
        /**
         * Built eagerly when the holder class loads; getInstance is the only access point.
         */
        private static final AvatarDownloadManager INSTANCE = new AvatarDownloadManager();

        private static AvatarDownloadManager getInstance() {
            return AvatarDownloadManager.InstanceHolder.INSTANCE;
        }
    }
}

/*
 * Coordinates the avatar downloads for one song lookup: at most one small-avatar task and a map of
 * full-screen tasks keyed by album URL, all built from one AvatarDownTask. isDone prepares the
 * small task and isAborted adds the full task; start and startLegacy then hand them to an
 * ExecutorService and record a weakly held StateChangedListener. Results come back through two
 * inner listeners, which update the shared map, counters and finished flag and forward them to the
 * outer listener. onTaskFinished is sent by whichever side ends last: the small task, or the last
 * full task. cancel stops whatever is still pending and clears the maps.
 */
package com.zaltatro.framework.avatar.download.task;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.collection.ArrayMap;

import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.avatar.download.task.base.AbsAvatarDownloadTask;
import com.zaltatro.framework.avatar.download.task.base.IAvatarDownLoadTask;
import com.zaltatro.framework.avatar.download.task.base.ISongAvatarTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import app.avatar5.AvatarDisplayInfo;
import app.avatar4.AlternateAvatarDownloadTask;
import app.avatar4.AvatarDownloadTask;
import avatar4.AvatarAlbum;
import avatar3.AvatarDownEntity;
import avatar3.AvatarDownTask;
import pelnono.AvatarLoader;

/**
 * 负责管理单次歌曲信息拉取到的作者头像下载任务
 */
public class SongAvatarDownloadTask implements ISongAvatarTask {
    /**
     * Shared by all instances, so each new task takes the next id, starting at 1; getState returns
     * that id and it is passed as taskId to onTaskFinished.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    //用来管理任务和任务下载完成情况的回调
    public interface StateChangedListener {

        //小头像下载失败
        void onFailed(String avatarUrl, boolean autoDownload, String address, String savePath, int authorId, String authorName, DownloadRequest param, AvatarDisplayInfo author);

        //小头像下载成功
        void onSuccess(String avatarUrl, boolean autoDownload, String address, String savePath, int authorId, String authorName, DownloadRequest param, AvatarDisplayInfo author);

        //全屏写真任务全部结束
        void onBatchFinished(String avatarUrl, boolean autoDownload, boolean hasSuccessTasks, boolean running, DownloadRequest param, AvatarDisplayInfo author, ISongAvatarTask task);

        //全屏写真某个子任务成功
        void onItemSuccess(String avatarContainer, boolean autoDownload, String savePath, String key, String hash, long albumId, String authorName, int authorId, long fileSize, AvatarUtils.AvatarType avatarType);

        //某作者的全屏写真任务全部结束
        void onItemDone(String avatarContainer, String authorName, int authorId, long fileSize);

        //首个全屏写真下载成功
        void onFullFinished(String avatarContainer, boolean autoDownload, String savePath, boolean running, DownloadRequest param, AvatarDisplayInfo author);

        //任务结束：全屏写真或者小头像下载
        void onTaskFinished(int taskId, String avatarContainer, int authorId);
    }

    /**
     * Set in the constructor from idCounter, so the initial 0 is never seen afterwards.
     */
    private int taskId = 0;
    /**
     * Link to the following task in a chain; it is only stored by setNext and returned by next.
     */
    private ISongAvatarTask nextTask;
    //下载状态回调
    private WeakReference<StateChangedListener> listenerRef;

    /***************************** 全屏写真的任务参数和任务管理 *************************/
    private final AvatarDownTask taskParams;
    //全屏写真任务数
    private int fullTaskCount = 0;

    //下载任务，对全屏写真的专辑，路径，名字，作者等信息做管理
    private final Object lock = new Object();
    /**
     * Pending full-screen tasks keyed by album URL. An entry is removed when its task reaches
     * state 3 or 4, so an empty map means no full task is left to report.
     */
    private final ArrayMap<String, IAvatarDownLoadTask> fullTasks = new ArrayMap<>();
    /**
     * Per album name, how many full tasks are still open; each finish lowers it and onItemDone is
     * sent when it reaches 0.
     */
    private final ArrayMap<String, Integer> taskCounts = new ArrayMap<>();
    /**
     * Counts successful full downloads; onBatchFinished is told whether it is above zero.
     */
    private int finishedCount = 0;
    /**
     * Only finished states (3 or 4) are handled here. The map removal and the failure decrement
     * happen under the lock before dispatchStateChanged runs.
     */
    private final AbsAvatarDownloadTask.StateChangedListener fullListener = new AbsAvatarDownloadTask.StateChangedListener() {

        @Override
        public void onStateChanged(AvatarDownEntity request, int resultState) {
            final String savePath = request.j();
            final String address = request.f();
            final String authorName = request.d();
            final String key = request.i();
            final String hash = request.h();
            final long albumId = request.a();
            final AvatarUtils.AvatarType avatarType = request.e();
            final int authorId = request.c();
            final int errorCode = request.g();
            final long fileSize = request.k();
            if (isFinishedState(resultState)) {
                synchronized (lock) {
                    fullTasks.remove(address);
                    if (resultState == 3) {
                        // Only failures lower fullTaskCount, so fullTaskCount minus the map size
                        // equals the number of successes so far. dispatchStateChanged uses this to
                        // spot the first success.
                        fullTaskCount--;
                    }
                }
                // dispatchStateChanged takes the lock again itself to update the per-album counts.
                dispatchStateChanged(resultState, savePath, key, hash, albumId, authorName, authorId, fileSize, errorCode, avatarType);
            }
        }

        @Override
        public void onStart(AvatarDownEntity request) {

        }
    };
    /**
     * Set once the small-avatar task reports a finished state; isFinished also treats a missing
     * small task as finished.
     */
    private boolean finished = false;


    // 4：下载成功，3：下载失败
    private boolean isFinishedState(int state) {
        // Any other state value is ignored by both listeners.
        return state == 4 || state == 3;
    }


    /***************************** 小头像完成情况管理 *************************/
    private IAvatarDownLoadTask smallTask;
    /**
     * Handles the single small-avatar task: records its error code on the author, reports success
     * or failure, marks the small side finished and ends the whole task when no full task remains.
     */
    private final AbsAvatarDownloadTask.StateChangedListener smallListener = new AbsAvatarDownloadTask.StateChangedListener() {
        @Override
        public void onStateChanged(AvatarDownEntity entity, int resultState) {
            final int errorCode = entity.g();
            // If the listener has been collected, the result is dropped and the finished flag is
            // not set, so isFinished stays false while smallTask is set.
            if (!isFinishedState(resultState) || listenerRef == null || listenerRef.get() == null) {
                return;
            }
            StateChangedListener innerCallback = listenerRef.get();
            AvatarDisplayInfo author = getAuthor();
            // Only positive error codes are recorded; zero or a negative code leaves the author's
            // small error code unchanged.
            if (errorCode > 0 && author != null) {
                author.setSmallErrorCode(errorCode);
            }
            if (resultState == 4) {
                innerCallback.onSuccess(getAvatarUrl(), isAutoDownload(), entity.f(), entity.j(), entity.c(), entity.d(), getNetworkParams(), author);
            }
            if (resultState == 3) {
                innerCallback.onFailed(getAvatarUrl(), isAutoDownload(), entity.f(), entity.j(), entity.c(), entity.d(), getNetworkParams(), author);
            }
            //小头像下载完成，先标记 finish
            setFinished(true);


            //任务全部完成
            if (isFullTasksEmpty()) {
                // Sent here only if no full task is pending. Otherwise dispatchStateChanged sends
                // it when the last full task finishes, because isFinished is now true.
                innerCallback.onTaskFinished(getState(), getAvatarUrl(), entity.c());
            }

        }


        @Override
        public void onStart(AvatarDownEntity request) {

        }
    };


    /**
     * Forwards one finished full task to the outer listener: records the error code, counts
     * successes, signals the first success, pauses the remaining full tasks after a success,
     * tracks per-album completion and finally reports the end of the batch.
     */
    private void dispatchStateChanged(@IntRange(from = Integer.MIN_VALUE) int resultState,
                                      String savePath,
                                      String path,
                                      String key,
                                      @IntRange(from = Long.MIN_VALUE) long albumId,
                                      String authorName,
                                      @IntRange(from = Integer.MIN_VALUE) int authorId,
                                      @IntRange(from = Long.MIN_VALUE) long fileSize,
                                      @IntRange(from = Integer.MIN_VALUE) int errorCode,
                                      AvatarUtils.AvatarType avatarType
    ) {
        // When the listener is gone nothing is counted either, so finishedCount and the per-album
        // counts stay unchanged.
        if (listenerRef == null || listenerRef.get() == null) {
            return;
        }
        final StateChangedListener innerCallback = listenerRef.get();

        AvatarDisplayInfo author = getAuthor();
        // A positive error code goes to setFullErrorCode when the author's full avatar is loaded,
        // or else to setFullFirstErrorCode when only the album is loaded; in any other case it is
        // dropped.
        if (author != null && errorCode > 0) {
            if (author.isFullLoaded()) {
                author.setFullErrorCode(errorCode);
            } else if (author.isAlbumLoaded()) {
                author.setFullFirstErrorCode(errorCode);
            }
        }

        if (resultState == 4) {
            finishedCount++;
            innerCallback.onItemSuccess(getAvatarUrl(), supportsFullCache(), savePath, path, key, albumId, authorName, authorId, fileSize, avatarType);
        }

        //首个全屏写真下载成功
        if (fullTaskCount - fullTasks.size() == 1 && resultState == 4) {
            // Fires when exactly one success has been seen. Example: two tasks, count 2. The first
            // fails: size 1, count 1, difference 0, no call. The second succeeds: size 0, count 1,
            // difference 1, so the call fires. A further success would give 2 and not fire again.
            innerCallback.onFullFinished(getAvatarUrl(), supportsSmallCache(), savePath, isRunning(), getNetworkParams(), getAuthor());
        }

        synchronized (lock) {
            if (taskCounts != null) {
                int count = 0;
                if (resultState == 4) {
                    for (IAvatarDownLoadTask task : fullTasks.values()) {
                        // After any success, every full task still in the map is paused; paused
                        // tasks are not removed here.
                        task.setPause(true);
                    }
                }
                if (taskCounts.containsKey(authorName)) {
                    // Clamped at 0 so repeated finishes for one album never go negative. An album
                    // name missing from the map leaves count at 0, which also sends onItemDone.
                    count = Math.max(0, taskCounts.get(authorName) - 1);
                    taskCounts.put(authorName, count);
                }
                if (count == 0) {
                    //该作者的写真任务已全部结束
                    innerCallback.onItemDone(getAvatarUrl(), authorName, authorId, fileSize);
                }
            }
        }


        // Runs only once the map is empty. onTaskFinished also needs the small side finished;
        // otherwise smallListener sends it later.
        if (isFullTasksEmpty()) {
            //全部任务下载执行完成时
            innerCallback.onBatchFinished(getAvatarUrl(), supportsSmallCache(), finishedCount > 0, isRunning(), getNetworkParams(), getAuthor(), this);
            if (isFinished()) {
                innerCallback.onTaskFinished(getState(), getAvatarUrl(), authorId);
            }
        }


    }

    /**
     * @return true:全屏写真,专辑写真由于没资料添加不进下载任务池
     */
    private boolean addFullTask() {
        AvatarAlbum albumInfo = taskParams.getAvatarInfo();
        // No album info, or an empty album URL, adds nothing and returns true, which isAborted
        // treats as no full task.
        if (albumInfo == null || TextUtils.isEmpty(albumInfo.getAlbumUrl())) {
            return true;
        }
        synchronized (lock) {
            // Built like the small-avatar request but with 0 and null in the first two slots; the
            // name from AvatarLoader.getPosterName for the album id is passed to t().
            AvatarDownEntity request = new AvatarDownEntity(0, null, albumInfo.getAlbumUrl(), "");
            request.p(albumInfo.getAlbumId());
            request.setAuthorName(albumInfo.getAlbumName());
            String fileName = AvatarLoader.getPosterName(albumInfo.getAlbumId());
            request.t(fileName);
            request.r(taskParams.getAvatarType());
            AvatarDownloadTask task = new AvatarDownloadTask(request, fullListener);
            fullTasks.put(albumInfo.getAlbumUrl(), task);
            // put replaces an entry with the same URL, so size minus fullTaskCount is 1 for a new
            // URL and 0 for a repeat. Example: empty map and count 0; the put gives size 1, so the
            // album's count is set to 1 and fullTaskCount becomes 1. The album's value is
            // overwritten, not added to.
            taskCounts.put(albumInfo.getAlbumName(), fullTasks.size() - fullTaskCount);
            fullTaskCount = fullTasks.size();
            return false;
        }
    }


    /**
     * Stops every pending full task and clears both maps, but leaves fullTaskCount and
     * finishedCount as they are. Its only caller, cancel, holds the lock.
     */
    private void releaseFullTasks() {
        if (isFullTasksEmpty()) {
            return;
        }
        for (int key = 0, count = fullTasks.size(); key < count; key++) {
            IAvatarDownLoadTask value = fullTasks.valueAt(key);
            value.stop();
        }
        fullTasks.clear();
        taskCounts.clear();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真放弃任务:" + getAvatarUrl());
        }
    }


    /**
     * Stops the small task only while it has not finished, then drops it either way, which makes
     * isFinished true afterwards.
     */
    private void releaseSmallTask() {
        if (!isFinished() && smallTask != null) {
            smallTask.stop();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("SmallAvatarDownload", "小头像放弃任务:" + getAvatarUrl());
            }
        }
        smallTask = null;
    }

    private boolean isFullTasksEmpty() {
        return fullTasks.size() == 0;
    }

    public boolean supportsFullCache() {
        return taskParams.isWifiOnly();
    }

    /**
     * Its value is passed as autoDownload to onFullFinished and onBatchFinished.
     */
    public boolean supportsSmallCache() {
        return taskParams.isRetrying();
    }

    /**
     * Its value is passed as autoDownload to the small-avatar onSuccess and onFailed, and it also
     * gates isDone.
     */
    public boolean isAutoDownload() {
        return taskParams.isNetworkAvailable();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public SongAvatarDownloadTask(AvatarDownTask infoParam) {
        // getAndAdd returns the old value, so the first task gets 1 and the next gets 2.
        taskId = idCounter.getAndAdd(1);
        taskParams = infoParam;
    }


    //中断下载时处理
    @Override
    public void cancel() {
        // Holding the lock keeps fullListener from removing map entries while they are being
        // stopped and cleared.
        synchronized (lock) {
            releaseSmallTask();
            releaseFullTasks();
        }
    }

    /**
     * Prepares the small-avatar download and returns true only when a task was created. Every
     * false path except the first also clears smallTask, so isFinished then reads true.
     */
    @Override
    public boolean isDone() {
        if (!taskParams.isNotifying()) {
            return false;
        }
        if (!taskParams.isNetworkAvailable()) {
            smallTask = null;
            return false;
        }

        //下载小头像
        AvatarDownTask.SmallAvatarInfo smallAvatarInfo = taskParams.getDownEntity();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("SmallAvatarDownload", "小头像装配下载任务:" + getAvatarUrl());
        }

        if (smallAvatarInfo == null || TextUtils.isEmpty(smallAvatarInfo.getSmallAvatarUrl())) {
            smallTask = null;
            return false;
        }

        final int size = smallAvatarInfo.getSmallAvatarSize();
        final String savePath = smallAvatarInfo.getSmallAvatarPath();
        final String address = smallAvatarInfo.getSmallAvatarUrl();
        // A size of 0 also means no small task is built.
        if (TextUtils.isEmpty(address) || size == 0) {
            smallTask = null;
            return false;
        }
        AvatarDownEntity request = new AvatarDownEntity(size, savePath, address, "");
        AvatarAlbum avatarInfo = taskParams.getAvatarInfo();
        // The album id and name are copied only when album info exists.
        if (avatarInfo != null) {
            request.p(avatarInfo.getAlbumId());
            request.setAuthorName(avatarInfo.getAlbumName());
        }
        // isVisible picks AvatarDownloadTask or AlternateAvatarDownloadTask; both report to
        // smallListener.
        if (smallAvatarInfo.isVisible()) {
            smallTask = new AvatarDownloadTask(request, smallListener);
        } else {
            smallTask = new AlternateAvatarDownloadTask(request, smallListener);
        }

        return true;
    }

    /**
     * Call this after isDone, or nothing runs. The listener is kept only on the first call to
     * start or startLegacy, and only weakly, so the caller must hold it elsewhere or callbacks are
     * silently dropped.
     */
    @Override
    public void start(ExecutorService executors, StateChangedListener listener) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("SmallAvatarDownload", "小头像任务开始:" + getAvatarUrl());
        }
        if (listenerRef == null) {
            listenerRef = new WeakReference<>(listener);
        }
        if (smallTask != null) {
            executors.execute(smallTask);
        }
    }


    /**
     * Runs the full tasks, so it should follow isAborted, which fills the map. The tasks are
     * copied and shuffled under the lock, which makes the submission order random, and are then
     * submitted after the lock is released.
     */
    @Override
    public void startLegacy(ExecutorService executors, StateChangedListener listener) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真任务开始:" + getAvatarUrl() + ", fullAvatarDownTasks size : " + fullTasks.size());
        }
        final List<IAvatarDownLoadTask> innerList;
        synchronized (lock) {
            innerList = new ArrayList<>(fullTasks.values());
            Collections.shuffle(innerList);
        }
        if (listenerRef == null) {
            listenerRef = new WeakReference<>(listener);
        }
        for (IAvatarDownLoadTask task : innerList) {
            executors.execute(task);
        }
    }

    @Override
    public boolean isRunning() {
        return taskParams.isEnabled();
    }

    /**
     * Adds the full task for the listed avatar types and returns true when fullTaskCount is above
     * zero.
     */
    @Override
    public boolean isAborted() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FullAvatarDownload", "全屏写真/专辑写真 装配下载任务:" + getAvatarUrl());
        }
        boolean ready = false;
        // FullScreen and SoClip break out with false. A listed type whose addFullTask returns true
        // also breaks with false. Types not listed skip addFullTask and go straight to the count
        // check.
        switch (taskParams.getAvatarType()) {
            case FullScreen:

            case SoClip:
                break;
            case SV:

            case IMMERSE:

            case AI_PIC:

            case MAGIC:

            case DJ:

            case DIALECT:

            case SKIN:

            case CD_DYNAMIC:

            case DIY:

            case Melody:

            case Album:

            case Album_CD:

            case Album_SQUARE_BIG:

            case Album_SQUARE_SMALL:

            case POD_CLASSIC:

            case STUDY:

            case CITY_MEETING:

            case SIMPLE:
                if (addFullTask()) {
                    //没有添加到任务池,任务结束
                    break;
                }

            // Listed types reach here by falling through after addFullTask returned false, so
            // ready is then true.
            default:
                ready = fullTaskCount > 0;
        }
        return ready;
    }

    @Override
    public String getAvatarPath() {
        return taskParams.getFileName();
    }

    @Override
    public void setNext(ISongAvatarTask next) {
        nextTask = next;
    }

    @Override
    public AvatarDownTask getAvatarInfo() {
        return taskParams;
    }


    /**
     * Returns the per-instance id from idCounter, not a download state.
     */
    @Override
    public int getState() {
        return taskId;
    }

    @Override
    public AvatarDisplayInfo getAuthor() {
        return taskParams.getPathInfo();
    }

    @Override
    public String getAvatarUrl() {
        return taskParams.getSourceUrl();
    }

    @Override
    public ISongAvatarTask next() {
        return nextTask;
    }

    public DownloadRequest getNetworkParams() {
        return taskParams.getNetRequest();
    }

    /**
     * True once the small task has reported a finished state, or when there is no small task at
     * all: it was never built, isDone skipped it, or cancel released it.
     */
    public boolean isFinished() {
        return finished || smallTask == null;
    }
}

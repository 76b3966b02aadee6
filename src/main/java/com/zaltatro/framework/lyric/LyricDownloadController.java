/*
 * Takes lyric tasks for the current song, turns each into a LyricHolder and hands it to Listener,
 * recording the outcome in LyricDownloaderApm. pushLyricTask processes tasks with a local result
 * at once through processLyricTask. Tasks that need a download go into the one-slot taskQueue,
 * which start5 gives to a new LyricDownloadWorker along with the dispatcher. pushPreLoad feeds a
 * static queue drained by a LyricPreDownloadDispatcher on a worker thread, and stop quits both.
 * The fields loadState and hasLyricPath carry per-task state into the background report that
 * processLyricTask starts.
 */
package com.zaltatro.framework.lyric;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.ranklist.ChartItem;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.report6.TraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import logging.TagLog;
import track.SongInfo2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.LooperUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.LyricTask;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.Nullable;

// 歌词下载控制器
public class LyricDownloadController {

    // 数据管理器
    private final LyricManager lyricManager;

    // 通知监听器
    private final Listener listener;

    // 下载任务队列
    private final ArrayBlockingQueue<LyricDownloadTask> taskQueue = new ArrayBlockingQueue<>(1);

    // 工作线程
    private LyricDownloadWorker downloadThread;

    // Handler
    private final LyricDownloadDispatcher taskHandler;

    // 预下载队列
    private static final ConcurrentLinkedQueue<LyricDownloadTask> preloadQueue = new ConcurrentLinkedQueue<>();

    // 预下载任务
    private LyricPreDownloadDispatcher preloadTask;

    // 加载状态标志
    private int loadState;

    // 本地歌词标志
    private boolean hasLyricPath = false;

    /**
     * The dispatcher runs on the looper obtained under the name "LyricDownload", and start5 gives
     * this same dispatcher to every worker it builds.
     */
    public LyricDownloadController(Listener listener) {
        this.listener = listener;
        this.lyricManager = LyricManager.getInstance();
        this.taskHandler = new LyricDownloadDispatcher(this, new SafeHandler(LooperUtils.getLooper("LyricDownload")));
    }


    /**
     * Records a failure that has no server result. finishApm copies name into code, cover into
     * kgSvrVersion and count into step, so step 6 yields code "23", kgSvrVersion "E4" and step 6.
     * Callers pass 6 when a file parses as failed and 16 when the in-memory fallback also fails.
     */
    private void reportFailure(LyricDownloadTask task, LyricDownloaderApm manager, @IntRange(from = 0) int step) {
        ChartItem attr = new ChartItem();
        attr.setCover("E4");
        attr.setName("23");
        attr.setCount(step);
        manager.finishApm(task.getTaskId(), attr);
    }

    /**
     * Runs only when the bucket flag is on and preload_lyric_num (default 1) is positive;
     * otherwise tasks wait in preloadQueue. Any earlier dispatcher is told to stop before the new
     * one starts on the shared queue.
     */
    private void schedulePreload() {

        if (LyricHelper2.isBucketFlagOne() &&
                ConfigManager2.getInstance().getInt(KGConfigKeys.preload_lyric_num, 1) > 0) {
            if (preloadTask != null) {
                preloadTask.stop();
            }
            preloadTask = new LyricPreDownloadDispatcher(preloadQueue);
            ThreadUtils2.runOnWorkerThread(preloadTask);
        }
    }

    /**
     * Parses the bytes held on the task, and counts it as a success (loadState 1, completeApm)
     * only for a non-null holder that is not failed. Parse exceptions are printed and swallowed.
     * If loadState is still not 1, the task's protocol result goes to finishApm, or reportFailure
     * runs with step 16. Returns the parsed holder, even a failed one, or the load argument
     * unchanged when there are no bytes or parsing threw. It relies on processLyricTask having
     * reset loadState to 0.
     */
    @Nullable
    private LyricHolder fallbackLoad(LyricDownloadTask task, LyricDownloaderApm manager, LyricHolder load) {
        try {
            if (task.getLyricBytes() != null) {
                TagLog.log("LoadLyric", "pushLyric-文件为空尝试加载到内存:%s",
                        task.getLyricBytes() != null ? task.getTaskId() : "null");
                load = lyricManager.parseLyricBytes(task.getLyricBytes(), task.getLyricType(), true);

                if (load != null && !load.failed) {
                    TagLog.log("LoadLyric", "pushLyric-读内存成功:%s", load.toString());
                    this.loadState = 1;
                    manager.completeApm(task.getTaskId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loadState != 1) {
            if (task.getProtocolResult() != null) {
                manager.finishApm(task.getTaskId(), task.getProtocolResult());
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LyricDownload", "歌词下载失败:" + task.getTaskId());
                }
            } else {
                this.reportFailure(task, manager, 16);
            }
        }

        return load;
    }




    /**
     * Fills in the APM record and broadcasts the forced-download result. Then, only if the
     * listener confirms the task still matches the playing song, it loads the lyric, settles
     * loadState (0 failed, 1 loaded, 2 set below) and calls onLyricReady. A task for another song
     * only has its APM record removed.
     */
    void processLyricTask(LyricDownloadTask task) {
         LyricDownloaderApm manager = LyricDownloaderApm.getInstance();
         LyricDownloaderApm.LyricApm apm = manager.getApm(task.getTaskId());
         String lyricMe = task.getCachedLyric();
         SongInfo2 param = task.getAttrs();
         boolean isTypeNine = param != null && param.isTypeNine();
        // Reset for each task, because fallbackLoad, the checks below and the liked-song report
        // all read this field.
        loadState = 0;

        if (apm != null) {
            apm.lyricId = lyricMe;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LyricDownload","新增apm 字段 id" + apm.lyricId);
            }

            if (param != null) {
                apm.songName = param.getDisplayName();
                apm.source = param.getExtra("source");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LyricDownload","新增apm 字段 歌曲名" + apm.songName);
                }
            }

            // completeApm may later replace this title with the database lyric source, and
            // finishApm may replace it with the ChartItem cover.
            apm.setKgSvrVersion(task.getLyricTitle());
        }

        if (task.isFallbackAllowed()) {
            Intent intent = new KGIntent("com.zaltatro.android.music.lyrloadforcedown_success");
            String filePath = task.isFallbackUsed() ? "" : task.getLyricPath();
            intent.putExtra("lyrFilePath", filePath);
            BroadcastUtils.sendBroadcast(intent);
        }

         // A task for a song other than the one playing falls through to the final else.
         boolean isSamePlayingSong = listener.isSamePlaying(task.getTaskKey(), task.getHash(), task.getMixId());
        if (isSamePlayingSong) {
            TagLog.log("LoadLyric", "pushLyric-finish与当前播放歌曲一致:%s,%s,%s,%s,%s",
                    task.getTaskId(),
                    task.getLyricPath() != null ? task.getLyricPath() : "/",
                    task.isUpdateRequested() ? "1" : "0",
                    param.isLiked() ? "1" : "0",
                    "" + task.getMixId());
             LyricHolder lyricHolder = null;

            // A Throwable here is reported, not thrown. If loadLyric fails or returns null,
            // lyricHolder stays null and the task goes to fallbackLoad.
            try {
               if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("lyr_dev8", "lyric path: "+task.getLyricPath());
                lyricHolder = lyricManager.loadLyric(task.getLyricPath());
                TagLog.log("LoadLyric", "pushLyric-loadLyric:%s", lyricHolder.toString());
            } catch (Throwable e) {
                if (DebugLog.anyLogEnabled) DebugLog.logErrorPair("lyr_dev8", "lyric WTF!!!!!");
                DebugLog.reportException(e);
            }

            LyricHolder resultHolder;
            // A holder only counts when the path is non-empty; a null holder or an empty path goes
            // straight to the in-memory fallback.
            if (lyricHolder != null && !TextUtils.isEmpty(task.getLyricPath())) {

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LyricDownload", "歌词下载成功:" + task.getTaskId());
                }

                if (lyricHolder.failed) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("LyricDownload", "歌词解析失败:" + task.getTaskId());
                    }

                    // An empty file gets the in-memory fallback, and any other parse error is
                    // recorded with step 6. Either way the file that failed to parse is deleted.
                    if ("EmptyContent".equals(lyricHolder.errorCode)) {
                        lyricHolder = fallbackLoad(task, manager, lyricHolder);
                    } else {
                       reportFailure(task, manager, 6);
                    }

                    FileUtil.deleteFile(task.getLyricPath());
                } else {
                    loadState=1;
                    manager.completeApm(task.getTaskId());
                }
            } else {
                lyricHolder = fallbackLoad(task, manager, lyricHolder);
            }

            // Kept in a separate variable that is never reassigned, because the anonymous Runnable
            // below can only capture effectively final locals.
            resultHolder = lyricHolder;

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LyricDownload", "通知显示歌词:" + task.getTaskId());
            }

            // A server hit with the server flag off and a valid file changes loadState from 1 to
            // 2, so the check below treats it as not loaded.
            if (task.isServerHit() && !task.isServerFlag() && FileUtil.isValidFile(task.getLyricPath())) {
                loadState = 2;
            }

            // Type-nine tasks that did not end with loadState 1 stop here: the APM record is
            // removed and the listener is not called.
            if (loadState != 1) {
                if (isTypeNine) {
                    manager.removeApm(task.getTaskId());
                    return;
                }
            } else if (isTypeNine) {
                int quality = PlaybackServiceUtil.getPlaybackQuality();
                LyricData data = GlobalVariableAccess.getInstance().getLyricData(41);
                if (data == null || data.getHeaders() == null || TextUtils.isEmpty((CharSequence)data.getHeaders().get("aimusic"))) {
                    if (data != null && TextUtils.equals(lyricMe, GlobalVariableAccess.getInstance().getStringOrDefault(67, "")) && !AudioQuality.isQualityAvailable(quality)) {
                        manager.removeApm(task.getTaskId());
                        if (!TextUtils.isEmpty(task.getLyricPath())) {
                            listener.onLyricFileSet(task.getLyricPath());
                        }

                        TagLog.log("LoadLyric", "pushLyric-命中同一个歌词，不用刷新了LyricId:%s", lyricMe);
                        return;
                    }
                }
            }

            // For a liked song, the database is searched by file name and then by remote URL. When
            // neither finds a record, the id, tag and type stay "-1", "" and -1.
            if (param.isLiked()) {
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        LyricData lyricData = resultHolder != null ? resultHolder.lyricData : null;
                        LyricListBean bean = null;
                        String recordId = "-1";
                        String recordTag = "";
                        int recordType = -1;
                        if (!TextUtils.isEmpty(task.getLyricPath())) {
                            bean = LyricListDao.getByFileName(task.getLyricPath());
                            if (bean != null) {
                                recordId = bean.getLyricIdText();
                                recordTag = bean.getLyricSource();
                                recordType = bean.getSourceType();
                            }
                        }

                        if (bean == null && !TextUtils.isEmpty(task.getRemoteUrl())) {
                            String remoteUrl = task.getRemoteUrl();
                            bean = LyricListDao.findByIdOrDownloadId(remoteUrl);
                            if (bean != null) {
                                recordId = bean.getLyricIdText();
                                recordTag = bean.getLyricSource();
                                recordType = bean.getSourceType();
                            }
                        }

                        EasyTraceEvent eventId = EasyTraceEvent.lyricDownloadEvent;
                        StringBuilder builder = new StringBuilder();
                        // loadState and hasLyricPath are read from the fields when this runs on
                        // the worker thread.
                        LyricTask lyricTask = (new LyricTask(AppState.getContext(), eventId, task.getLyricPath(), lyricData,
                                recordId, String.valueOf(param.getTimestamp()), hasLyricPath,
                                loadState, task.isLyricCached(), recordType)).setSvar2(recordTag).setSvar3(param.getExtra("validinfo"));
                        BackgroundServiceUtil.reportTask(lyricTask);
                        // Only loadState 0 is also sent to TraceReporter, with the detail "fs：0"
                        // and the APM record's text.
                        if (loadState == 0) {
                            TraceReporter.reportSongEvent(recordTag, String.valueOf(param.getTimestamp()), recordId, task.getTaskKey(), builder
                                    .append("fs：").append(loadState).toString(), manager.describeApm(task.getTaskId()), "", "");
                        }

                    }
                });
            }

            // Stored so the same-lyric check above can recognise the next delivery of this id.
            GlobalVariableAccess.getInstance().setString(67, lyricMe);
            if (apm != null) {
                LyricApmManager.getReporter().reportStart(apm.startTime);
                LyricApmManager.getReporter().report(apm, true);
            }

            // task.isLyricCached() fills saveRequired and task.getResultCode() fills
            // highEqRequired.
            listener.onLyricReady(resultHolder, task.getResponse(), task.isServerHit(),
                    task.isLyricCached(), task.getResultCode(), task.getTaskId(), param.isDownloaded());
        } else {
            manager.removeApm(task.getTaskId());
            TagLog.log("LoadLyric", "pushLyric-finish与当前播放歌曲不一致:%s,%s,%s",
                    task.getTaskId(),
                    task.getLyricPath() != null ? task.getLyricPath() : "/",
                    task.isUpdateRequested() ? "1" : "0");
        }
    }





    /**
     * A task without SongInfo2 is dropped after logging. An APM record is opened only for songs
     * with an empty remark that are not downloaded, and createApm keeps an existing record.
     */
    public void pushLyricTask(LyricDownloadTask task) {
        boolean needDownload = task.needsDownload();
        TagLog.log("LoadLyric", "pushLyric-LyricDownloadTask:%s,%s,%s,%s, %s, %b",
                task.getTaskId(),
                task.getLyricPath() != null ? task.getLyricPath() : "-",
                task.isUpdateRequested() ? "1" : "0",
                needDownload,
                task.getSourceEntity(),
                LyricHelper2.isBucketFlagThree());

        // Set before processing, so the report started by processLyricTask knows whether this task
        // came with a path.
        hasLyricPath = !TextUtils.isEmpty(task.getLyricPath());

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LyricDownload","推送一个歌词任务:" + task.getTaskId() + "mixId=" + task.getMixId() + ", quality=" + task.getSourceEntity());
        }

        if (task.isEnabled() && DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LyricDownload","通知重置歌词:" + task.getTaskId());
        }

        SongInfo2 info = task.getAttrs();

        if (info == null) return;

        boolean isTypeNine = info.isTypeNine();
        // Skipped for fallback-allowed tasks; type-nine songs always get enabled false.
        if (!task.isFallbackAllowed()) {
            listener.onLyricRefresh(task.isEnabled() && !isTypeNine, info.isDownloaded());
        }

        String apmKey = task.getTaskId();
        int type = info.getType();
        if (TextUtils.isEmpty(info.getRemark()) && !info.isDownloaded()) {
            LyricDownloaderApm.getInstance().createApm(apmKey, type, info.getSinger(), info.getTimestamp());
        }

        if (needDownload) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LyricDownload","网络任务:" + task.getTaskId());
            }

            // An update task shows what it already has now and is still queued for download below.
            if (task.isUpdateRequested()) {
                processLyricTask(task);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LyricDownload","更新任务:" + task.getTaskId());
                }
            }

            // taskQueue holds a single task. Clearing first keeps only the newest one and keeps
            // add from throwing IllegalStateException on a full queue.
            this.taskQueue.clear();
            this.taskQueue.add(task);
        } else {
            // Marks the record as local and successful with code "16" before processing.
            LyricDownloaderApm.getInstance().cancelApm(apmKey);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LyricDownload","本地任务:" + task.getTaskId());
            }

            processLyricTask(task);
        }

    }

    /**
     * Only tasks that need a download are queued, and clear drops pending preloads first. A
     * dispatcher is scheduled when there is none or the last one has stopped.
     */
    public void pushPreLoad(LyricDownloadTask task, boolean clear) {
        boolean needDownload = task.needsDownload();
        TagLog.log("LoadLyric", "pushLyric-pushPreLoad:%s,%s,%s,%s",
                task.getTaskId(),
                task.getLyricPath() != null ? task.getLyricPath() : "-",
                task.isUpdateRequested() ? "1" : "0",
                needDownload);

        if (needDownload) {
            if (clear) {
                preloadQueue.clear();
            }

            preloadQueue.offer(task);
            if (preloadTask == null || preloadTask.isStopped()) {
                schedulePreload();
            }
        }

    }


    /**
     * stop runs first so the previous worker is told to quit before a new one is built on the same
     * queue and dispatcher. The lyric_escape switch (default true) is read on a worker thread, and
     * any error there is printed and ignored.
     */
    public void start5() {
        stop();
        downloadThread = new LyricDownloadWorker(taskQueue, taskHandler);
        downloadThread.start();
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LyricManager.setLyricEscape(SwitchConfig.getInstance().getBoolean("listen.switchparam.lyric_escape", true));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LyricDownload","启动歌词下载控制器");
        }

    }

    /**
     * Tasks already in taskQueue or preloadQueue are left in place.
     */
    public void stop() {
        if (downloadThread != null) {
            downloadThread.quit();
        }

        if (preloadTask != null) {
            preloadTask.stop();
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LyricDownload","停止歌词下载控制器");
        }

    }

    // 歌词下载结果回调
    public interface Listener {
        /**
         * Called from pushLyricTask before a task is processed or queued.
         */
        void onLyricRefresh(boolean enabled, boolean isDownloaded);

        void onLyricReady(LyricHolder lyricInfo, DownloadRequest metadata, boolean serverHit, boolean saveRequired, int highEqRequired, String taskId, boolean isDownloaded);

        /**
         * Returning false makes processLyricTask discard the finished task's result.
         */
        boolean isSamePlaying(String taskKey, String hash, long mixId);

        /**
         * Called only when a type-nine lyric matches the one already shown and the task's path is
         * non-empty.
         */
        void onLyricFileSet(String lyricPath);
    }

}

/*
 * Tracks song downloads run by a file-manager service: the singleton registers a listener once the
 * service is ready, maps each file-manager job id back to a song job through its unique key, and
 * passes progress and state changes to registered song listeners on the main thread. A song job
 * owns two file-manager jobs, an original and an accompaniment, and each callback first works out
 * which one fired. A connectivity receiver records the ids of downloading or waiting jobs when the
 * network drops or only metered data is available, and hands them back to the file manager when
 * Wi-Fi returns. The two synchronized maps are shared between the binder callbacks, the receiver
 * and the main-thread handler.
 */
package qm.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.ktv.qm.download.IQMDownloader;
import com.zaltatro.ktv.qm.download.IQMSongDownloadListener;
import com.zaltatro.ktv.qm.download.bean.QMSongUrl;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.download.manager.FileManagerFacade;
import app.config8.AppPaths;
import analytics.EventReporter;
import app.util8.StringUtils2;
import qmjob.QmDownloadJob;
import qmjob.QmDownloadRequest;
import qmstat.KtvStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全民K歌下载管理
 */
public class QmDownloadManager implements IQMDownloader {

    /**
     * Set to true by the constructor and never reset here, so it reports whether the singleton has
     * ever been built.
     */
    public static boolean initialized;
    private static final Object instanceLock = new Object();
    private static volatile QmDownloadManager instance;
    private final Context context;
    /**
     * Ids captured by onNetworkLost from getStartTime of the original or accompaniment info. They
     * stay here until resumeJobs passes them to the file manager and clears the list.
     */
    private final List<Long> pendingJobIds = Collections.synchronizedList(new ArrayList<Long>());
    private final Handler handler;
    private final LruCache<String, QmDownloadJob> taskCache = new LruCache<>(200);
    /**
     * Unique key to song job. getTask reads it for every callback, and onNetworkLost walks all of
     * its entries.
     */
    private final Map<String, QmDownloadJob> taskByKey = Collections.synchronizedMap(new HashMap<String, QmDownloadJob>());
    /**
     * File-manager job id to unique key. Both the original and the accompaniment job of one song
     * job map to the same key. An id is removed on success, so later callbacks for it stop at the
     * empty-key check.
     */
    private final Map<Long, String> keyByJobId = Collections.synchronizedMap(new HashMap<Long, String>());
    private final DownloadStateListener downloadListener;
    /**
     * Synchronized, but notifySongDownloadListeners still iterates over a copy, so a listener can
     * add or remove listeners during its callback without breaking the loop.
     */
    private final List<IQMSongDownloadListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Acts only on CONNECTIVITY_ACTION and splits it three ways: disconnected, Wi-Fi, or metered
     * data.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (!NetworkUtils.isNetworkConnected(context)) {// 断开网络
                    if (DebugLog.isAnyLogEnabled) {
                        DebugLog.logDebugPair("QmDownloadManager", "ktv_download:网络断开");
                    }
                    onNetworkLost();
                } else {// 连接成功
                    if (NetworkUtils.isWifiConnected(context)) {
                        if (DebugLog.isAnyLogEnabled) {
                            DebugLog.logDebugPair("QmDownloadManager", "ktv_download:wifi连接成功");
                        }
                        // WiFi网络连接成功时才开启下载
                        onWifiConnected();
                    } else {
                        if (DebugLog.isAnyLogEnabled) {
                            DebugLog.logDebugPair("QmDownloadManager", "ktv_download:数据流量连接成功");
                        }
                        // On metered data, downloads are treated like Wi-Fi only when the direct
                        // proxy is on; otherwise they are captured as if the network were lost.
                        // onWifiConnected still rechecks Wi-Fi before resuming.
                        if (UnicomProxyManager.isUnicomDirectProxyOn()) { // 联通免流量时同样恢复下载
                            onWifiConnected();
                        } else {
                            onNetworkLost();
                        }
                    }
                }
            }
        }

    };

    /**
     * The handler and downloadListener are created before initFileManager, because the deferred
     * runnable registers downloadListener with the file manager. The connectivity receiver is
     * registered last.
     */
    private QmDownloadManager(Context context) {
        this.context = context;
        QmDownloadManager.initialized = true;
        // Posts from postTaskUpdate run on the main looper, so song listeners receive progress on
        // the UI thread rather than on the callback thread.
        handler = new SafeHandler(Looper.getMainLooper());
        downloadListener = new DownloadStateListener();
        initFileManager();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastUtils.registerGlobalReceiver(networkReceiver, mIntentFilter);
    }

    /**
     * Double-checked locking on a volatile field. Only the first call's context is used, and a
     * null context falls back to AppState. Storing the application context keeps the
     * singleton from holding a short-lived context.
     */
    public static IQMDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    final Context appContext =
                        context == null ? AppState.getContext() : context;
                    instance = new QmDownloadManager(appContext.getApplicationContext());
                }
            }
        } else {
            // Runs on every call once the singleton exists; the context argument is then unused.
            ErrorReporter.checkInstance();
        }
        return instance;
    }

    /**
     * Receives file-manager callbacks, which can throw RemoteException. Each callback turns jobID
     * into a key through keyByJobId, then into a song job through taskByKey, and compares jobID
     * with the job's original and accompaniment ids to decide which info to update.
     */
    private class DownloadStateListener extends IDownloadListener.DownloadListenerBase {

        @Override
        public void onProgressChanged(final long jobID, final KGDownloadingInfo downloadingInfo) throws RemoteException {
            // A null info, or a jobID with no key, is dropped. That includes ids already removed
            // after success.
            if (downloadingInfo == null) {
                return;
            }
            final String uniqueKey = keyByJobId.get(jobID);
            if (TextUtils.isEmpty(uniqueKey)) {
                return;
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("QmDownloadManager",
                        "onProgressChanged--uniqueKey:" + uniqueKey + " jobID：" + jobID + " " + downloadingInfo.getDownloadState2() + " " + downloadingInfo.getDownloadSize() + "/" + downloadingInfo.getFileSize());
            }
            QmDownloadJob task = getTask(uniqueKey);
            if (task != null) {
                // A jobID matching neither id changes no info, but the job is still posted to
                // listeners.
                if (task.getOriJobId() == jobID) {
                    task.updateDownloadInfo(false, downloadingInfo);
                } else if (task.getAccJobId() == jobID) {
                    task.updateDownloadInfo(true, downloadingInfo);
                }
                postTaskUpdate(task);
            }
        }

        @Override
        public void onStateChanged(final long jobID, final KGDownloadingInfo downloadingInfo, final int error) throws RemoteException {
            if (downloadingInfo == null) {
                return;
            }
            final String uniqueKey = keyByJobId.get(jobID);
            if (TextUtils.isEmpty(uniqueKey)) {
                return;
            }
            DownloadState downloadState = downloadingInfo.getDownloadState2();
            // isOri stays -1 for the original job and becomes 1 for the accompaniment and 0 when
            // neither matches. Both -1 and 1 pass the isOri != 0 test used for cleanup below.
            int isOri = -1;
            if (downloadState == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                QmDownloadJob task = getTask(uniqueKey);
                if (task != null) {
                    if (task.getOriJobId() == jobID) {
                        task.updateDownloadInfo(false, downloadingInfo);
                        task.release();
                        KtvStatistics.reportSuccess(null, false);
                    } else if (task.getAccJobId() == jobID) {
                        isOri = 1;
                        task.updateDownloadInfo(true, downloadingInfo);
                        task.release();
                        KtvStatistics.reportSuccess(null, true);
                    } else {
                        isOri = 0;
                    }
                    // The event value is "qm#", the song id and "#1" for success; the failure
                    // branch sends "#0".
                    EventReporter.onEvent(context, "ktv_accompany_download", "qm#" + task.getSongId() + "#1");
                    KtvLogUtil.debug("QmDownloadManager", "onStateChanged 成功 uniqueKey:" + uniqueKey + " isOri:" + isOri);
                    // Only the jobID mapping is removed; the song job stays in taskByKey, so the
                    // other job of the same song keeps reporting.
                    keyByJobId.remove(jobID);
                    task.release();
                } else {
                    DebugLog.logWithCaller("QmDownloadManager");
                }
            } else {
                // url holds the source URL of whichever job matched and is used only in the report
                // for error 117.
                QMSongUrl url = null;
                final QmDownloadJob task = getTask(uniqueKey);
                if (task != null) {
                    if (task.getOriJobId() == jobID) {
                        task.updateDownloadInfo(false, downloadingInfo);
                        url = task.getOriUrl();
                    } else if (task.getAccJobId() == jobID) {
                        isOri = 1;
                        task.updateDownloadInfo(true, downloadingInfo);
                        url = task.getAccUrl();
                    } else {
                        isOri = 0;
                    }
                    KtvLogUtil.debug("QmDownloadManager", "KGDownloadListener: onStateChanged ：getStateNow= " + downloadingInfo.getDownloadState2() + ", error = " + error + " isOri:" + isOri + " " + task.getDebugInfo());
                    if (error == 117) {
                        // The message joins the local path and the matched URL with '#', with the
                        // text "null" when neither job matched.
                        String msg = downloadingInfo.getLocalPath() + "#" + (url != null ? url.getUrl() : "null");
                        task.release();

                        KtvStatistics.reportUrlError(null, msg);
                    }
                    // Failure reporting depends on the state, not on the error code. The error
                    // code is recorded for every non-success callback at the end of this branch.
                    if (downloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                        EventReporter.onEvent(context, "ktv_accompany_download", "qm#" + task.getSongId() + "#0");
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logWarning("QmDownloadManager",
                                    "onStateChanged--下载失败,jobID:" + jobID + " error:" + error
                                    + " " + task.getDebugInfo());
                        }
                        if (task.getOriJobId() == jobID) {
                            task.release();
                            KtvStatistics.reportFailure(null, false, error);
                        } else if (task.getAccJobId() == jobID) {
                            task.release();
                            KtvStatistics.reportFailure(null, true, error);
                        }

                        // Cleanup runs only for the four listed codes and only when jobID matched
                        // one of the song job's ids. Example: the accompaniment job fails with
                        // 113, isOri is 1, and the accompaniment file path is cleared. The same
                        // failure for an unmatched id, where isOri is 0, skips cleanup.
                        if ((error == 113 || error == 130 || error == 117 || error == 102) && isOri != 0) {
                            // 出错后在后台清理本地缓存文件
                            final int isOriT = isOri;
                            // File checks and deletion run on TaskExecutor instead of on the
                            // callback thread. isOri is copied into a final local so the runnable
                            // can capture it.
                            TaskExecutor.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (error == 117 || error == 102) {
                                            FileManagerFacade.isFileAvailable(jobID);
                                            FileManagerFacade.checkFileSupported(downloadingInfo.getAvailablePath(), 7);
                                        }
                                        task.release();
                                        // isOriT == 1 asks getFilePath for the accompaniment path.
                                        // For -1 it asks for the original path, and the result is
                                        // joined with "tkm" and placed under AppPaths.baseDir.
                                        String path = AppPaths.baseDir + StringUtils2.joinWithDot(getFilePath(null, isOriT == 1), "tkm");
                                        File file = new File(path);
                                        boolean deleted = false;
                                        if (file.exists()) {
                                            deleted = FileUtil.deleteFile(file, 7);
                                        }
                                        KtvLogUtil.debug("QmDownloadManager", "异常处理，isOri:" + isOriT + " deleteSuc:" + deleted + " path:" + path);
                                    } catch (Exception e) {
                                        DebugLog.logException("fatal", e);
                                    }
                                }
                            });
                        }
                    }
                    // Stored for both failed and intermediate states, so the song job keeps the
                    // latest error from either of its jobs.
                    task.setErrorCode(error);
                    task.release();
                }
            }
        }
    }

    /**
     * Builds a new holder on each call from the KTV holder type's id and name. updateFileHolder
     * and the reportHolder call in initFileManager both use it.
     */
    public static FileHolder createFileHolder() {
        FileHolder holder = new FileHolder(
            FileHolderType.FILE_HOLDER_TYPE_KTV.getType(),
            FileHolderType.FILE_HOLDER_TYPE_KTV.getName());
        return holder;
    }

    private QmDownloadJob getTask(String uniqueKey) {
        return taskByKey.get(uniqueKey);
    }

    /**
     * Registration waits for ServiceBridge to fire the keyed listener. The file manager then
     * starts sending KTV-type callbacks to downloadListener, gets AppPaths.baseDir as the task
     * name, and receives the holder report on a background thread.
     */
    private void initFileManager() {
        ServiceBridge.addKeyedListener(
            "@2:@manual:FileManager",
            new Runnable() {
                @Override
                public void run() {
                    FileManagerFacade.startDownload(
                        FileHolderType.FILE_HOLDER_TYPE_KTV.getType(),
                        downloadListener, true);
                    FileManagerFacade.setTaskName(
                        FileHolderType.FILE_HOLDER_TYPE_KTV.getType(),
                        AppPaths.baseDir);
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            FileManagerFacade.reportHolder(
                                1,
                                createFileHolder());
                        }
                    });
                }
            });
    }

    /**
     * The check is case-sensitive and prefix-only. For example, "QM_ACC_12" gives true, while
     * "qm_ori_12" and null give false.
     */
    public static boolean isQmKey(String uniqueKey) {
        return uniqueKey != null && (uniqueKey.startsWith("QM_ORI_") ||
                uniqueKey.startsWith("QM_ACC_"));
    }

    private void notifySongDownloadListeners(QmDownloadJob job) {
        for (IQMSongDownloadListener listener : new ArrayList<>(listeners)) {
            listener.onDownloadProgress(job, job.getState());
        }
    }

    /**
     * Only infos in the downloading or waiting state are captured, so paused or finished jobs are
     * not resumed later. A second loss before reconnecting adds the same ids again, because the
     * list allows duplicates.
     */
    private void onNetworkLost() {
        if (CollectionUtil.isMapEmpty(taskByKey)) {
            return;
        }
        for (Map.Entry<String, QmDownloadJob> entry : taskByKey.entrySet()) {
            if (entry == null) {
                continue;
            }
            QmDownloadJob value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (value.getOriDownloadInfo() != null) {
                DownloadState state = value.getOriDownloadInfo().getDownloadState2();
                if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING ||
                        state == DownloadState.FILE_DOWNLOAD_STATE_WAITING) {
                    // 排除用户手动暂停的任务
                    pendingJobIds.add(value.getOriDownloadInfo().getStartTime());
                }
            }
            if (value.getAccDownloadInfo() != null) {
                DownloadState state = value.getAccDownloadInfo().getDownloadState2();
                if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING ||
                        state == DownloadState.FILE_DOWNLOAD_STATE_WAITING) {
                    // 排除用户手动暂停的任务
                    pendingJobIds.add(value.getAccDownloadInfo().getStartTime());
                }
            }
        }
        // Runs even when nothing was captured, as long as taskByKey is not empty.
        updateFileHolder();
    }

    /**
     * Both guards must pass: an actual Wi-Fi link and at least one captured id. An empty list
     * returns here without calling resumeJobs.
     */
    private void onWifiConnected() {
        if (!NetworkUtils.isWifiConnected(context)) {
            return;
        }
        if (CollectionUtil.isEmpty(pendingJobIds)) {
            return;
        }
        resumeJobs();
    }

    private void postTaskUpdate(final QmDownloadJob job) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifySongDownloadListeners(job);
            }
        });
    }

    /**
     * Ids of zero or below are skipped, but the list is cleared afterwards in every case, so each
     * captured id is handed over at most once per reconnect.
     */
    private void resumeJobs() {
        for (long jobId : pendingJobIds) {
            if (jobId > 0) {
                FileManagerFacade.hasRunningJob(jobId);
            }
        }
        pendingJobIds.clear();
    }

    /**
     * A null listener is ignored, and the contains check keeps a listener from being added twice
     * and notified twice.
     */
    @Override
    public void addDownloadListener(IQMSongDownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeDownloadListener(IQMSongDownloadListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public String getFilePath(@NonNull QmDownloadRequest request, boolean isAcc) {
        throw null;
    }

    /**
     * Removes the KTV holder from the file manager, using a freshly built holder that has the same
     * type and name as the one reported in initFileManager.
     */
    public void updateFileHolder() {
        FileManagerFacade.removeHolder(createFileHolder());
    }
}

/*
 * Receives engine download callbacks for one DownloadTarget and turns them into listener reports.
 * Callbacks whose file key differs from the target's key are ignored. Progress and non-final
 * states are forwarded at once with a mapped status. A SUCCEEDED, FAILED or STOP state is logged,
 * the holder's registerListener call is made, and a DownloadTask2 carrying the target's fields is
 * queued on the TaskExecutor. processTerminalResult, reached through reportTerminalState,
 * post-processes a successful file and sends the final reports.
 */
package com.zaltatro.android.app.file.utils;

import android.os.RemoteException;
import android.text.TextUtils;

import app.download6.DownloadState;
import app.download.manager.FileManagerFacade;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.download.WebDownloadManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;

class EngineDownloadListener extends IDownloadListener.DownloadListenerBase {
    final DownloadUtil.DownloadTarget target;
    final WebDownloadManager.OnProgressListener listener;
    /**
     * Time the download call started; used only for cost values in logs.
     */
    final long startTime;
    final FileHolder holder;

    EngineDownloadListener(DownloadUtil.DownloadTarget target,
                           WebDownloadManager.OnProgressListener listener,
                           long startTime,
                           FileHolder holder) {
        this.target = target;
        this.listener = listener;
        this.startTime = startTime;
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
        // The key filter drops events for any file other than this target's.
        if (info == null || !TextUtils.equals(this.target.key, info.getFileKey())) {
            return;
        }
        // Plain progress events always report status 2, whatever the engine state.
        DownloadUtil.notifyProgress(jobId, info, 2, this.listener);
    }

    @Override
    public void onStateChanged(long jobId, KGDownloadingInfo info, int errorCode) throws RemoteException {
        if (info == null || !TextUtils.equals(this.target.key, info.getFileKey())) {
            return;
        }
        DownloadState state = info.getDownloadState2();
        int status = DownloadUtil.toStatusCode(state);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_download", "onStateChanged, jobID=" + jobId
                    + ", status=" + status + ", state=" + state
                    + ", error=" + errorCode + ", path=" + info.getFilePath() + ", key=" + this.target.key);
        }
        // Waiting and running states are forwarded as progress with status 1 or 2 and nothing else
        // happens.
        if (state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED
                && state != DownloadState.FILE_DOWNLOAD_STATE_FAILED
                && state != DownloadState.FILE_DOWNLOAD_STATE_STOP) {
            DownloadUtil.notifyProgress(jobId, info, status, this.listener);
            return;
        }

        DownloadUtil.logTerminal(
                "engine_terminal_state key:%s jobId:%d state:%s status:%d error:%d download:%d total:%d tempPath:%s cost:%d",
                new Object[]{
                        this.target.key,
                        jobId,
                        String.valueOf(state),
                        status,
                        errorCode,
                        DownloadUtil.sizeToInt(info.getDownloadSize()),
                        DownloadUtil.sizeToInt(info.getFileSize()),
                        DownloadUtil.abbreviatePath(info.getFilePath()),
                        System.currentTimeMillis() - this.startTime
                });
        // 注销临时 listener
        FileManagerFacade.registerListener(this.holder.getStatus(), this);

        // 回调
        TaskExecutor.getInstance().execute(new DownloadTask2(
            status,
            state,
            this.target.downloadPath,
            this.target.saveToAlbum,
            this.target.fileType,
            this.listener,
            this.target.key,
            jobId,
            this.startTime,
            DownloadUtil.sizeToInt(info.getDownloadSize()),
            DownloadUtil.sizeToInt(info.getFileSize())
        ));
    }

    /**
     * Only SUCCEEDED post-processes the file; FAILED and STOP report the mapped 16 with a null
     * path. A success is downgraded to 16 when a cacheDir file not flagged for the album yields an
     * empty path, e.g. a video whose media store save returned an empty string. When a listener is
     * set, onProgress comes before onDownloadFinished.
     */
    private static void processTerminalResult(final int status, final DownloadState state, final String finalPath,
            final boolean isSaveToAlbum, final int fileType,
            final WebDownloadManager.OnProgressListener onProgressListener,
            final String key, final long jobId, final long startTime,
            final int currentSize, final int totalSize) {
        String terminalPath = null;
        int terminalStatus = status;
        if (DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED == state) {
            terminalPath = DownloadUtil.processCompletedFile(finalPath, isSaveToAlbum, fileType, onProgressListener);
            if (finalPath.startsWith(DownloadUtil.cacheDir) && !isSaveToAlbum && StringUtils2.isEmpty(terminalPath)) {
                terminalStatus = 16;
                DownloadUtil.logTerminalInfo("engine_terminal_save_failed key:%s jobId:%d path:%s cost:%d",
                        new Object[]{key, jobId, DownloadUtil.abbreviatePath(finalPath), (System.currentTimeMillis() - startTime)});
            }
        }
        DownloadUtil.logTerminal("engine_terminal_callback key:%s jobId:%d status:%d terminalPath:%s cost:%d",
                new Object[]{key, jobId, terminalStatus, DownloadUtil.abbreviatePath(terminalPath), (System.currentTimeMillis() - startTime)});
        if (onProgressListener != null) {
            onProgressListener.onProgress(jobId, currentSize, totalSize, terminalStatus);
            onProgressListener.onDownloadFinished(jobId, terminalStatus, terminalPath);
        }
    }

    /**
     * Public entry to processTerminalResult with identical arguments.
     */
    public static void reportTerminalState(final int status, final DownloadState state, final String finalPath,
            final boolean isSaveToAlbum, final int fileType,
            final WebDownloadManager.OnProgressListener onProgressListener,
            final String key, final long jobId, final long startTime,
            final int currentSize, final int totalSize) {
        processTerminalResult(status, state, finalPath, isSaveToAlbum, fileType, onProgressListener, key, jobId, startTime, currentSize, totalSize);
    }
}

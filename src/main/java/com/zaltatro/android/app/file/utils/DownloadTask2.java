/*
 * Holds the settings of one download in final fields, so the job can be passed around and run as a
 * Runnable. run hands every field, unchanged, to EngineDownloadListener.reportTerminalState on
 * whichever thread executes the task.
 */
package com.zaltatro.android.app.file.utils;

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.download.WebDownloadManager;

import app.download6.DownloadState;

public final class DownloadTask2 implements Runnable {
    public final int taskId;
    public final int threadCount;
    public final String savePath;
    public final String url;
    public final DownloadState request;
    public final WebDownloadManager.OnProgressListener progressListener;
    public final int retryCount;
    public final long offset;
    public final long length;
    public final int timeout;
    public final boolean overwrite;

    public DownloadTask2(int taskId, DownloadState request, String url, boolean overwrite, int threadCount, WebDownloadManager.OnProgressListener progressListener, String savePath, long offset, long length, int retryCount, int timeout) {
        this.taskId = taskId;
        this.request = request;
        this.url = url;
        this.overwrite = overwrite;
        this.threadCount = threadCount;
        this.progressListener = progressListener;
        this.savePath = savePath;
        this.offset = offset;
        this.length = length;
        this.retryCount = retryCount;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        // Arguments follow the constructor's order. The task does no work of its own beyond this
        // single call.
        EngineDownloadListener.reportTerminalState(this.taskId, this.request, this.url, this.overwrite, this.threadCount, this.progressListener, this.savePath, this.offset, this.length, this.retryCount, this.timeout);
    }
}

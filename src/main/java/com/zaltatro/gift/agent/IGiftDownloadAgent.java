package com.zaltatro.gift.agent;

import android.content.Context;

import app.request.RequestTask;

/**
 * Contract for gift downloads. Each call to download pairs a RequestTask with its own listener, so
 * callbacks go to whoever queued that task.
 */
public interface IGiftDownloadAgent {

    /**
     * 添加下载任务
     *
     * @param task     RequestTask
     * @param listener 下载回调
     */
    void download(RequestTask task, DownloadListener listener);

    void pause();


    void stopDownload(RequestTask task, int retryCount);

    void clearAllTask();

    void stopDownload();

    String getBigGiftTmpZipFolder();

    /**
     * 初始化下载器
     */
    void initDownloader(Context context);


    /**
     * Every callback receives the task, so one listener can serve several concurrent downloads and
     * still tell them apart.
     */
    interface DownloadListener {
        /**
         * 正在下载回调
         *
         * @param task     RequestTask
         * @param progress 进度
         * @param length   总长度
         */
        void onProgress(RequestTask task, long progress, long length);

        /**
         * 下载失败回调
         *
         * @param task RequestTask
         */
        void onError(RequestTask task);

        /**
         * 下载完成回调
         *
         * @param task RequestTask
         */
        void onComplete(RequestTask task);

        /**
         * 任务开始下载
         *
         * @param task RequestTask
         */
        void onStart(RequestTask task);

        /**
         * 下载暂停回调
         *
         * @param task RequestTask
         */
        void onStop(RequestTask task);
    }


}

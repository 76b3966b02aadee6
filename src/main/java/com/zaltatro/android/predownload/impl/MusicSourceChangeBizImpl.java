/*
 * Handles pre-downloads of business type music_change by delegating to a lazily created
 * PreDownloadTask, which is given the manager callback. checkHasDownloaded asks PreDownloadTask
 * whether the file for the item's mixId, hash and quality already exists, and answers false for
 * any other type.
 */
package com.zaltatro.android.predownload.impl;

import com.zaltatro.android.predownload.entity.PreDownloadInfo;
import com.zaltatro.common.moduleplugin.ModulePluginSupport;

import app.predownload2.PreDownloadTask;

/**
 * The data value is the key that PreDownloadManager passes to its plugin controller as busType.
 */
@ModulePluginSupport(moduleName = PreDownloadBizImpl.PRE_DOWNLOAD_BIZ_IMPL, data = "music_change")
public class MusicSourceChangeBizImpl extends PreDownloadBizImpl {

    PreDownloadTask musicCacheDownloader;

    @Override
    public boolean checkHasDownloaded(PreDownloadInfo info) {
        if ("music_change".equals(info.busType)) {
            return PreDownloadTask.hasDownloadedFile(info.ext_music_mixId, info.ext_hash, info.ext_music_quality);
        }
        return false;
    }

    @Override
    public void init() {
        // Created once; the callback must already be set, since getBizImpl calls
        // setPreDownloadManagerCallBack before init.
        if (musicCacheDownloader == null) {
            musicCacheDownloader = new PreDownloadTask(mPreDownloadManagerCallBack);
        }
    }

    @Override
    public int startPreDownloadInner(PreDownloadInfo info) {
        log("[start] music start-download");
        //执行预下载
        int taskId = musicCacheDownloader.doPreDownload(info);
        // A task id of 0 or less is returned as is, and the base class treats it as a failed
        // start.
        if (taskId <= 0) {
            log("[start] task add fail");
        }
        return taskId;
    }
}

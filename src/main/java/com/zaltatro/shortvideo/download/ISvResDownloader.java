package com.zaltatro.shortvideo.download;

import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvDownloadStateCallback;

import java.util.List;

/** Downloads a list of targets, one ISvJob each, and relays their progress to one callback. */
public interface ISvResDownloader<T> {

    void startDownload(List<T> list);

    void stopDownload(T target);

    void stopDownloadAll();

    void onProcess(String key, int progress);

    void onStateChange(String key, int state, String path, int error);

    void setCallback(ISvDownloadStateCallback<T> callback);

    ISvDownloadStateCallback<T> getCallback(ISvDownloadStateCallback<T> callback);

    void release();
}

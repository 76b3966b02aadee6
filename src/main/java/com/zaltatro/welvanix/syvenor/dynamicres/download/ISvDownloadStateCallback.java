/*
 * Receives per-target progress and state reports from a downloader, plus one signal when its job
 * map becomes empty.
 */
package com.zaltatro.welvanix.syvenor.dynamicres.download;

public interface ISvDownloadStateCallback<T> {
    void onProcess(T target, int process);

    void onStateChange(T target, int state, String localPath, int resultCode);

    void onAllSuccess();
}

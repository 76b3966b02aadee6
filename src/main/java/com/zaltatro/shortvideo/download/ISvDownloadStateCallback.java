package com.zaltatro.shortvideo.download;

/** Progress and state of a downloader's jobs, reported per target. */
public interface ISvDownloadStateCallback<T> {

    void onProcess(T target, int process);

    /** state is the DownloadState ordinal (5 = finished); localPath carries the job's extension. */
    void onStateChange(T target, int state, String localPath, int resultCode);

    /** No job is left running. */
    void onAllSuccess();
}

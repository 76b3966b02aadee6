/*
 * A single download unit keyed by getJobKey; onDownloadSuccess gets the finished file path and a
 * runnable to run once handling is done.
 */
package com.zaltatro.welvanix.syvenor.dynamicres.download;

public interface ISvJob<T> {
    void start();

    T getJobTarget();

    String getJobKey();

    String getJobUrl();

    void onProcess(int process);

    void onDownloadSuccess(String pathForSuccess, Runnable runnable);
}

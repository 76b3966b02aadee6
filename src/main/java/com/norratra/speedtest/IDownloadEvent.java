/*
 * Receives a download's errors as a URL with an integer code, and its progress as a URL with a
 * long value.
 */
package com.norratra.speedtest;

public interface IDownloadEvent {
    void onError(String url, int code);

    void onProgress(String url, long value);
}

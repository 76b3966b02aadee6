/*
 * Starts downloading a URL into a file path, reports through the given event listener, and returns
 * an int.
 */
package com.norratra.speedtest;

public interface IDownloadService {
    int startDownload(String url, String filePath, IDownloadEvent downloadEvent);
}

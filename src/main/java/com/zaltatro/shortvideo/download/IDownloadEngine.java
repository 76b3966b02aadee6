package com.zaltatro.shortvideo.download;

/** Downloads one url to destPath for ImageDownloader, reporting through the callback. */
public interface IDownloadEngine {

    void downloadFile(String url, String destPath, ImageDownloader.ImageDownloadCallback callback);
}

package com.zaltatro.svplayer.api;

/** The player's downloader: hands out a handler per file and stops a file's local proxy. */
public interface IDownloadCore {
    IDownloadHandler createProxy(IDownloadFile file);

    IDownloadHandler mapLocalMVProxy(IDownloadFile file);

    void stopProxy(String path);
}

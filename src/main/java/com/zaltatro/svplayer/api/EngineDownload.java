package com.zaltatro.svplayer.api;

/** Holds the downloader the player's engine hands its files to (set once at SDK start). */
public class EngineDownload {

    private static volatile IDownloadCore downloadCore;

    public static void setDownloadCore(IDownloadCore core) {
        downloadCore = core;
    }

    public static IDownloadCore getDownloadCore() {
        return downloadCore;
    }
}

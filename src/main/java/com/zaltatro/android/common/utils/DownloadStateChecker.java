package com.zaltatro.android.common.utils;

/**
 * Download state of a song as the web page sees it.
 */
public class DownloadStateChecker {

    /**
     * A song counts as downloaded when its file is on the device or it is held in the cache, so a
     * cached song reports downloaded too.
     */
    public static boolean isDownloaded(boolean fileDownloaded, boolean cached) {
        return fileDownloaded || cached;
    }
}

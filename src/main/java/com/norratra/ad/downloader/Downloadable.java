package com.norratra.ad.downloader;

/**
 * One download thread task of the ad download engine (the range tasks DownloadTask2 and its
 * Full/Partial/Single subclasses): run() fetches its byte range, pause() and cancel() ask it to
 * stop between chunks.
 */
public interface Downloadable extends Runnable {
    void pause();

    void cancel();

    boolean isDownloading();

    boolean isComplete();

    /**
     * The owner of the range tasks of one resource (the engine's DownloadTask3): it hears the
     * progress and the end of every range.
     */
    interface DownloadCallback {
        /** downloaded = bytes of the whole resource fetched so far, total = its length. */
        void onDownloadProgress(long downloaded, long total);

        /** A partial range finished; end = its last byte index. */
        void onPartialComplete(long end);

        void onComplete();
    }
}

package com.zaltatro.android.voicehelper.api;

import java.io.File;

/**
 * Progress of one file download (DownloadUtil / network Utils write the body to disk): start,
 * percentage, the finished file, or failure. Start and progress are optional to handle.
 */
public interface DownloadListener {

    default void onStart() {
    }

    /** Percentage 0..100 of the known size. */
    default void onProgress(int progress) {
    }

    void onSuccess(File file);

    void onFailed();
}

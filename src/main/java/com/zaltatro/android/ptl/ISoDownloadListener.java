package com.zaltatro.android.ptl;

/**
 * Result of loading (from the local cache) or downloading a native library / model package.
 */
public interface ISoDownloadListener {
    /** The package is ready in downloadDir. */
    void onDownloadSuccess(String downloadDir);

    /** Nothing is ready; the code tells why (0 a run is already in progress, 1 load/download failed). */
    void onDownloadFailed(int code);
}

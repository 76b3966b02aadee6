package net.jaltador.small.util;

import com.zaltatro.common.filemanager.KGDownloadJob;

/**
 * Download of a plugin or its patch (PluginDownloader, GetPluginOriginalApk): what the listener of
 * one download hears.
 */
public final class PatchInfo {
    private PatchInfo() {
    }

    public interface DownloadLinstener {
        /** The download job was made. */
        void onStart(KGDownloadJob kgDownloadJob);

        void onProgress(long downloadSize, long fileSize);

        void onStop();

        void onComplete();

        /** The download failed: a message, an error code and the step it failed at. */
        void onError(String message, int errorCode, int position);
    }
}

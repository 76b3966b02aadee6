// Stand-in for the short-video player SDK's P2P video cache (com.zaltatro.svplayer.api, these members not in the tree and not served by any registry).
// SvElriTor: keeps the app's callback; no P2P cache engine runs here, so the download events the app reports
// (connected, downloading, waiting, succeeded, failed) have no receiver and are dropped.
package com.zaltatro.svplayer.api;

public final class SvElriTor {
    private static volatile IVideoCacheSdkCallback callback;

    private SvElriTor() {
    }

    public static void setElriTorCallback(IVideoCacheSdkCallback sdkCallback) {
        callback = sdkCallback;
    }

    public static void onP2PConnected(long startTime, String fileKey, long fileSize, long downloadSize, long pieceStart, long pieceEnd) {
    }

    public static void onP2PDowning(long startTime, String fileKey, long fileSize, long downloadSize, long pieceStart, long pieceEnd) {
    }

    public static void onP2PWatting(long startTime, String fileKey, long fileSize, long downloadSize, String availablePath) {
    }

    public static void onP2PSucceeded(long startTime, String fileKey, long fileSize, String availablePath) {
    }

    public static void onP2PFailed(long startTime, String fileKey, long fileSize, long downloadSize, String availablePath, int errorCode) {
    }
}

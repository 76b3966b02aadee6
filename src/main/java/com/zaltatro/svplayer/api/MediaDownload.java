package com.zaltatro.svplayer.api;

import android.content.Context;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.svplayer.entity.VideoCacheCDNParam;
import com.zaltatro.svplayer.entity.VideoCacheLimitParam;
import com.zaltatro.svplayer.videocache.CacheProxy;
import com.zaltatro.svplayer.videocache.proxy.ISVProxyCallback;

/**
 * Entry of the short-video player's media download/cache. So far only the cache directory is here:
 * the app's video cache directory (GlobalEnv.VIDEO_CACHE_DIR, the one the cache cleaner empties).
 * The proxy and cache-setting members its other callers use are still to be added.
 */
public class MediaDownload {

    public static String getVideoCacheDir(Context context) {
        return GlobalEnv.VIDEO_CACHE_DIR;
    }

    private static final CacheProxy PROXY = new CacheProxy();

    /** The video cache's local proxy. */
    public static CacheProxy getProxy() {
        return PROXY;
    }

    /**
     * The address the player opens for the source (path, with its content hash): the cache proxy's
     * address for it when the proxy offers one, else the source path itself (played directly).
     */
    public static String getProxyPath(String sourcePath, String hash) {
        String proxyUrl = PROXY.getProxyUrl(sourcePath);
        return proxyUrl != null ? proxyUrl : sourcePath;
    }

    /**
     * Path of the finished download of the source behind the given (proxy) address, or null while
     * none is finished. The cache proxy holds nothing cached (see CacheProxy), so there is none.
     */
    public static String getDownloadFinishFilePath(String url) {
        return null;
    }

    private static volatile INetFlowStatisticListener netFlowStatisticListener;

    /** The listener the download's traffic statistics go to; a later call replaces it. */
    public static void setNetFlowStatisticListener(INetFlowStatisticListener listener) {
        netFlowStatisticListener = listener;
    }

    private static volatile ISVProxyCallback proxyCallback;

    /** The callback the cache's proxy asks for the carrier proxy and reports connections to; a later call replaces it. */
    public static void setProxyCallback(ISVProxyCallback callback) {
        proxyCallback = callback;
    }

    // Cache settings the SDK passes at start (SVPlayerSdk); kept for the cache.
    private static volatile long maxCacheSize;
    private static volatile int downloadBlockSizeMB;
    private static volatile long minVideoCacheDurationMs;
    private static volatile boolean p2pBreakPointDownEnabled;
    private static volatile long p2pPreCreateDurationMs;
    private static volatile boolean offlineSeekCacheEnabled;
    private static volatile VideoCacheCDNParam cdnAdvanceCacheParams;
    private static volatile VideoCacheLimitParam cacheSpeedLimit;

    /** The cache's size limit in bytes. */
    public static void setMaxCacheSize(long bytes) {
        maxCacheSize = bytes;
    }

    public static void setDownloadBlockSizeMB(int sizeMB) {
        downloadBlockSizeMB = sizeMB;
    }

    public static void setMinVideoCacheDurationMs(long durationMs) {
        minVideoCacheDurationMs = durationMs;
    }

    public static void setEnableP2PBreakPointDown(boolean enabled, long preCreateDurationMs) {
        p2pBreakPointDownEnabled = enabled;
        p2pPreCreateDurationMs = preCreateDurationMs;
    }

    public static void setEnableOfflineSeekCache(boolean enabled) {
        offlineSeekCacheEnabled = enabled;
    }

    public static void setCDNAdvanceCacheParams(VideoCacheCDNParam params) {
        cdnAdvanceCacheParams = params;
    }

    public static void setCacheSpeedLimit(VideoCacheLimitParam limit) {
        cacheSpeedLimit = limit;
    }

    // Carrier free-flow proxy the downloads go through (SvFreeFlowUtil); null host: direct.
    private static volatile String freeFlowHost;
    private static volatile int freeFlowPort;

    /** Routes the media downloads through the carrier's free-flow proxy at host:port. */
    public static void setFreeFlow(String host, int port) {
        freeFlowHost = host;
        freeFlowPort = port;
    }

    /** Stops routing the media downloads through the free-flow proxy. */
    public static void disableFreeFlow() {
        freeFlowHost = null;
        freeFlowPort = 0;
    }
}

/*
 * Starts short-video downloads by hash through a lazily built, shared SvP2POfURLFactory.
 * downloadByHash gets a fresh SvP2POfURL from obtainUrl and returns -1 when P2P is unavailable or
 * the hash is empty. Otherwise it passes the URL, hash and cache path to downloadSingle and
 * returns that job id. The two factories live in static fields, one per queue, and a response
 * callback reaches a factory only in the call that first creates it.
 */
package com.zaltatro.framework.svplayer.p2p;

import android.text.TextUtils;

import app.download.manager.FileManagerFacade;
import app.elritor.NullSafeStrings;

import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;

public class SvP2PHelper extends NullSafeStrings {
    private static volatile SvP2POfURLFactory normalFactory;
    private static volatile SvP2POfURLFactory cacheFactory;
    /**
     * Shared by both factories; its priority of 100 is what SvP2POfURLFactory.isAllowed passes to
     * FloatSwitchHelper.isFloatEnabled.
     */
    private static SvP2POfURLFactory.IP2PPicker defaultPicker = new SvP2POfURLFactory.IP2PPicker() {
        @Override
        public int getPriority() {
            return 100;
        }
    };

    public static long downloadByHash(
            String url,
            String hash,
            File cachedFile,
            IDownloadListener.DownloadListenerBase responseCallback,
            boolean cacheMemoryOnly
    ) {
        // Passing false always selects the normal queue, so cacheFactory is never built from here.
        SvP2POfURL factory = obtainUrl(false, responseCallback);

        if (!factory.isP2PAvailable()) {
            return -1;
        }

        if (TextUtils.isEmpty(hash)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(SvP2PHelper.class.getSimpleName(), "can't parse hash from shortvideo url: " + url);

            }
            return -1;
        }

        // Starts a p2p-only download without CDN priority. The empty extName makes SvP2POfURL
        // derive the extension from the URL path, and the result is a job id or -1.
        long downHashTaskId = factory.downloadSingle(url, hash, false, true, cachedFile.getPath(), "",
                "",cacheMemoryOnly);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(SvP2PHelper.class.getSimpleName(), "down hash: " + hash + " result:" + downHashTaskId + " url:" + url);
        }
        return downHashTaskId;
    }

    /**
     * getInstance returns the per-queue singleton; the concurrency limit is pushed to the facade,
     * and setPicker keeps only the first picker it is ever given.
     */
    private static SvP2POfURLFactory createFactory(
            String threadPriority, int maxConcurrent, SvP2POfURLFactory.IP2PPicker picker, IDownloadListener.DownloadListenerBase responseCallback) {

        SvP2POfURLFactory factory = SvP2POfURLFactory.getInstance(threadPriority, responseCallback);
        factory.setMaxConcurrent(maxConcurrent);
        factory.setPicker(picker);
        return factory;

    }

    private static SvP2POfURL obtainUrl(boolean isWatermarkVideo,
                                        IDownloadListener.DownloadListenerBase responseCallback) {
        if (!isWatermarkVideo) {
            if (normalFactory == null) {
                normalFactory = createFactory("ShortVideo-Queue",
                        2,      // 更新最大Queue线程为2.
                        defaultPicker,
                        responseCallback);
            }
        } else if (cacheFactory == null) {
            cacheFactory = createFactory("ShortVideoCache-Queue",
                    1,                  // 更新最大Queue线程为1.
                    defaultPicker,
                    responseCallback
            );
        }
        // Each call builds a new SvP2POfURL with materialId "ShortVideo", with the chosen factory
        // as its picker.
        return (isWatermarkVideo ? cacheFactory : normalFactory).newUrl("ShortVideo");
    }

    public static boolean isTaskDone(long taskId) {
        return FileManagerFacade.stopDownload(taskId);
    }
}

/*
 * Restarts file precaching when the play queue changes, so the cached file follows the new next
 * track. isPrecacheEnabled decides once per process from a sampled config rate, and always says
 * yes in debug builds. When enabled, onQueueChanged compares the next media with the media being
 * precached; if their hashes differ it clears download jobs, starts a new precache and reports a
 * trace event.
 */
package com.zaltatro.framework.service.util;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.download.manager.FileManagerFacade;
import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class RecentConfig {

    /**
     * Sampling result cached after the first call; null means not yet drawn, so the sample is
     * taken once per process.
     */
    private static Boolean precacheEnabled;

    public static boolean isPrecacheEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 336008176866848L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        if (AppState.debugBuild) {
            return true;
        }

        if (precacheEnabled == null) {
            // Uses a rate of 0 when the config key is missing.
            precacheEnabled = SampleUtils.pickSample(ConfigManager2.getInstance().getInt(CommonConfigKeys.MUSIC_PRE_CACHE_WHEN_QUEUE_CHANGE_PICK_RATE, 0));
        }
        return precacheEnabled;
    }

    // 队列中的歌曲变化, 做文件缓存
    public static void onQueueChanged(KGPlayerManager kgPlayerManager, KGTalleRel precacheMedia) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(kgPlayerManager, precacheMedia, null, 336012471834145L).isSupported) {
            return;
        }
        if (!isPrecacheEnabled()) {
            return;
        }

        // The downloading list serves only the debug log line and the task count in the trace.
        List<KGDownloadingInfo> downloadingInfos = FileManagerFacade.getDownloadingInfosByHolder(FileHolderFactory.cacheHolder);
        StringBuilder sb = new StringBuilder();
        if (downloadingInfos != null) {
            for (KGDownloadingInfo info : downloadingInfos) {
                sb.append(info.getFileId()).append(" - ").append(info.getFileHash()).append("\r\n");
            }
        }

        KGTalleRel nextWrapper = kgPlayerManager.getNextMedia();

        DebugLog.logDebugPair("rcl_cache", "QUEUE_CHANGED -> getNextMedia():" + (nextWrapper != null ? nextWrapper.getSongDisplayName() : "none") +
                " precacheMedia:" + (precacheMedia != null ? precacheMedia.getSongDisplayName() : "none") + " downloading:" + sb);
        // Nothing happens when either media is null or both hashes are equal.
        if (nextWrapper != null && precacheMedia != null && !TextUtils.equals(nextWrapper.getHashValue2(), precacheMedia.getHashValue2())) {
            // Counted before the jobs are cleared, so the trace records how many downloads were
            // cancelled.
            int taskSize = downloadingInfos != null ? downloadingInfos.size() : 0;
            // All jobs are cleared, not only those of the cache holder, and the holder is removed
            // before a new precache starts.
            FileManagerFacade.clearAllJobs();
            FileManagerFacade.removeHolder(FileHolderFactory.cacheHolder);

            DebugLog.logDebugPair("rcl_cache", "QUEUE_CHANGED -> stop currentcache will start:" + nextWrapper.getSongDisplayName() + ":" + nextWrapper.getHashValue2());
            kgPlayerManager.startPreCache(true, 2000);

            KGTalleRel currentWrapper = kgPlayerManager.getCurrentMedia();
            // Trace holds the next, precached and current hashes, whether the current media is
            // cached, the cancelled task count and the three sources.
            FunctionTraceTask task = new FunctionTraceTask(EasyTraceKeys.preCacheTrace).setIvar1("music_pre_cache_when_queue_changed")
                    .setIvar2(String.valueOf(nextWrapper.getHashValue2()))
                    .setIvar3(String.valueOf(precacheMedia.getHashValue2()))
                    .setIvar4(currentWrapper != null ? String.valueOf(currentWrapper.getHashValue2()) : "null")
                    .setIvar5(String.valueOf(kgPlayerManager.isCurrentMediaCached()))
                    .setIvar6(String.valueOf(taskSize))
                    .setFo(currentWrapper != null ? String.valueOf(currentWrapper.getSource()) : "null")
                    .setFs(nextWrapper.getSource())
                    .setFt(precacheMedia.getSource());
            EasyTraceReporter.reportDefault(task);
        }
    }
}

package com.zaltatro.framework.service;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlayPrefs;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.effect4.KGCoreEffectController;
import app.download.manager.FileManagerFacade;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;
import app.audio.precache.NetPlayCacheManager;
import precheck.PreCacheChecker;
import switches.FeatureSwitches;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private int nextCacheCount;
    private boolean fromCache;
    private boolean bufferingPaused = false;
    private long cacheStartTime;
    public final int state_idle;
    public final int bufferSize;
    private ArrayList<KGTalleRel> mKGMusicWrappers;
    public final int state_buffering;
    public final int stateIdle;
    public final int statePreparing;
    public final int stateStopped;
    public final int state_buffering2;
    public final int MODE_REPEAT_SINGLE;
    private final AtomicLong positionCounter;
    public boolean autoNext;
    private final Object listenerLock;
    private boolean hasCloudSync;
    private Context context;
    public InstructionScheduler workScheduler;
    private PlayStream kgPlayer2;

    @Deprecated
    protected IPlayStateListener playStateListener;

    /**
     * 预缓存播放队列中后面的歌曲
     */
    public void strategyCache() {
        // When switches4 is set and the proxy reports the call as supported, the proxy's outcome
        // replaces this method's body. The same guard opens every method here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344778500215842L).isSupported) {
            return;
        }
        // Pre-caching runs only when the queue is non-empty, the max pre-cache count is non-zero,
        // the network is available and the checker is not blocking.
        if (getQueueSize() > 0 && PlayerCacheUtil.getMaxPreCacheCount() != 0 && NetworkUtils.isNetworkAvailable(context)
                && !PreCacheChecker.getInstance().isBlocked()) {
            if (WelbeRexComUtils.isFollowListening()
                    && (3 == getPlayMode() || !FeatureSwitches.INSTANCE.isEnabled("followPreTracker"))) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "startPreTracker return followPreTracker");
                }
                return;
            }
            // A count below the finish count returns without advancing. This holds the next song
            // back until the earlier pre-cache has caught up.
            if (nextCacheCount < PlayerCacheUtil.getPreCacheFinishCount()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("KGPlayerManager", "startPreTracker return \u9884\u7f13\u5b58 not finish " + nextCacheCount);
                }
                return;
            }
            // The counter is advanced before the lookup, so the nth next song is picked. The count
            // stays advanced even when the position below turns out to be invalid.
            nextCacheCount = nextCacheCount + 1;
            int songPos = playQueue.getNextPosition(nextCacheCount);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logFormat("KGPlayerManager", "startPreTracker songPos:%s, mNextCacheCount:%s", songPos, nextCacheCount);
            }
            // The position must lie inside the queue, and no more than the max pre-cache count of
            // songs are attempted.
            if (songPos >= 0 && songPos <= getQueueSize() - 1 && nextCacheCount <= PlayerCacheUtil.getMaxPreCacheCount()) {
                KGTalleRel wrapper = playQueue.getSong(songPos);
                // The song that is already current is never pre-cached. A null current media lets
                // any song through.
                if (wrapper != null
                        && (getCurrentMedia() == null || !TextUtils.equals(wrapper.getUniqueKey(), getCurrentMedia().getUniqueKey()))) {
                    AudioQuality quality = SEBusinessMakeFileStrategy.getInstance().getMakeFileQuality(wrapper);
                    // A QUALITY_NONE result means this song needs no file. The check is
                    // rescheduled so the following song can be tried.
                    if (quality == AudioQuality.QUALITY_NONE) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager",
                                    "startPreTracker \u9b54\u6cd5\u7b49\u7279\u6b8a\u4e1a\u52a1\u4e0d\u9700\u8981 return songName: "
                                    + wrapper.getSongName());
                        }
                        scheduleCacheCheck();
                        return;
                    }
                    // A non-null quality is recorded on the song. A null quality instead forces a
                    // file to be made.
                    if (quality != null) {
                        SEBusinessMakeFileStrategy.getInstance().setMakeFileQuality(wrapper, quality);
                    } else {
                        wrapper.setForceMakeKGFile(true);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "startPreTracker forceMakeKGFile songName: " + wrapper.getSongName());
                        }
                    }
                    // A song that is already pre-tracked at this file id and quality is skipped,
                    // and the check moves on.
                    if (NetPlayCacheManager.getInstance(context).isPreTrackerSong(wrapper.getFileId(), wrapper.getQuality())) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager",
                                    "isPreTrackerSong startPreTracker return1 songName: " + wrapper.getSongName());
                        }
                        scheduleCacheCheck();
                        return;
                    }
                    boolean shouldCache = needCache(wrapper);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGPlayerManager",
                                "startPreTracker song:" + wrapper.getSongName() + " needCache=" + shouldCache + " quality=" + wrapper.getQuality()
                                + " fileId=" + wrapper.getFileId() + " hash=" + wrapper.getHash() + " songType=" + wrapper.getSongType()
                                + " filekey=" + wrapper.getFileKey() + ", getListenBufferPercent: " + kgPlayer2.getListenBufferPercent());
                    }
                    int trackQuality = wrapper.getQuality();
                    if (shouldCache) {
                        // Tracker info is updated before startPreTracker so that the pre-tracker
                        // sees it.
                        updateMediaTrackerInfo(wrapper, true);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logFormat("KGPlayerManager",
                                    "startPreTracker songName:%s, quality:%s, mNextCacheCount:%s, isNeedTrackerMusicNext\uff1a%s",
                                    wrapper.getSongName(), trackQuality, nextCacheCount,
                                    nextCacheCount < PlayerCacheUtil.getMaxPreCacheCount());
                        }
                        NetPlayCacheManager.getInstance(context).startPreTracker(wrapper, trackQuality);
                    } else if (nextCacheCount < PlayerCacheUtil.getMaxPreCacheCount()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGPlayerManager", "startPreTracker finally songName:" + wrapper.getSongName());
                        }
                        scheduleCacheCheck();
                    }
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "not startPreTracker is currentSong return songName: " + wrapper.getSongName());
                }
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "startPreTracker return invalid songPos: " + songPos + ", mNextCacheCount: " + nextCacheCount);
            }
        }
    }

    public boolean canPlayLocal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345697623231008L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (listenerLock == null) {
            return PlayPrefs.isPriribexPlaying();
        }
        // The flag is read under listenerLock whenever that lock exists.
        synchronized (listenerLock) {
            return PlayPrefs.isPriribexPlaying();
        }
    }

    public int getFlashLightMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345126392571939L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return FlashLightAndDjManager.getInstance().getLightColor();
    }

    public void setPaused(boolean paused) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(paused, this, 345040493224487L).isSupported) {
            return;
        }
        this.fromCache = paused;
    }


    public void addWrappers(KGTalleRel[] toAdd, boolean end, boolean bool) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(toAdd, end, bool, this, 343245196868133L).isSupported) {
            return;
        }
        // Batches are collected across calls until one arrives with end set to true.
        if (mKGMusicWrappers == null)
            mKGMusicWrappers = new ArrayList<KGTalleRel>(0);
        try {
            // A null or failing batch is reported and skipped. A later call with end set still
            // flushes what was collected.
            mKGMusicWrappers.addAll(Arrays.asList(toAdd));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (end) {
            KGTalleRel[] wrappers = new KGTalleRel[mKGMusicWrappers.size()];
            wrappers = mKGMusicWrappers.toArray(wrappers);
            addToQueue(wrappers, bool);
            // The buffer is cleared after the flush, so the next call starts a new batch.
            mKGMusicWrappers = null;
        }
    }


    // 取消预缓存
    public void stopPreCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344761320346150L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "stopPreCache send msg MSG_START_CACHE_NEXT_SONG: ");
        }
        workScheduler.removeInstructions(3);
        FileManagerFacade.removeHolder(FileHolderFactory.cacheHolder);
    }

    public void setEffectParams2(int what, int arg1, int arg2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(what, arg1, arg2, this, 345285306364448L).isSupported) {
            return;
        }
        // Outside the core player the call is ignored. The cast assumes the core player's effect
        // controller.
        if (isUsingCorePlayer()) {
            KGCoreEffectController controller = (KGCoreEffectController) getEffectController();
            controller.setSpeakerDefine(what, arg1, arg2);
        }
    }

    public static class NonRepeatRandom {
        public int lastIndex;
        public SecureRandom random = new SecureRandom();

        public int nextDifferentRandom(int max) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(max, this, 357568913013796L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // A non-positive max returns 0 without touching lastIndex. Calling nextInt with a max
            // of 0 or less would throw.
            if (max <= 0) {
                return 0;
            }

            int newIndex = 0;
            do {
                newIndex = random.nextInt(max);
            } while (newIndex == lastIndex && max > 1);

            lastIndex = newIndex;
            return newIndex;
        }
    }

    private static class ReloadTimer {
        /**
         * 单位为毫秒
         */
        private volatile long startTime;
        private volatile long lastLogTime;
        private volatile int statusCode;
        private String extraInfo;
        private List<Pair<String, Long>> logEntries = new ArrayList<Pair<String, Long>>();

        private boolean enabled = false;
        private long totalCost;

        private long now() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 326030967689253L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return SystemClock.elapsedRealtime();
        }

        private void reportTimings(long endTime) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(endTime, this, 326035262656550L).isSupported) {
                return;
            }
            // The loop works on a snapshot copy, so entries added while the string is built are
            // not included.
            List<Pair<String, Long>> entries = new ArrayList<Pair<String, Long>>(logEntries);

            long totalTime = endTime - startTime;

            StringBuilder sb = new StringBuilder();
            sb.append("t=");
            sb.append(totalTime);

            // The first stage is measured from startTime and each later stage from the previous
            // entry. This relies on entries being appended in time order by addLog.
            long prev = startTime;
            for (Pair<String, Long> entry : entries) {
                long timestamp = entry.second;
                sb.append(',');
                sb.append(entry.first);
                sb.append('=');
                long stageTime = timestamp - prev;
                sb.append(stageTime);
                // totalCost sums the stage lengths, so it equals the last entry's time minus
                // startTime. It differs from totalTime only by the gap between the final "e" entry
                // and endTime. It is cleared only by resetData.
                totalCost += stageTime;
                prev = timestamp;
            }

            sb.append(',');
            sb.append(extraInfo);

            PlayerLogger.logSimple("KGPlayerManager", "testTotal: " + totalCost + ", total: " + totalTime + ",info:" + sb);

            // The status code packs group*10+level, so base/10 is 1 only for group 1 with a level
            // of 0 to 9. Only then is a duration bucket added in thousands. For example, status 13
            // with totalTime 1200 ms passes 1000 and reports 4013.
            int base = statusCode;
            int factor = base / 10;
            if (factor == 1) {
                // Each bound is strict, so exactly 200 ms adds nothing and exactly 30000 ms adds
                // 7000.
                if (totalTime > 30000) {
                    base += 8000;
                } else if (totalTime > 10000) {
                    base += 7000;
                } else if (totalTime > 5000) {
                    base += 6000;
                } else if (totalTime > 3000) {
                    base += 5000;
                } else if (totalTime > 1000) {
                    base += 4000;
                } else if (totalTime > 500) {
                    base += 3000;
                } else if (totalTime > 300) {
                    base += 2000;
                } else if (totalTime > 200) {
                    base += 1000;
                } else {
                    base += 0;
                }
            }
            ERM.getInstance().report(11980491, base, sb.toString());
        }

        private void resetData() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326039557623847L).isSupported) {
                return;
            }
            startTime = -1;
            statusCode = 0;
            extraInfo = null;
            totalCost = 0L;
            logEntries.clear();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PrepareMonitor", "reset data");
            }
        }

        public void addLog(String eventTag) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(eventTag, this, 326026672721956L).isSupported) {
                return;
            }
            // All timing methods are no-ops unless enabled is true.
            if (enabled) {
                long timestamp = now();
                DebugLog.logDebugPair("KGPlayerManager", "PrepareMonitor log: " + eventTag + ",interval:" + (timestamp - lastLogTime) + ",total: " + (timestamp - startTime));
                logEntries.add(new Pair<String, Long>(eventTag, timestamp));
                lastLogTime = timestamp;
            }
        }

        public void finishReport() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326013787820065L).isSupported) {
                return;
            }
            if (enabled) {
                // The "e" entry is added before endTime is taken, so the final stage appears in
                // the report.
                addLog("e");
                try {
                    long endTime = now();
                    reportTimings(endTime);
                    // Data is reset only after a successful report. If reporting throws, the
                    // collected entries and start time are kept.
                    resetData();
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    PlayerLogger.logPlayerEvent("KGPlayerManager", "report Exception:" + e.getLocalizedMessage());
                }
            }
        }

        public void markLoaded() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326009492852768L).isSupported) {
                return;
            }
            if (enabled) {
                // 尚未开始计时或已有记录时，重新开始计时
                if (logEntries.size() > 0 || startTime <= 0) {
                    markStart();
                }
                addLog("load");
            }
        }

        public void markStart() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326005197884967L).isSupported) {
                return;
            }
            if (enabled) {
                // This entry is logged against the old start time and then wiped by resetData. It
                // only shows in the debug output, never in the report.
                addLog("start");
                resetData();
                startTime = now();
            }
        }

        public void setStatus(int group, int level) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(group, level, this, 326018082787362L).isSupported) {
                return;
            }
            // This encoding only decodes correctly when level is 0 to 9. For example, (1, 12)
            // gives 22, which reads back as group 2.
            statusCode = group * 10 + level;
        }

        public void setInfo(String info) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 326022377754659L).isSupported) {
                return;
            }
            extraInfo = info;
        }
    }

    private static class LoadInfoHelper {
        private volatile LoadInfo2 reporter;
        private volatile boolean failureReported;

        public void reportFail(String scene) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(scene, this, 335114823655968L).isSupported) {
                return;
            }
            // The volatile field is read once, so both calls act on the same reporter even if
            // initReporter replaces it in between.
            LoadInfo2 existing = reporter;
            if (existing != null) {
                existing.markFailed();
                existing.setReportTag(scene);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logReleasePair("LoadInfoHelper", "reportFail");
            }
        }

        public void reportSuccess() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335110528688167L).isSupported) {
                return;
            }
            // Once markFailed has run, success is ignored until initReporter clears the flag for a
            // new reporter. reportFail neither checks nor sets this flag.
            if (failureReported) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logReleasePair("LoadInfoHelper", "reportSucc-HasReportFail");
                }
                return;
            }
            LoadInfo2 existing = reporter;
            if (existing != null) {
                existing.markSucceeded();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logReleasePair("LoadInfoHelper", "reportSucc");
            }
        }

        public void markFailed() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 335119118623265L).isSupported) {
                return;
            }
            failureReported = true;
        }

        public void initReporter(int type) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(type, this, 335106233720870L).isSupported) {
                return;
            }
            // The max wait is Integer.MAX_VALUE milliseconds.
            reporter = LoadInfoReporter.getInstance().setLoadType(type).setReportId(964257877).setMaxWaitTime(2147483647L).build();
            // The failure flag is cleared only after the new reporter is stored, so it applies to
            // that reporter.
            failureReported = false;
        }

    }

    public class InstructionScheduler extends com.zaltatro.framework.common.utils.stacktrace.InstructionHandler {
        public InstructionScheduler(String threadName) {
            super(threadName);
        }
    }
}

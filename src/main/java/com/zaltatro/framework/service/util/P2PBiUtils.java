/*
 * Collects download, cache and playback figures for songs into static maps keyed by hash or mix
 * id, and turns them into trace tasks sent through EasyTraceReporter. Download events pass
 * isSampled and then run handleDownloadEvent on TaskExecutor, which fills one P2PBiEntity per hash
 * across several events and reports it when a download finishes or fails. onPlaybackChanged stores
 * buffered time, duration and the current song's entity under its mix id for sendCacheUseBi to
 * read later. Segment figures arrive key by key through setSegmentValue and go out through
 * reportSegmentBi. Each method first asks a switch-gated proxy hook, whose supported result
 * replaces the rest of the body.
 */
package com.zaltatro.framework.service.util;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import com.zaltatro.crash.KGUncaughtHandler;
import device.info.DeviceInfo2;
import app.cluster.ClusterLog;
import app.stats.EasyTraceReporter;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadStatistics;
import com.zaltatro.common.filemanager.downloadengine.entity.P2PStatistics;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.netplay.bufferstrategy.CacheStrategyManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.math.BigInteger;
import java.util.HashMap;

public class P2PBiUtils {
    /**
     * One record per song hash, created on the first event for that hash and reused by later
     * events. Nothing in this class removes entries.
     */
    private static HashMap<String, P2PBiEntity> p2pEntities = new HashMap<>();
    private static HashMap<Long, Long> durationsByMixId = new HashMap<>();
    /**
     * Mix id to (buffered time, duration), written by sendMusicCachePer and read by
     * sendCacheUseBi. A later snapshot for the same mix id overwrites the earlier one.
     */
    private static HashMap<Long, Pair<Long, Long>> bufferedAndDurationByMixId = new HashMap<>();
    /**
     * Mix id to the hash-keyed download record that was current when the snapshot was taken. The
     * value may be null when no download record exists for the playing song's hash.
     */
    private static HashMap<Long, P2PBiEntity> entitiesByMixId = new HashMap<>();
    /**
     * Segment records keyed by hash, filled field by field through setSegmentValue.
     */
    private static HashMap<String, SegmentCacheBiEntity> segmentEntities = new HashMap<>();
    /**
     * Cached sampling decision. Null means isSampled has not decided yet; once set, it is reused
     * for the life of the process.
     */
    private static Boolean pickResult;

    /**
     * Hands out the live segment map itself, not a copy, so callers in the package see and change
     * the same entries as setSegmentValue.
     */
    static HashMap getSegmentEntities() {
        return segmentEntities;
    }

    static void sendSegmentBi(String biFrom, SegmentCacheBiEntity p2PBiEntity, String err) {
        // Package-level entry to the private sender. It reports immediately on the calling thread,
        // unlike reportSegmentBi, which moves the work to TaskExecutor.
        sendSegmentBiEvent(biFrom, p2PBiEntity, err);
    }

    /**
     * Mutable record of one song's download, filled in stages by handleDownloadEvent and read by
     * convertP2PBi. Its fields are accessed without locking from whichever executor thread runs
     * the event.
     */
    static class P2PBiEntity {
        //pc来源验证数
        public int pcValidBlocks;
        //2g来源验证数
        public int mobileValidBlocks;
        /**
         * CDN block count, copied from P2PStatistics on the finished event and reported as the Kid
         * field.
         */
        public int cdnValidBlocks;
        //全部来源数
        public int totalValidBlocks;
        //pc来源5秒验证数
        public int pcValidBlocks6;
        //2g来源5秒验证数
        public int mobileValidBlocks6;
        /**
         * CDN count for the shorter window, copied alongside the other "6" counters.
         */
        public int cdnValidBlocks6;
        //全部来源5秒验证数
        public int totalValidBlocks6;
        /**
         * Set to the event hash only on the finished event, so a record reported through the
         * state-change path carries null here unless an earlier finish set it.
         */
        String musicHash;
        //缓存播放开始
        long cacheStartTime = 0;
        //下载开始时间
        long downloadStartTime = 0;
        //下载完成时间
        long downloadFinishedTime = 0;
        /**
         * Copied from DownloadStatistics.getReportUsedTime on the finished event and reported as
         * Ivar6.
         */
        long reportUsedTime;
        //下载方式
        int downloadMode;
        //缓存总大小
        long fileSize;

        //已下载大小
        long downloadedSize;

        //是否全部p2p下载
        boolean isP2POnly;
        //平均下载速度
        long avgSpeed;
        //对方代下百分比
        int perP2P;
        /**
         * Copied from the initiator's detail on state-change events that carry a
         * KGDownloadingInfo. It is reported as the Fo field.
         */
        String fo;
        //find_err
        String downloadErr;
        //文件时长
        String fileDuration;
        //歌曲名
        String name;
        //歌曲时长
        int songDuration = 0;

        //下载方式
        String downloadType;
        //业务类型
        String busiType;
        //保证数据大小
        long ensureCacheSize = 0;
        //码率
        int bitrate = 0;
        //下载来源
        int downloadFrom;
        /**
         * Starts as an empty string so reports sent before a finished event with a file carry ""
         * rather than null. It is reported as the global collection id.
         */
        String fileName = "";
        /**
         * Same empty default as fileName; it is filled from the file's album id and reported as
         * the Sh field.
         */
        String albumId = "";

        /**
         * 计算时长
         *
         * @return 时长 s
         */
        long calculateDuration() {
            // As in every method here, a supported proxy result replaces the computation.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 341694713651236L);
                if (proxyResult.isSupported) return ((Long) proxyResult.result);
            }
            // A non-positive bitrate, including the -1 left by a failed parse in the finished
            // event, gives -1 instead of dividing.
            if (bitrate <= 0) return -1;
            // The bitrate is turned into a per-second size by dividing by 8. For example, bitrate
            // 128000 gives a divisor of 16000, and downloadedSize 3200000 then yields 200.
            return downloadedSize / (bitrate / 8);
        }

        @Override
        public String toString() {
            // Also calls calculateDuration, so logging a record runs the proxy check and the
            // division shown above.
            return "P2PBiEntity{" +
                    "pcValidBlocks=" + pcValidBlocks +
                    ", mobileValidBlocks=" + mobileValidBlocks +
                    ", cdnValidBlocks=" + cdnValidBlocks +
                    ", totalValidBlocks=" + totalValidBlocks +
                    ", pcValidBlocks6=" + pcValidBlocks6 +
                    ", mobileValidBlocks6=" + mobileValidBlocks6 +
                    ", cdnValidBlocks6=" + cdnValidBlocks6 +
                    ", totalValidBlocks6=" + totalValidBlocks6 +
                    ", musicHash='" + musicHash + '\'' +
                    ", cacheStartTime=" + cacheStartTime +
                    ", downloadStartTime=" + downloadStartTime +
                    ", downloadFinishedTime=" + downloadFinishedTime +
                    ", reportUsedTime=" + reportUsedTime +
                    ", downloadMode=" + downloadMode +
                    ", fileSize=" + fileSize +
                    ", downloadedSize=" + downloadedSize +
                    ", isP2POnly=" + isP2POnly +
                    ", avg_speed=" + avgSpeed +
                    ", perP2P=" + perP2P +
                    ", fo='" + fo + '\'' +
                    ", downloadErr='" + downloadErr + '\'' +
                    ", downloadType='" + downloadType + '\'' +
                    ", busiType='" + busiType + '\'' +
                    ", ensureCacheSize=" + ensureCacheSize +
                    ", bitrate=" + bitrate +
                    ", calculateDuration:" + calculateDuration() +
                    ", fileDuration:" + fileDuration +
                    ", downloadFrom:" + downloadFrom +
                    ", name=" + name +
                    '}';
        }
    }

    /**
     * Maps a download record onto the trace task's generic slots. When the entity is null, only
     * Svar1 and Ivar2 are set, both to "-1", which sendCacheUseBi relies on when no record was
     * snapshotted.
     */
    private static FunctionTraceTask convertP2PBi(P2PBiEntity p2pBiEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(p2pBiEntity, null, 342119915419687L);
            if (proxyResult.isSupported) return ((FunctionTraceTask) proxyResult.result);
        }
        if (p2pBiEntity == null)
            return new FunctionTraceTask(EasyTraceKeys.P2P_BI)
                    .setSvar1("-1")
                    .setIvar2("-1");

        // The whole record is logged only when debug logging is on, because toString does extra
        // work.
        if (DebugLog.isEnabled()) {
            DebugLog.e("P2PBiUtils", "convertBi-> " + p2pBiEntity);
        }

        // Kw and Pt are read from global player and cache state when this method converts the
        // record, not when the download event happened.
        FunctionTraceTask eTask = new FunctionTraceTask(EasyTraceKeys.P2P_BI)
                .setSvar1(String.valueOf(p2pBiEntity.cacheStartTime))//缓存开始时间点
                .setSvar2(String.valueOf(p2pBiEntity.downloadStartTime))//任务开始时间
                .setAbsSvar3(String.valueOf(p2pBiEntity.downloadFinishedTime))//完成时间点
                .setSvar4(String.valueOf(p2pBiEntity.avgSpeed))//平均下载速度
                .setIvar2(p2pBiEntity.isP2POnly ? "1" : "0")//全部p2p下载
                .setIvar3(String.valueOf(p2pBiEntity.fileSize))//缓存总大小
                .setIvar4(String.valueOf(p2pBiEntity.downloadedSize))//已下载大小
                .setIvar5(String.valueOf(p2pBiEntity.downloadMode))//下载方式
                .setIvar6(String.valueOf(p2pBiEntity.reportUsedTime))
                .setIvar7(String.valueOf(p2pBiEntity.perP2P))//对方代下百分比
                .setIvar8(String.valueOf(p2pBiEntity.bitrate))//码率
                .setIvar9(String.valueOf(p2pBiEntity.ensureCacheSize))//保证数据大小
                .setIvar10(String.valueOf(p2pBiEntity.busiType))//业务类型
                .setIvar11(p2pBiEntity.musicHash)//hash值
                .setIvar12(p2pBiEntity.downloadErr)//find_err
                .setKw(PlayerCacheUtil.isNewCacheOpen() ? "1" : "0")
                .setPt(PlaybackServiceUtil.isOnlinePlaybackActive() ? "1" : "0")
                .setKid(String.valueOf(p2pBiEntity.cdnValidBlocks))
                .setSty(String.valueOf(p2pBiEntity.totalValidBlocks))
                .setContentExp(String.valueOf(p2pBiEntity.mobileValidBlocks))
                .setSt(String.valueOf(p2pBiEntity.pcValidBlocks))
                .setFs(p2pBiEntity.fileDuration)
                .setSh(p2pBiEntity.albumId)
                .setGlobalCollectionId(p2pBiEntity.fileName)
                .setFo(p2pBiEntity.fo);

        return eTask;
    }

    /**
     * Maps a segment record onto the same trace key as download records, but the slots carry
     * different meanings. A null record gives the same minimal "-1" task.
     */
    private static FunctionTraceTask convertSegmentBi(SegmentCacheBiEntity p2PBiEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(p2PBiEntity, null, 342145685223973L);
            if (proxyResult.isSupported) return ((FunctionTraceTask) proxyResult.result);
        }
        if (p2PBiEntity == null)
            return new FunctionTraceTask(EasyTraceKeys.P2P_BI)
                    .setSvar1("-1")
                    .setIvar2("-1");

        if (DebugLog.isEnabled()) {
            DebugLog.e("P2PBiUtils", "convertBi-> " + p2PBiEntity);
        }

        // Elapsed time since the song start stored under KEY_TIME_START. If that key was never
        // set, the start is 0 and this is the whole current clock value.
        long sty = System.currentTimeMillis() - p2PBiEntity.timeOfMusicStart;

        // Kw and Sh come from static strategy names held in CacheStrategyManager2 when this runs,
        // not from the record.
        FunctionTraceTask eTask = new FunctionTraceTask(EasyTraceKeys.P2P_BI)
                .setSvar1(String.valueOf(p2PBiEntity.cdnSpeedNow))//cdn速度
                .setSvar2(String.valueOf(p2PBiEntity.cdnSpeedArg))//cdn带宽arg
                .setAbsSvar3(String.valueOf(p2PBiEntity.p2pSpeedNow))//p2p速度
                .setSvar4(String.valueOf(p2PBiEntity.p2pSpeedArg))//p2p带宽arg
                .setIvar3(String.valueOf(p2PBiEntity.countOfP2PSource))
                .setIvar4(String.valueOf(p2PBiEntity.intervalBetweenSourceCallback))
                .setIvar5(String.valueOf(p2PBiEntity.sizeOfFile))
                .setIvar6(String.valueOf(p2PBiEntity.sizeOfDownloadedFile))
                .setIvar7(String.valueOf(p2PBiEntity.musicQuality))
                .setIvar8(String.valueOf(p2PBiEntity.bitrate))
                .setIvar9(String.valueOf(p2PBiEntity.typeOfNet))
                .setIvar10(String.valueOf(p2PBiEntity.typeOfDev))
                .setIvar11(String.valueOf(p2PBiEntity.pageId))
                .setIvar12(String.valueOf(p2PBiEntity.isCurPageInFront))//当前页面状态

                .setFs(String.valueOf(p2PBiEntity.duration))
                .setKw(CacheStrategyManager2.configuredStrategyName)
                .setPt(String.valueOf(p2PBiEntity.startMs))
                .setKid(String.valueOf(p2PBiEntity.endMs))
                .setSty(String.valueOf(sty))///时长
                .setGlobalCollectionId(String.valueOf(p2PBiEntity.mixId))
                .setContentExp(String.valueOf(p2PBiEntity.playingBufferTime))
                .setSh(CacheStrategyManager2.usedStrategyName);//缓存策略

        return eTask;
    }

    /**
     * Convenience form with no file. It passes downloadFrom 0, so the entity's downloadFrom
     * becomes 0 if this call delivers the finished event.
     */
    public static void reportDownloadEvent(int from, String msg, String hash, Object object) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(from, msg, hash, object, null, 342102735550499L);
            if (proxyResult.isSupported) return;
        }
        // A null file means the song duration and name already on the record are kept.
        postDownloadEvent(from, msg, hash, object, null);
    }

    public static void postDownloadEvent(final int from, final String msg, final String hash, final Object object, final KGFile file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(from, msg, hash, object, file, null, 342107030517796L);
            if (proxyResult.isSupported) return;
        }
        // Sampling is checked on the caller's thread, so unsampled events are dropped before any
        // task is queued.
        if (!isSampled()) return;

        // Handling runs off the caller's thread. Any Throwable, including parse or cast failures,
        // is caught and sent to the crash handler with from, hash and msg so the executor thread
        // survives.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleDownloadEvent(from, msg, hash, object, file, 0);
                } catch (Throwable e) {
                    KGUncaughtHandler.sendCrashToBugTree(e, "P2PBiUtils catch from:" + from + " hash" + hash + "msg" + msg);
                }
            }
        });
    }

    /**
     * Same as postDownloadEvent, but it also records which source the download came from.
     * sendP2PBi uses that value to choose the event name.
     */
    public static void postDownloadEventWithSource(final int from, final String msg, final String hash,
                                                   final Object object, final KGFile file, final int downloadFrom) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(from, msg, hash, object, file, downloadFrom, null, 342111325485093L);
            if (proxyResult.isSupported) return;
        }
        if (!isSampled()) return;

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleDownloadEvent(from, msg, hash, object, file, downloadFrom);
                } catch (Throwable e) {
                    KGUncaughtHandler.sendCrashToBugTree(e, "P2PBiUtils catch downloadFrom : " + downloadFrom + "from:" + from + " hash" + hash + "msg" + msg);
                }
            }
        });

    }

    /**
     * Updates the record for the given hash according to the event code from. The event codes are
     * 0 for cache start, 1 for download start, 2 for finished and 5 for state change; other codes
     * only create the record and copy file details. It can be called directly, and then it skips
     * the sampling check.
     */
    public static void handleDownloadEvent(int from, String msg, String hash, Object object, KGFile file, int downloadFrom) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(from, msg, hash, object, file, downloadFrom, null, 342115620452390L);
            if (proxyResult.isSupported) return;
        }
        // A null hash has no record to key on, so the event is ignored.
        if (hash == null) return;

        P2PStatistics newStatistics;

        DebugLog.e("P2PBiUtils", String.format("downloadform:%s, from:%s, msg:%s,musichash:%s,object:%s", downloadFrom, from, msg, hash, object));

        // Records are created lazily, so a finish event with no earlier start still reports, with
        // zero start times.
        P2PBiEntity p2PBiEntity = p2pEntities.get(hash);
        if (p2PBiEntity == null) {
            p2PBiEntity = new P2PBiEntity();
            p2pEntities.put(hash, p2PBiEntity);
        }
        // Each event that carries a file refreshes the duration and display name, so the latest
        // file wins.
        if (file != null) {
            p2PBiEntity.songDuration = (int) file.getDuration();
            p2PBiEntity.name = file.getDisplayName();
        }
        // Default file duration, kept when msg has fewer than five colon-separated parts.
        String temp = "-1";
        switch (from) {
            case 0: // FROM_CACHE_START
                p2PBiEntity.cacheStartTime = System.currentTimeMillis();
                DebugLog.e("P2PBiUtils", "pbi_sendBi FROM_CACHE_START msg:" + msg + " downloadFrom:"
                        + downloadFrom + " name:" + p2PBiEntity.name);
                break;
            case 1: // FROM_DOWNLOAD_START
                p2PBiEntity.downloadStartTime = System.currentTimeMillis();
                DebugLog.e("P2PBiUtils", "pbi_sendBi FROM_DOWNLOAD_START msg:" + msg + " downloadFrom:" + downloadFrom + " name:" + p2PBiEntity.name);
                break;
            case 2: // FROM_DOWNLOAD_FINISHED
                p2PBiEntity.downloadFinishedTime = System.currentTimeMillis();
                DebugLog.e("P2PBiUtils", "pbi_sendBi FROM_DOWNLOAD_FINISHED msg:" + msg
                        + " downloadFrom:" + downloadFrom + " name:" + p2PBiEntity.name);
                int fileCode = -1;
                String storagePath = "";
                String duration = "";
                DownloadStatistics downloadStatistics = null;
                // Statistics are filled only when the payload is a DownloadStatistics. Otherwise
                // the record is still reported with whatever earlier events stored.
                if (object instanceof DownloadStatistics) {
                    try {
                        // msg parts 1 to 4 are parsed in order, and the first failure stops the
                        // rest. For example, "a:b:c" sets storagePath "b" and duration "c", then
                        // fails on part 3, leaving fileCode -1 and temp "-1".
                        String[] arr = msg.split(":");
                        storagePath = arr[1];
                        duration = arr[2];
                        fileCode = Integer.parseInt(arr[3]);
                        temp = arr[4];
                    } catch (Exception ignored) {
                    }
                    String fileName = "";
                    String fileAlbumId = "";
                    if (file != null) {
                        fileName = String.valueOf(file.getFileName());
                        fileAlbumId = String.valueOf(file.getAlbumId());
                    }
                    downloadStatistics = (DownloadStatistics) object;
                    p2PBiEntity.downloadFrom = downloadFrom;
                    p2PBiEntity.fileName = fileName;
                    p2PBiEntity.albumId = fileAlbumId;
                    p2PBiEntity.reportUsedTime = downloadStatistics.getReportUsedTime();
                    p2PBiEntity.downloadMode = downloadStatistics.getDownloadMode();
                    p2PBiEntity.fileSize = downloadStatistics.getFileSize();
                    p2PBiEntity.downloadedSize = downloadStatistics.getDownloadedSize();
                    p2PBiEntity.isP2POnly = downloadStatistics.isP2POnly();
                    p2PBiEntity.avgSpeed = downloadStatistics.getAverageSpeed();
                    // Parsed parts go into fields whose names differ from the local names:
                    // storagePath goes to downloadType, duration to busiType, fileCode to bitrate
                    // and temp to fileDuration.
                    p2PBiEntity.downloadType = storagePath;
                    p2PBiEntity.busiType = duration;
                    p2PBiEntity.ensureCacheSize = downloadStatistics.getEnsureCacheSize();
                    p2PBiEntity.bitrate = fileCode;
                    p2PBiEntity.fileDuration = temp;

                    // When the download statistics carry no ready P2P summary, one is built from
                    // the peer stats, average speed, downloaded size and elapsed time.
                    newStatistics = downloadStatistics.getP2PStatistics();
                    if (newStatistics == null) {
                        newStatistics = P2PStatistics.create(downloadStatistics.getPeerStats(),
                                (int) downloadStatistics.getAverageSpeed(),
                                downloadStatistics.getDownloadedSize(),
                                downloadStatistics.getElapsedTime());
                    }

                    p2PBiEntity.perP2P = newStatistics.getPerP2P();
                    p2PBiEntity.pcValidBlocks = newStatistics.getPcValidBlocks();
                    p2PBiEntity.mobileValidBlocks = newStatistics.getMobileValidBlocks();
                    p2PBiEntity.cdnValidBlocks = newStatistics.getCdnValidBlocks();
                    p2PBiEntity.totalValidBlocks = newStatistics.getTotalValidBlocks();
                    p2PBiEntity.pcValidBlocks6 = newStatistics.getPcValidBlocks6();
                    p2PBiEntity.mobileValidBlocks6 = newStatistics.getMobileValidBlocks6();
                    p2PBiEntity.cdnValidBlocks6 = newStatistics.getCdnValidBlocks6();
                    p2PBiEntity.totalValidBlocks6 = newStatistics.getTotalValidBlocks6();
                }
                // Set here, just before sending, so the finished report always carries its hash.
                p2PBiEntity.musicHash = hash;
                sendP2PBi(p2PBiEntity);
                break;
            case 5: // FROM_DOWNLOAD_STATE_CHANGE
                // Defaults to "0" if msg is null or has no colon; the split failure is caught and
                // the default stays.
                p2PBiEntity.downloadErr = "0";
                try {
                    p2PBiEntity.downloadErr = msg.split(":")[1];
                } catch (Exception ignored) {
                }
                DebugLog.e("P2PBiUtils", "pbi_sendBi FROM_DOWNLOAD_STATE_CHANGE msg:" + msg
                        + " downloadFrom:" + downloadFrom + " \r\n p2PBiEntity:" + p2PBiEntity + " name:" + p2PBiEntity.name);
                // Only state changes that carry a KGDownloadingInfo can report. A non-"0" error
                // marks the download as finished now and sends it, so failed downloads are
                // reported as well as completed ones.
                if (object instanceof KGDownloadingInfo) {
                    KGDownloadingInfo kgDownloadingInfo = (KGDownloadingInfo) object;
                    Initiator secondaryData = kgDownloadingInfo.getInitiator();
                    if (secondaryData != null) {
                        p2PBiEntity.fo = secondaryData.detail;
                    }
                    if (!"0".equals(p2PBiEntity.downloadErr)) {
                        p2PBiEntity.downloadFinishedTime = System.currentTimeMillis();
                        sendP2PBi(p2PBiEntity);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Takes a snapshot of the current playback for later cache-use reports. cachePer is only
     * logged; with a zero duration it is 0.0, avoiding a division by zero.
     */
    private static void sendMusicCachePer(String src) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(src, null, 342132800322082L);
            if (proxyResult.isSupported) return;
        }
        long bufferedDuration = PlaybackServiceUtil.getBufferedTime();
        long duration = PlaybackServiceUtil.getDuration();
        float cachePer = duration != 0 ? (float) bufferedDuration / duration : 0.0f;
        long mixID = PlaybackServiceUtil.getCurrentMixId();
        float volumn = SystemUtils.getMusicVolume(AppState.getContext());
        String displayFileName = PlaybackServiceUtil.getCurrentDisplayName();

        KGFile kgFile = PlaybackServiceUtil.getCurrentFile();
        // Without a current file the hash is the empty string, and the lookup usually finds no
        // record, so null may be stored for this mix id.
        String hash = "";
        if (kgFile != null) {
            hash = kgFile.getHash();
        }
        P2PBiEntity p2PBiEntity = p2pEntities.get(hash);
        DebugLog.e("P2PBiUtils", String.format("musicCachePer mixid:%s,musicHash:%s,from:%s," +
                        " bufferedDuration:%s, duration:%s, cachePer:%s,displayName:%s ,volume:%s, \r\np2pBiEntity:%s",
                mixID,
                hash,
                src,
                bufferedDuration,
                duration,
                cachePer,
                displayFileName,
                volumn,
                p2PBiEntity));
        // Both maps are keyed by the current mix id, so sendCacheUseBi can match them to the mix
        // id it later receives.
        bufferedAndDurationByMixId.put(mixID, new Pair<>(bufferedDuration, duration));
        entitiesByMixId.put(mixID, p2PBiEntity);

    }

    /**
     * Only logs; nothing is recorded. When logging is enabled, both kgDownloadingInfo and wrapper
     * must be non-null, because their getters are called without checks.
     */
    public static void logCacheOverFromListener(KGDownloadingInfo kgDownloadingInfo, KGTalleRel wrapper, String from) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(kgDownloadingInfo, wrapper, from, null, 342167160060962L);
            if (proxyResult.isSupported) return;
        }
        if (DebugLog.enabled) {
            PlayerLogger.d("P2PBiUtils",
                    "onCacheOverFromListener " + "缓存下载状态 fileId:" + kgDownloadingInfo.getFileId()
                            + ", state: " + kgDownloadingInfo.getDownloadState2().name() +
                            ",fileKey: " + kgDownloadingInfo.getFileKey() +
                            ", 缓存下载大小:" + kgDownloadingInfo.getDownloadSize() +
                            ", 缓存进度:" + kgDownloadingInfo.getDownloadProgress() +
                            ", 缓存速度:" + kgDownloadingInfo.getAvgSpeed() +
                            ",对应url:" + kgDownloadingInfo.getUrl() +
                            "info.getFileID:" + kgDownloadingInfo.getFileId() + " kgMusic name:"
                            + wrapper.getMusicName() + " id:" + wrapper.getMusicId() + " from:" + from);
        }

    }

    /**
     * The player manager argument is used only by the proxy hook; the work is the cache snapshot.
     */
    public static void onPlaybackChanged(BasePlayerManager mgr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mgr, null, 342128505354785L);
            if (proxyResult.isSupported) return;
        }
        sendMusicCachePer("P2PBiUtils");
    }

    /**
     * Reports one cache-use event for the mix id named in changes. It combines values from the map
     * with the snapshot that sendMusicCachePer stored for that mix id.
     */
    public static void sendCacheUseBi(HashMap<String, String> changes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(changes, null, 342137095289379L);
            if (proxyResult.isSupported) return;
        }
        if (!isSampled()) return;
        if (DebugLog.isEnabled()) {
            DebugLog.e("P2PBiUtils", "changed trace :" + changes.toString());
        }
        long bufferedDuration = -1;
        long duration = -1;
        long newMixId = 0;
        long totalPlayTime = -1;
        String mixsongid = "";
        String totalPlayTimeStr = "";
        String newEhc = "";
        String cacheType = "none";
        Pair<Long, Long> durationPair;

        mixsongid = changes.get("mixsongid");
        // Without a mix id there is no snapshot to match, so nothing is sent.
        if (TextUtils.isEmpty(mixsongid)) return;
        totalPlayTimeStr = changes.get("totalPlayTime");
        // A missing or empty totalPlayTime becomes -1. A non-numeric value throws
        // NumberFormatException out of this method, because the parse is not wrapped in a try.
        totalPlayTime = Long.parseLong(TextUtils.isEmpty(totalPlayTimeStr) ? "-1" : totalPlayTimeStr);
        newEhc = changes.get("prevNewEhc");
        cacheType = changes.get("cacheType");
        newMixId = Long.parseLong(mixsongid == null ? "0" : mixsongid);
        // If no snapshot exists for this mix id, buffered time and duration stay -1, and the
        // entity is null, which gives the minimal "-1" task.
        durationPair = bufferedAndDurationByMixId.get(newMixId);
        P2PBiEntity p2PBiEntity = entitiesByMixId.get(newMixId);
        if (durationPair != null) {
            bufferedDuration = durationPair.first;
            duration = durationPair.second;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.e("P2PBiUtils", "changed trace mixId:" + newMixId + " cacheType" + cacheType
                    + " bufferedDuration" + bufferedDuration + " duration:" + duration + " p2PBiEntity:" + p2PBiEntity);
        }

        FunctionTraceTask task = convertP2PBi(p2PBiEntity)
                .setAbsSvar5(String.valueOf(duration))
                .setAbsSvar6(String.valueOf(bufferedDuration))
                .setEhc(String.valueOf(newEhc))
                .setScidAlbumid(String.valueOf(newMixId))
                .setEc(cacheType)
                .setSpt(String.valueOf(totalPlayTime));

        // Ivar1 names the event; sendP2PBi and sendSegmentBiEvent put their own event names in the
        // same slot.
        EasyTraceReporter.reportDefault(task.setIvar1("play_cache_use"));

    }

    //=========segmentEntities=============

    public static void reportSegmentBi(String biFrom, String hash, String err) {
        // Sends the stored segment record for hash on TaskExecutor and does nothing if no record
        // exists. Network subtype and device model are written into the record just before
        // sending, overriding any KEY_TYPE_OF_NET value.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(biFrom, hash, err, null, 342162865093665L);
            if (proxyResult.isSupported) return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SegmentCacheBiEntity p2PBiEntity = segmentEntities.get(hash);
                if (p2PBiEntity != null) {

                    if (DebugLog.enabled) {
                        DebugLog.e("P2PBiUtils", "biFrom: " + biFrom + "; hash: " + hash + "; entity: " + p2PBiEntity + "; err: " + err);
                    }

                    p2PBiEntity.typeOfNet = DeviceInfo2.getNetworkSubtype(AppState.getContext());
                    p2PBiEntity.typeOfDev = Build.MODEL;

                    sendSegmentBi(biFrom, p2PBiEntity, err);
                }
            }
        });
    }

    /**
     * Segment-level playback figures for one hash, set key by key through setSegmentValue. The
     * comments above the fields give the key string that sets each one.
     */
    public static class SegmentCacheBiEntity {

        // KEY_CDN_SPEED_NOW
        public long cdnSpeedNow;
        // KEY_P2P_SPEED_NOW
        public long p2pSpeedNow;
        // KEY_CDN_SPEED_ARG
        public long cdnSpeedArg;
        // KEY_P2P_SPEED_ARG
        public long p2pSpeedArg;
        // KEY_COUNT_OF_P2P_SOURCE
        public int countOfP2PSource;
        // KEY_INTERVAL_TO_P2P_SOURCE
        public long intervalBetweenSourceCallback;
        // KEY_SIZE_OF_FILE
        public long sizeOfFile;
        // KEY_SIZE_OF_DOWNLOADED_FILE
        public long sizeOfDownloadedFile;
        // KEY_BITRATE
        public int bitrate;
        // KEY_MUSIC_QUALITY
        public int musicQuality;
        // KEY_TYPE_OF_NET
        public int typeOfNet;
        // 设备型号
        public String typeOfDev;
        // KEY_MUSIC_DURATION
        public int duration;
        // KEY_PAGE_ID
        public int pageId;
        // KEY_IS_PAGE_IN_FRONT
        public int isCurPageInFront;
        // KEY_TIME_START
        public long timeOfMusicStart;
        // KEY_PLAYING_BUFFER_TIME
        public long playingBufferTime;
        // KEY_DOWN_LOAD_MODE
        public int downloadMode = -1;
        // KEY_START_MS
        public long startMs;
        // KEY_END_MS
        public long endMs;
        // KEY_MIXID
        public long mixId;
        // playPoint
        public String playPoint;

        /**
         * Lists only some fields; the speeds, sizes and timing used by convertSegmentBi are
         * included, but startMs, endMs, mixId, playingBufferTime and downloadMode are not.
         */
        @Override
        public String toString() {
            return "SegmentCacheBiEntity{" +
                    "cdnSpeedNow=" + cdnSpeedNow +
                    ", p2pSpeedNow=" + p2pSpeedNow +
                    ", cdnSpeedArg=" + cdnSpeedArg +
                    ", p2pSpeedArg=" + p2pSpeedArg +
                    ", countOfP2PSource=" + countOfP2PSource +
                    ", intervalBetweenSourceCallback=" + intervalBetweenSourceCallback +
                    ", sizeOfFile=" + sizeOfFile +
                    ", sizeOfDownloadedFile=" + sizeOfDownloadedFile +
                    ", bitrate=" + bitrate +
                    ", musicQuality=" + musicQuality +
                    ", typeOfNet=" + typeOfNet +
                    ", typeOfDev=" + typeOfDev +
                    ", duration=" + duration +
                    ", pageId=" + pageId +
                    ", isCurPageInFront=" + isCurPageInFront +
                    ", timeOfMusicStart=" + timeOfMusicStart +
                    ", playPoint=" + playPoint +
                    '}';
        }
    }

    /**
     * Stores one value into the segment record for hash, creating the record on first use. Keys
     * that are not listed are ignored. A null key makes the string switch throw
     * NullPointerException.
     */
    public static void setSegmentValue(final String hash, final String key, final long voice) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(hash, key, voice, null, 342158570126368L);
            if (proxyResult.isSupported) return;
        }
        SegmentCacheBiEntity p2PBiEntity = segmentEntities.get(hash);
        if (p2PBiEntity == null) {
            p2PBiEntity = new SegmentCacheBiEntity();
            segmentEntities.put(hash, p2PBiEntity);
        }
        switch (key) {
            case "KEY_START_MS":
                p2PBiEntity.startMs = voice;
                break;
            case "KEY_END_MS":
                p2PBiEntity.endMs = voice;
                break;
            case "KEY_MIXID":
                p2PBiEntity.mixId = voice;
                break;
            case "KEY_MUSIC_QUALITY":
                p2PBiEntity.musicQuality = (int) voice;
                break;
            case "KEY_MUSIC_DURATION":
                p2PBiEntity.duration = (int) voice;
                break;
            case "KEY_IS_PAGE_IN_FRONT":
                p2PBiEntity.isCurPageInFront = (int) voice;
                break;
            case "KEY_PAGE_ID":
                p2PBiEntity.pageId = (int) voice;
                break;
            case "KEY_P2P_SPEED_NOW":
                p2PBiEntity.p2pSpeedNow = voice;
                break;
            case "KEY_P2P_SPEED_ARG":
                p2PBiEntity.p2pSpeedArg = voice;
                break;
            case "KEY_CDN_SPEED_NOW":
                p2PBiEntity.cdnSpeedNow = voice;
                break;
            case "KEY_CDN_SPEED_ARG":
                p2PBiEntity.cdnSpeedArg = voice;
                break;
            case "KEY_COUNT_OF_P2P_SOURCE":
                p2PBiEntity.countOfP2PSource = (int) voice;
                break;
            case "KEY_INTERVAL_TO_P2P_SOURCE":
                // Stored relative to KEY_TIME_START, so that key should be set first. For example,
                // start 1000 and voice 1750 store 750; with no start set, the raw voice is stored.
                p2PBiEntity.intervalBetweenSourceCallback = voice - p2PBiEntity.timeOfMusicStart;
                break;
            case "KEY_TYPE_OF_NET":
                p2PBiEntity.typeOfNet = (int) voice;
                break;
            case "KEY_BITRATE":
                p2PBiEntity.bitrate = (int) voice;
                break;
            case "KEY_SIZE_OF_FILE":
                p2PBiEntity.sizeOfFile = voice;
                break;
            case "KEY_SIZE_OF_DOWNLOADED_FILE":
                p2PBiEntity.sizeOfDownloadedFile = voice;
                break;
            case "KEY_TIME_START":
                p2PBiEntity.timeOfMusicStart = voice;
                break;
            case "KEY_DOWN_LOAD_MODE":
                p2PBiEntity.downloadMode = (int) voice;
                break;
            case "KEY_PLAYING_BUFFER_TIME":
                p2PBiEntity.playingBufferTime = voice;
                break;
            default:
        }
    }

    /**
     * ec is computed with long arithmetic in left-to-right order. For example, 4000 downloaded of
     * 4000 with duration 200 gives 1 * 200 = 200. A zero sizeOfFile or a null record throws, the
     * exception is caught and ec stays -1.
     */
    private static void sendSegmentBiEvent(String biFrom, SegmentCacheBiEntity p2PBiEntity, String err) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(biFrom, p2PBiEntity, err, null, 342149980191270L);
            if (proxyResult.isSupported) return;
        }
        long ec = -1;
        try {
            ec = p2PBiEntity.sizeOfDownloadedFile / p2PBiEntity.sizeOfFile * p2PBiEntity.duration;
        } catch (Exception ignored) {
        }
        // A null record still reports, because convertSegmentBi returns the minimal task for null.
        FunctionTraceTask eTask = convertSegmentBi(p2PBiEntity).setEc(String.valueOf(ec))
                .setIvar1(biFrom).setIvar2(err);
        EasyTraceReporter.reportDefault(eTask);
    }

    private static void sendP2PBi(P2PBiEntity p2PBiEntity) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(p2PBiEntity, null, 342124210387488L);
            if (proxyResult.isSupported) return;
        }
        // "p2p_info" is the event name unless downloadFrom selects another.
        String msgTo = "p2p_info";
        long ec = -1;
        try {
            // fileDuration is parsed here. A null or non-numeric value, such as the "-1" default
            // when parsing failed, gives -1 or a negative ec, and a zero fileSize leaves ec at -1
            // through the caught ArithmeticException.
            ec = p2PBiEntity.downloadedSize / p2PBiEntity.fileSize * Long.parseLong(p2PBiEntity.fileDuration);
        } catch (Exception ignored) {
        }
        FunctionTraceTask eTask = convertP2PBi(p2PBiEntity).setEc(String.valueOf(ec));
        // downloadFrom 2 reports "netdownload" and 3 reports "netdownloadfail"; any other value
        // keeps "p2p_info". The path from case 3 into default changes nothing.
        switch (p2PBiEntity.downloadFrom) {
            case 2:
                msgTo = "netdownload";
                break;
            case 3:
                msgTo = "netdownloadfail";
            default:
                break;
        }
        DebugLog.e("P2PBiUtils", "p2pbi_sendBi-> ivar1:" + msgTo + " " + p2PBiEntity.fileName + " name:" + p2PBiEntity);
        EasyTraceReporter.reportDefault(eTask.setIvar1(msgTo));
    }

    /**
     * Decides once per process whether this device reports P2P events. Debug builds and enabled
     * debug logging always report, and that result is not cached.
     */
    public static boolean isSampled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 342141390256676L);
            if (proxyResult.isSupported) return ((Boolean) proxyResult.result);
        }
        if (AppState.debugBuild || DebugLog.isEnabled()) return true;
        try {
            // Config value -1 turns sampling off, 0 defers to the default sampler, and values over
            // 10000 turn it on. Other values compare the distinct id, read as hexadecimal, modulo
            // 10000 against the config. For example, remainder 499 with config 500 is sampled.
            if (pickResult == null) {
                int configValue = ConfigManager2.getInstance().getInt(CommonConfigKeys.P2P_BI_SAMPLE, 0);
                DebugLog.e("P2PBiUtils", "pick config sample:" + configValue);
                if (configValue == -1) {
                    pickResult = false;
                    return false;
                } else if (configValue == 0) {
                    return pickResult = SystemUtils.isDefaultSampled();
                } else if (configValue > 10000) {
                    pickResult = true;
                    return true;
                } else {
                    String distinctId = CommonSettingPrefs.getInstance().getDistinctId();
                    try {
                        BigInteger id = new BigInteger(distinctId, 16);
                        int module = id.mod(BigInteger.valueOf(10000)).intValue();
                        // The remainder is never negative, so config values below -1 are never
                        // sampled, and a config of 10000 always is.
                        pickResult = module <= configValue;
                    } catch (Exception ignored) {
                        // An id that is not valid hexadecimal, or a null id, gives an exception
                        // here and the device is not sampled.
                        pickResult = false;
                    }
                }
            }
            ClusterLog.tagged("P2PBiUtils", "pick:" + pickResult);
        } catch (Exception e) {
            // Any failure while reading the config or logging also caches false, so a later call
            // does not retry.
            pickResult = false;
        }
        return pickResult;
    }
}

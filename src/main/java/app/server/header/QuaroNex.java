package app.server.header;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.jaltavo.JaltaVoManager;
import app.color.PlayQueueRecoverHelper;
import app.degrade.PlayConfigUtil;
import app.user.CommonEnvManager;
import app.eventstats.PlayerCoreDataModel;
import app.download6.FileHolderType;
import app.braleren.ObleVelUtils;
import app.download.manager.FileManagerFacade;
import app.download4.DebugLogger;
import app.userconfig.UserIdSuffixConfig;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.base.SpeedTester;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.p2pstat.P2PStatManager;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.VideoModelMerger;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.scan.ScanResultFilter;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import audio.AudioInfoLoader;
import audio.TeFsTable;

/**
 * 该类代理 ApmMgrDelegate 执行具体某个 ApmDataEnum 的赋值上报
 */
public class QuaroNex {
    /**
     * Stall description written into the "e_infos" JSON field. The first type-1000 text is kept
     * only while this is null, every type-1003 text overwrites it, and reset() sets it back to
     * null.
     */
    public static volatile String eInfos;
    /**
     * Last cache CDN type of a song session, saved by setCacheCdnType and reported as "realtime9"
     * by reportBufferCountApmNew. It is zeroed after each buffer-count report.
     */
    public static volatile int songCacheCdnType;
    /**
     * Audiobook counterpart of songCacheCdnType, chosen when setCacheCdnType sees an audiobook
     * wrapper.
     */
    public static volatile int bookCacheCdnType;
    /**
     * Start time of the visualizer report. While it is zero, reportVisualizerApm records nothing
     * and also leaves the visualizer counters untouched.
     */
    public static long pendingTime;
    /**
     * Reported as "state_1" ("1" or "0") by reportVisualizerApm and cleared after each report.
     */
    public static boolean stateFlag;
    /**
     * Count and total of type-0 timings from recordVisualizerInfo. Their integer average goes out
     * as "datetime".
     */
    public static int firstVisualizerCount;
    /**
     * Count of type-1 timings; sent as "buf_cnt" in the visualizer report, and the average of its
     * total as "buf_time".
     */
    public static int secondVisualizerCount;
    public static long firstVisualizerTotal;
    public static long secondVisualizerTotal;
    /**
     * Cached FileManager resource count, reused by getP2PUploadState while p2pStateTime is less
     * than 3000 ms old.
     */
    private static int p2pUploadState;
    /**
     * True from the static initializer until the first play report, so only that report sends
     * "state_1" as "1"; later ones send "2".
     */
    private static boolean firstPlayFlag;
    /**
     * Lazily created by getInstance using double-checked locking on the class.
     */
    public static QuaroNex instance;
    /**
     * Recorded as "image_ver" whenever it is non-empty, on the play report and on both buffer
     * reports.
     */
    public static String imageVersion;
    /**
     * Time when p2pUploadState was last refreshed; zero forces a refresh on the next call.
     */
    private static long p2pStateTime;
    /**
     * Track waiting for a stop report. It is read and cleared only while holding lock, and null
     * makes reportPlayStop do nothing.
     */
    public static KGTalleRel pendingWrapper;
    /**
     * Same one-time pattern as firstPlayFlag, applied to the "state_1" field of PLAY_STOP.
     */
    public static boolean firstStopFlag;

    /**
     * Start time handed to the stall record in reportBufferApm. Zero suppresses that report, and
     * the report zeroes it once done.
     */
    public static long bufferStartTime;
    /**
     * Buffer events counted by reportBufferApm since the last buffer-count report, which sends it
     * as "buf_cnt" and then resets it.
     */
    public static int bufferCount;
    /**
     * "state_1" value of the buffer-count reports; it is reset to "2" after each of them.
     */
    public static String state1Value;
    /**
     * Playback source state shared with the buffer reports. It starts at 1, is set by setState2,
     * and a value of 3 there becomes 4 or 5 depending on the start position.
     */
    public static long state2Value;
    /**
     * Buffer events seen while bufferTimePending was positive. Only the first of them snapshots
     * bufferPts into lastBufferPts.
     */
    public static int offlineBufferCount;
    /**
     * Positive while a pending buffer time is outstanding; reportBufferApm clears it after each
     * stall.
     */
    public static long bufferTimePending;
    /**
     * Presentation timestamp of the stall in progress. It starts at -1 and is zeroed by every
     * buffer report.
     */
    public static long bufferPts;
    /**
     * Copy of bufferPts taken on the first offline buffer, sent as "offline2" and in the
     * gray-channel log.
     */
    private static long lastBufferPts;

    /**
     * Guards pendingWrapper. Callers obtain it through getLock, so every writer of that field
     * needs to use it as well.
     */
    private static final Object lock;
    /**
     * Stall totals filled by recordCantonInfo. Types 1000 and 1003 each add to this overall pair
     * as well as to their own s or e pair, while type 1004 adds only to the d pair; reset() zeroes
     * all eight.
     */
    public static volatile int cantonCount;
    public static volatile int cantonTime;
    public static volatile int sCantonCount;
    public static volatile int sCantonTime;
    public static volatile int eCantonCount;
    public static volatile int eCantonTime;
    public static volatile int dCantonCount;
    public static volatile int dCantonTime;

    /**
     * Session that the marker methods update and that play reports read. It is null until
     * loadDataSource adopts a wrapper, and null again after each reset().
     */
    private PlaybackSession currentEntry;
    /**
     * Session started by startPreparingEntry or loadDataSourceEntry, before its wrapper becomes
     * currentEntry. loadDataSource copies its click and load times when the wrapper matches.
     */
    private PlaybackSession newEntry;
    /**
     * Session displaced from newEntry, kept as a second source of click and load times in
     * loadDataSource.
     */
    private PlaybackSession preEntry;
    /**
     * Set while the play queue has a saved state, so that the next updatePlayState after the
     * resume skips the report.
     */
    private boolean pausedFlag;

    /**
     * Copies every detail of the pending PLAY record into a Bundle and records it under dataEnum
     * with the given start and duration values. When getDetails returns null, or throws, including
     * a failed cast, nothing is recorded. The flag is cleared only when the play was not normal.
     */
    private static void reportExtraApm(ApmDataEnum dataEnum, long start, long totalTime, boolean isCurrentPlay) {
        HashMap<String, String> values = null;
        try {
            values = (HashMap<String, String>) ApmMgrDelegate.getInstance().getDetails(ApmDataEnum.PLAY);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (values != null) {
            ApmMgrDelegate.getInstance().setStartTime(dataEnum, start);
            if (!isCurrentPlay) {
                ApmMgrDelegate.getInstance().setFlag(dataEnum, false);
            }
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            ApmMgrDelegate.getInstance().recordBundle(dataEnum, bundle);
            ApmMgrDelegate.getInstance().recordDuration(dataEnum, totalTime);
        }
    }

    /**
     * Fills one play record for dataEnum from the session timestamps, wrapper data and static
     * stall counters, then records the duration and calls reset(). Unless the play was abnormal,
     * it also uploads a first-buffer line on gray channels. Step index 0 is stamped at click time
     * and index 1 at source load, as in loadDataSource, and index 3 at data source creation in
     * onPrepareDataSource.
     */
    private void reportPlayApmDetail(ApmDataEnum dataEnum, PlaybackSession entry, int error, int what, int extra, KGTalleRel wrapper) {
        long clickStart = entry.getStepStartTime(0);
        long loadStart = entry.getStepStartTime(1);
        long reloadStart = entry.getActionStartTime();
        long createTime = entry.getStepStartTime(3);
        long end = entry.getActionDoneTimeOrNow();
        boolean sap = entry.isCompleted();
        int sbr = wrapper.getFileN();
        String format = wrapper.getExtName();
        String hash = wrapper.getHashValue2();
        String state2 = entry.getPlayRateString();
        boolean localFlag = entry.getPlayRate() == 1;
        long lastSequenceSize = entry.getStartPosition();
        long delayTime = entry.getPureElapsed();
        boolean isListenPart = entry.isStalled();
        int id3 = entry.getId3();

        PlayerCoreDataModel model = PlayerCoreDataModel.getInstance();
        String core = entry.describeCorePrepared();
        // Prefers the state string of the player core task and falls back to the session's own
        // core description when there is no model or no task.
        String timeConsumingstr = model == null ? core :
                model.getPlayerCoreTask() == null ? core : model.getPlayerCoreTask().buildStateString();

        // Negative tracker durations are reported as 0.
        long trackerTime = entry.getTrackerDuration() > 0 ? entry.getTrackerDuration() : 0;

        TrackerInfo trackerInfo = wrapper.getTrackerInfo();
        boolean isPlayRenroVo = trackerInfo != null && trackerInfo.isRenroVo();
        boolean nameIsEmpty = TextUtils.isEmpty(AudioInfoLoader.getInstance().getStreamId(entry.getTag()));
        int adInd = ObleVelUtils.getObleVelType(wrapper);
        boolean local = wrapper.isLocalAuth();

        if (DebugLog.isDebug) {
            DebugLog.print("KGQuaroNexEntity", "startApmMgr name=" + wrapper.getDisplayName()
                    + ",getState_2 = " + entry.getPlayRateString()
                    + "\t" + ",allTotalTime = " + (end - clickStart)
                    + ",loadtime = " + (end - loadStart)
                    + ",reloadtime = " + (end - reloadStart)
                    + ",loadtime3 = " + (loadStart > 0 && end > loadStart ? (end - loadStart) : 0)
                    + ",delaytime3 = " + (createTime > 0 && end > createTime ? (end - createTime) : 0)
                    + ",createtime = " + (end - createTime)
                    + ",trackertime = " + trackerTime
                    + ",play_buff = " + entry.describeBufferStats() + ";" + entry.getTrackerLog()
                    + ",cdn_info = " + entry.getDecodeInfo()
                    + ",criticalInfo = " + entry.getPlayUrl()
                    + ",lastSequenceSize = " + lastSequenceSize
                    + ",getExtName = " + entry.getWrapper().getExtName()
                    + ",getFilePath = " + (localFlag ? entry.getTag() : entry.getWrapper().getFileLocalPath())
                    + ",isIsListenPart = " + isListenPart
                    + ",isPlayRenroVo = " + isPlayRenroVo
                    + ",isLocalAuth = " + local
                    + ",timeConsumingstr = " + timeConsumingstr
                    + ",getMaskOfForceDownload = " + entry.getWrapper().getMaskOfForceDownload()
            );
        }

        // With preload enabled, the done time can equal or precede the reload start. In that case
        // the start is moved 1 ms before the end so the span stays positive; for example
        // reloadStart 5000 and end 5000 give a start of 4999.
        if (KGPlayerCacheUtil.getInstance().isPreloadEnabled() && end > 0 && reloadStart > 0 && end - reloadStart <= 0) {
            ApmMgrDelegate.getInstance().setStartTime(dataEnum, end - 1);
        } else {
            ApmMgrDelegate.getInstance().setStartTime(dataEnum, reloadStart);
        }
        boolean isM4000 = false;
        // For an abnormal play, the record is flagged false, error fields and force-download
        // "para" are added, and isM4000 skips the gray-channel upload at the end.
        if (currentEntry != null && !currentEntry.isNormalPlay()) {
            ApmMgrDelegate.getInstance().setFlag(dataEnum, false);
            addTEFSPO(dataEnum, error, what, extra);
            reportForceDownloadApm(dataEnum, entry, wrapper);
            isM4000 = true;
        }

        if (!TextUtils.isEmpty(imageVersion)) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "image_ver", imageVersion);
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sap", String.valueOf(sap ? 1 : 2));
        String reportState2 = state2;
        // Play rate 3 is reported as 4 when a start position is known and as 5 otherwise, matching
        // the mapping used in setState2 and onPrepared.
        if (entry.getPlayRate() == 3) {
            reportState2 = String.valueOf(lastSequenceSize > 0 ? 4 : 5);
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_2", reportState2);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sty", "1");

        // "1" when the mix id appears among the P2PStatManager mix ids, "0" otherwise;
        // "realtime11" below does the same against SpeedTester.recentNodes.
        if (P2PStatManager.fxVipMixIds.contains(String.valueOf(wrapper.getMixId()))) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fxvip_type", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fxvip_type", "0");
        }
        if (SpeedTester.recentNodes.contains(String.valueOf(wrapper.getMixId()))) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime11", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime11", "0");
        }

        // The first matching playback check decides the value: 3, then 1, otherwise 2.
        if (PlaybackServiceUtil.isPlaying3()) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "tab", "3");
        } else if (PlaybackServiceUtil.isSeekable()) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "tab", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "tab", "2");
        }
        if (sbr > 0) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "sbr", "" + sbr);
        }
        if (!TextUtils.isEmpty(wrapper.getExtName())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "format", format);
        }
        // "privilege" comes from a charge-free lookup on the hash ("1" free, "2" not). Without a
        // hash it is always "1".
        if (!TextUtils.isEmpty(hash)) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "hash", hash);
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "privilege", KugouSongsDao.isChargeFree(hash) ? "1" : "2");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "privilege", "1");
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_1", firstPlayFlag ? "1" : "2");
        // The free-30s check comes before the listen-part check, so a track matching both is
        // reported as audition "2".
        if (MusicPkgFeeUtilsV3.isFree30sWrapper(wrapper)) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "audition", "2");
        } else if (isListenPart) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "audition", "1");
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "streamid", !nameIsEmpty ? "1" : "0");
        // The first matching rule wins. Type 7 is sent as "6", type 12 is passed through as "12",
        // and the generic ad-or-reward check is tried only last, sending "7".
        if (isPlayRenroVo) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "ad_ind", "1");
        } else if (wrapper.isRecentPlayFlag()) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "ad_ind", "4");
        } else if (adInd == 2) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "ad_ind", "2");
        } else if (adInd == 12) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "ad_ind", String.valueOf(adInd));
        } else if (adInd == 3) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "ad_ind", "3");
        } else if (adInd == 7) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "ad_ind", "6");
        } else if (ObleVelUtils.isObleVelOrReward(wrapper)) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "ad_ind", "7");
        }
        // For these files, isplayCloudMusic is only computed and logged, never recorded. State "3"
        // counts at once; for state "1", the holder types of the file job are OR-ed together and
        // the result must hit the cache or listen bit while the file exists on disk.
        if (currentEntry.getWrapper() != null && currentEntry.getWrapper().getKgFile() != null && currentEntry.getWrapper().getKgFile().isPlayCaltaBex()) {
            boolean isplayCloudMusic = false;
            if (state2.equals(String.valueOf(3))) {
                isplayCloudMusic = true;
            } else if (state2.equals(String.valueOf(1))) {
                List<FileHolder> fileHolderList = FileManagerFacade.getHoldersByJob(this.currentEntry.getWrapper().getKgFile().getFileId());
                final int holderMask = FileHolderType.FILE_HOLDER_TYPE_CACHE.getType() | FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType();
                int holdSet = 0;
                if (fileHolderList != null && fileHolderList.size() > 0) {
                    for (FileHolder fileHolder : fileHolderList) {
                        holdSet |= fileHolder.getHolderType();
                    }
                }
                isplayCloudMusic = ((holdSet & holderMask) > 0) && FileUtil.isFileExists(this.currentEntry.getWrapper().getKgFile().getFilePath());
                if (DebugLog.isDebug) {
                    DebugLog.e("startApmMgr", "holderMask: " + holderMask + ", holderSet: " + holdSet + ", getFilepath: " + this.currentEntry.getWrapper().getKgFile().getFilePath());
                }
            }
            if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
                DebugLog.e("startApmMgr", "state2: " + state2 + ", isplayCloudMusic: " + isplayCloudMusic + ", getDisplayName: " + this.currentEntry.getWrapper().getDisplayName());
            }
        }
        // Source type "20" is reported as "2" and anything else as "1".
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "para1", "20".equals(this.currentEntry.getWrapper().getKgFile().getSourceType()) ? "2" : "1");
        QuaroNex.firstPlayFlag = false;
        // A load time of zero or less is raised to 1 ms, but a missing start (0 or less) reports
        // 0. For example, loadStart 1000 and end 1000 give 1, and loadStart 0 gives 0; delay below
        // follows the same rule from createTime.
        long loadTime = end - loadStart;
        if (loadTime <= 0) {
            loadTime = 1;
        }
        if (loadStart <= 0) {
            loadTime = 0;
        }
        long delayTime2 = end - createTime;
        if (delayTime2 <= 0) {
            delayTime2 = 1;
        }
        if (createTime <= 0) {
            delayTime2 = 0;
        }
        long trackerTime2 = entry.getCorePreparedTime();
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "loadtime", String.valueOf(loadTime));
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "delay", String.valueOf(delayTime2));
        try {
            JSONObject obj = new JSONObject();
            // The division is integer division before Math.round, so a total of 250 ms over 3
            // stalls averages 83.
            int cantonAvg = QuaroNex.cantonCount > 0 ? Math.round(QuaroNex.cantonTime / QuaroNex.cantonCount) : 0;
            int sCantonAvg = QuaroNex.sCantonCount > 0 ? Math.round(QuaroNex.sCantonTime / QuaroNex.sCantonCount) : 0;
            int eCantonAvg = QuaroNex.eCantonCount > 0 ? Math.round(QuaroNex.eCantonTime / QuaroNex.eCantonCount) : 0;
            int dCantonAvg = QuaroNex.dCantonCount > 0 ? Math.round(QuaroNex.dCantonTime / QuaroNex.dCantonCount) : 0;
            // The raw step timestamps are added only when logging is enabled.
            if (DebugLog.isLogEnabled()) {
                obj.put("grayTime", clickStart + ";" + loadStart + ";" + reloadStart + ";" + createTime + ";" + end);
            }
            obj.put("canton_count", QuaroNex.cantonCount);
            obj.put("canton_time", cantonAvg);
            obj.put("s_canton_count", QuaroNex.sCantonCount);
            obj.put("s_canton_time", sCantonAvg);
            obj.put("e_canton_count", QuaroNex.eCantonCount);
            obj.put("e_canton_time", eCantonAvg);
            obj.put("d_canton_count", QuaroNex.dCantonCount);
            obj.put("d_canton_time", dCantonAvg);
            obj.put("play_error", "what:" + what + ";extra:" + extra);
            obj.put("play_buff", entry.describeBufferStats());
            obj.put("first_buff", entry.getNetworkType());
            obj.put("seamless", entry.getQualityInfo());
            obj.put("dranera", entry.getSourceInfo());
            obj.put("cdn_info", "" + entry.getDecodeInfo());
            obj.put("down_speed", entry.getHostAndIp());
            obj.put("core_ptimes", timeConsumingstr == null ? "" : timeConsumingstr);
            obj.put("partCacheSize", String.valueOf(lastSequenceSize));
            obj.put("tracker_times", entry.getTrackerLog());
            obj.put("crit_info", "" + entry.getPlayUrl());
            obj.put("e_infos", eInfos == null ? "" : eInfos);
            obj.put("brand", VideoModelMerger.normalizeBrand(SystemUtils.getBrand()));
            obj.put("mixId", wrapper.getMixId());
            obj.put("preloadTime", entry.getPreloadTimeString());
            obj.put("actionTimeSet", entry.describeStartState());

            ApmMgrDelegate.getInstance().recordValue(dataEnum, "buf_cnt", String.valueOf(QuaroNex.cantonCount));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "buf_time", String.valueOf(cantonAvg));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime1", String.valueOf(QuaroNex.sCantonCount));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime2", String.valueOf(QuaroNex.eCantonCount));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime5", String.valueOf(id3));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime6", String.valueOf(!entry.isFromCache() ? 1 : 0));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime7", String.valueOf(getP2PUploadState()));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime8", String.valueOf(wrapper.getDownloadType()));

            if (TsdkHelper.isReady()) {
                ApmMgrDelegate.getInstance().recordValue(dataEnum, "3rd", "tp2p");
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugFormat("betaPxy", "APM_PLAY_NET songName:%s, downloadType:%s ", wrapper.getDisplayName(), wrapper.getDownloadType());
            }

            // Audiobook plays send the cache CDN type as "realtime9" and other plays as
            // "realtime10".
            if (dataEnum.equals(ApmDataEnum.LBOOK_PLAY)) {
                ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime9", String.valueOf(entry.getCacheCdnType()));
            } else {
                ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime10", String.valueOf(entry.getCacheCdnType()));
            }
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline1", String.valueOf(wrapper.getMixId()));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline4", String.valueOf(trackerTime2));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline5", String.valueOf(trackerTime));
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "userdefined", obj.toString());
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }

        // The free-30s and listen-part copies exclude each other, while the AIK copy below is
        // independent of both.
        if (MusicPkgFeeUtilsV3.isFree30sWrapper(wrapper)) {
            reportExtraApm(ApmDataEnum.PKG_PLAY, reloadStart, end, currentEntry.isNormalPlay());
        } else if (isListenPart) {
            reportExtraApm(ApmDataEnum.LISTEN_PART_PLAY, reloadStart, end, currentEntry.isNormalPlay());
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_3", "" + wrapper.getState3());
        if (wrapper.isAIK()) {
            reportExtraApm(ApmDataEnum.AIK_PLAY, reloadStart, end, currentEntry.isNormalPlay());
        }
        // reset() clears currentEntry, so the listen-time call after it must use the local wrapper
        // and delayTime rather than the session.
        ApmMgrDelegate.getInstance().recordDuration(dataEnum, end);
        reset();
        JaltaVoManager.getInstance().recordListenTime(wrapper, isListenPart, delayTime);
        // 输出到服务器
        if (!isM4000) {
            try {
                // On gray channels one summary line goes to FileManager. A local play whose path
                // lacks "tp2p" is skipped, while one that has it also carries its path.
                if (SystemUtils.isGrayChannel()) {//server公测，上传数据到服务器使用
                    String extra2 = "hash:" + hash + ",mix:" + wrapper.getMixId() + ",fileid:" + wrapper.getFileId();
                    if (lastSequenceSize > 0) {
                        extra2 += ",lastSeq:" + lastSequenceSize;
                    }
                    if (wrapper.getDownloadType() > 0) {
                        extra2 += ",downType:" + wrapper.getDownloadType();
                    }
                    String filePath = entry.getTag();
                    boolean isLogUpLoad = true;
                    if (localFlag && !TextUtils.isEmpty(filePath)) {
                        if (!filePath.contains("tp2p")) {
                            isLogUpLoad = false;
                        } else {
                            extra2 += ",path:" + filePath;
                        }
                    }
                    if (isLogUpLoad) {
                        FileManager.reportFirstBuffer(reportState2, delayTime2, trackerTime2, trackerTime, extra2);
                    }
                }
            } catch (Exception ex) {
                if (DebugLog.isDebug) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets "para" on the PLAY record to "1" when the session is play rate 3, the force-download
     * mask is non-negative, the user-environment check is false, and the scan database holds a
     * file with the same mix id and hash. In every other case it sets "0".
     */
    private static void reportForceDownloadApm(ApmDataEnum dataEnum, PlaybackSession entry, KGTalleRel wrapper) {
        if (DebugLog.isDebug) {
            DebugLogger.logDebug("alpha_playapm");
        }
        boolean isForceDownload = false;

        if (3L == entry.getPlayRate() && wrapper.getMaskOfForceDownload() >= 0 && !CommonEnvManager.isUnicomUser()) {
            ScanResultFilter.ScanInfo fileInfo = new ScanResultFilter.ScanInfo();
            fileInfo.mixId = wrapper.getMixId();
            fileInfo.hashValue = wrapper.getHashValue2();
            fileInfo.displayName = wrapper.getDisplayName();
            ArrayList<ScanResultFilter.ScanInfo> params = new ArrayList<>();
            params.add(fileInfo);

            if (DebugLog.isDebug) {
                DebugLogger.logPair("alpha_playapm", "1");
            }
            ArrayList<ScanResultFilter.ScanInfo> results = KGFileDao.queryScanFilesByHashAndHolder(params, false);
            if (DebugLog.isDebug) {
                DebugLog.print("alpha_playapm", results.toString());
                DebugLogger.logPair("alpha_playapm", "2");
            }
            if (results != null && results.size() > 0) {
                isForceDownload = true;
            }
        }

        if (isForceDownload) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY, "para", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY, "para", "0");
        }

        if (DebugLog.isDebug) {
            DebugLogger.logMessage("alpha_playapm", "isForceDownload:" + isForceDownload);
        }
    }

    /**
     * Same force-download check as reportForceDownloadApm, but the result goes to ApmReporter
     * under the given key, and the whole check is timed by a PerformanceMonitor.
     */
    private static void addForceDownloadLBook(String key, PlaybackSession entry, KGTalleRel wrapper) {
        PerformanceMonitor performanceMonitor = new PerformanceMonitor("LBookPlayApm");
        performanceMonitor.start();

        boolean isForceDownload = false;

        if (3L == entry.getPlayRate() && wrapper.getMaskOfForceDownload() >= 0 && !CommonEnvManager.isUnicomUser()) {
            ScanResultFilter.ScanInfo fileInfo = new ScanResultFilter.ScanInfo();
            fileInfo.mixId = wrapper.getMixId();
            fileInfo.hashValue = wrapper.getHashValue2();
            fileInfo.displayName = wrapper.getDisplayName();
            ArrayList<ScanResultFilter.ScanInfo> params = new ArrayList<>();
            params.add(fileInfo);

            ArrayList<ScanResultFilter.ScanInfo> results = KGFileDao.queryScanFilesByHashAndHolder(params, false);
            if (results != null && results.size() > 0) {
                isForceDownload = true;
            }
        }

        ApmReporter.reportEvent(key, "para", isForceDownload ? "1" : "0");

        performanceMonitor.end("addForceDownloadLBook:" + String.valueOf(isForceDownload));
    }

    /**
     * Maps an error code onto the "te", "position" and "fs" fields. A known table entry gives its
     * source, "08" and its file size. An unknown code above 2000 gives E4, "99" and the code
     * itself, so 2500 yields fs "2500". Any other code gives E6, "02" and "1000", plus a logged
     * stack trace.
     */
    public static void addTEFSPO(ApmDataEnum dataEnum, int error, int what, int extra) {
        TeFsTable.TeFsEntry entry = TeFsTable.getEntry(error);
        if (entry != null) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "te", entry.getSource().getName());
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "position", "08");
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fs", String.valueOf(entry.getFileSize()));
        } else if (error > 2000) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "te", TeFsTable.TeFsSource.E4.getName());
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "position", "99");
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fs", String.valueOf(error));
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "te", TeFsTable.TeFsSource.E6.getName());
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "position", "02");
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fs", "1000");
            String msg = "addTEFSPO te = " + TeFsTable.TeFsSource.E6.getName()
                    + ", fs = 1000" + ", position = 02, what = " + what + ", extra = " + extra + "\n"
                    + (SystemUtils.getStackTraceText(new Throwable()));
            if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
                DebugLog.e("APM", msg);
            }
        }
    }

    /**
     * Same three-way mapping as addTEFSPO, reported through ApmReporter under key. A code equal to
     * the ErrorCode_1012 file size also sends extra as "realtime1".
     */
    public static void addTEFSPOLBook(String key, int error, int what, int extra) {
        TeFsTable.TeFsEntry entry = TeFsTable.getEntry(error);
        if (DebugLog.isDebug) {
            DebugLog.e("LBookPlayApm", "addTEFSPOLBook: " + ",error=" + error + ", what = " + what + ",extra=" + extra);
        }
        if (entry != null) {
            ApmReporter.reportEvent(key, "te", entry.getSource().getName());
            ApmReporter.reportEvent(key, "position", "08");
            ApmReporter.reportEvent(key, "fs", String.valueOf(entry.getFileSize()));
            if (error == TeFsTable.TeFsEntry.ErrorCode_1012.getFileSize()) {
                ApmReporter.reportEvent(key, "realtime1", String.valueOf(extra));
            }
        } else if (error > 2000) {
            ApmReporter.reportEvent(key, "te", TeFsTable.TeFsSource.E4.getName());
            ApmReporter.reportEvent(key, "position", "99");
            ApmReporter.reportEvent(key, "fs", String.valueOf(error));
        } else {
            ApmReporter.reportEvent(key, "te", TeFsTable.TeFsSource.E6.getName());
            ApmReporter.reportEvent(key, "position", "02");
            ApmReporter.reportEvent(key, "fs", "1000");
            if (DebugLog.isDebug) {
                String msg = "addTEFSPOLBook te = " + TeFsTable.TeFsSource.E6.getName()
                        + ", fs = 1000" + ", position = 02, what = " + what + ", extra = " + extra + "\n"
                        + (SystemUtils.getStackTraceText(new Throwable()));
                DebugLog.e("LBookPlayApm", "addTEFSPOLBook:" + msg);
            }
        }
    }


    /**
     * Values above 10000 are divided by 1000 with integer division and smaller ones are kept:
     * 320000 becomes "320", and 10000 stays "10000".
     */
    private String formatSbr(int originSbr) {
        int sbr = originSbr > 10000 ? originSbr / 1000 : originSbr;
        return sbr + "";
    }

    /**
     * The second null check inside the class lock stops two threads that race past the first check
     * from each creating an instance.
     */
    public static QuaroNex getInstance() {
        if (instance == null) {
            synchronized (QuaroNex.class) {
                if (instance == null) {
                    instance = new QuaroNex();
                }
            }
        }
        return instance;
    }

    public static Object getLock() {
        return QuaroNex.lock;
    }

    /**
     * Within 3000 ms of the last refresh, the cached count is returned; for example, a refresh at
     * 10000 followed by a call at 12000 reuses it. Otherwise the count is fetched again from
     * FileManager and the time is stored.
     */
    private int getP2PUploadState() {
        if (p2pStateTime > 0 && SystemUtils.getServerTime() - p2pStateTime < 3000) {
            return p2pUploadState;
        }
        p2pUploadState = FileManager.getInstance().getResourceCount();
        p2pStateTime = System.currentTimeMillis();
        if (DebugLog.isDebug) {
            DebugLog.e("APM", "getP2PUploadState： " + p2pUploadState);
        }
        return p2pUploadState;
    }

    /**
     * Stop reports carry no what or extra values, so -1 is passed for both.
     */
    private void reportErrorApm(int error) {
        addTEFSPO(ApmDataEnum.PLAY_STOP, error, -1, -1);
    }

    public QuaroNex() {
        this.currentEntry = null;
        this.newEntry = null;
        this.preEntry = null;
        this.pausedFlag = false;
    }

    /**
     * Resets the start of the current session. Unlike markCacheTime, this one is guarded by the
     * local-playback check.
     */
    public synchronized void markPlayTime() {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.resetStart(SystemClock.elapsedRealtime());
    }

    /**
     * Starts a pause interval on the session. This method skips only when the playback service
     * reports playback available or the runner is active.
     */
    public synchronized void markCacheTime() {
        if (currentEntry == null) {
            return;
        }
        if (PlaybackServiceUtil.isPlaybackAvailable() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.startPause(SystemClock.elapsedRealtime());
    }

    /**
     * Stored as the session host, which the play report reads back through getHostAndIp into
     * "down_speed".
     */
    public synchronized void setSourceInfo(String info) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setHost(info);
    }

    /**
     * Stored as the session IP, which is also part of getHostAndIp.
     */
    public synchronized void setCriticalInfo(String info) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setIp(info);
    }

    /**
     * Type 0 adds to the first pair and type 1 to the second pair; any other type is ignored.
     * Unlike the session markers, this is not synchronized and does not check for a session.
     */
    public void recordVisualizerInfo(@IntRange(from = Integer.MIN_VALUE) int type, @IntRange(from = Long.MIN_VALUE) long timeMs) {
        DebugLog.e("APM-gamma", "recordVisualizerInfoApm type:" + type + "  timeMs:" + timeMs);
        if (type == 0) {
            firstVisualizerTotal +=  timeMs;
            firstVisualizerCount++;
        } else if (type == 1) {
            secondVisualizerTotal +=  timeMs;
            secondVisualizerCount++;
        }
    }

    /**
     * Only currentEntry and the stall fields are cleared here. newEntry, preEntry and the buffer
     * and visualizer statics remain, so the next play can still reuse the click and load times.
     */
    public void reset() {
        this.currentEntry = null;
        QuaroNex.cantonCount = 0;
        QuaroNex.cantonTime = 0;
        QuaroNex.sCantonCount = 0;
        QuaroNex.sCantonTime = 0;
        QuaroNex.eCantonCount = 0;
        QuaroNex.eCantonTime = 0;
        QuaroNex.dCantonCount = 0;
        QuaroNex.dCantonTime = 0;
        QuaroNex.eInfos = null;
    }

    /**
     * Becomes the session network type, reported as "first_buff".
     */
    public synchronized void setExtraInfo(String info) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setNetworkType(info);
    }

    /**
     * Opens a buffering interval on the session at the current elapsed time.
     */
    public synchronized void markPlayStart() {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.startBuffer(SystemClock.elapsedRealtime());
    }

    /**
     * Becomes the session source info, reported as "dranera".
     */
    public synchronized void setDraneraInfo(String str) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setSourceInfo(str);
        if (DebugLog.isDebug) {
            DebugLog.e("APM", "setDraneraInfoStr:" + str);
        }
    }

    /**
     * Becomes the session decode info, reported as "cdn_info" and printed in debug logs.
     */
    public synchronized void setCacheCdnInfo(String cacheCdnInfo) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setDecodeInfo(cacheCdnInfo);
        if (DebugLog.isDebug) {
            DebugLog.e("APM", "setCacheCdnInfo:" + cacheCdnInfo);
        }
    }

    /**
     * Passes the type to the session, then saves the session's resulting value in the static
     * matching the kind of wrapper, so buffer reports can use it after currentEntry has been
     * reset.
     */
    public synchronized void setCacheCdnType(@IntRange(from = 0) int type) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.updateCacheCdnType(type);

        //保存缓存类型
        if (AudiobookPayUtils.isAudiobookWrapper(currentEntry.getWrapper())) {
            bookCacheCdnType =  currentEntry.getCacheCdnType();
        } else {
            songCacheCdnType =  currentEntry.getCacheCdnType();
        }

        if (DebugLog.isDebug) {
            DebugLog.e("APM", "setCacheCdnType:" + type + ",mBookCacheCdnType:" + bookCacheCdnType +
                    ",mSongCacheCdnType:" + songCacheCdnType);
        }
    }

    /**
     * Becomes the session play URL, reported as "crit_info".
     */
    public synchronized void setCriticalInfoText(String str) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setPlayUrl(str);
        DebugLog.e("APM", "setCriticalInfo:" + str);
    }

    /**
     * Stored on the session and reported as "realtime5".
     */
    public synchronized void setId3InLastFile(@IntRange(from = Long.MIN_VALUE) int id3) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setId3(id3);
        DebugLog.e("APM", "setId3InLastFile:" + id3);
    }

    /**
     * Saves the start position. Unless state2Value is 1, the position also rewrites it to 4 when
     * positive and to 5 otherwise, so a position that arrives after setState2(3) still updates the
     * state.
     */
    public synchronized void setLastSequenceSize(@IntRange(from = 0) long seq) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setStartPosition(seq);
        //对于下直出，这里单独处理一下，如果seq >0 认为state2=4，否则=5
        if (QuaroNex.state2Value != 1) {
            if (seq > 0) {
                QuaroNex.state2Value = 4;
            } else {
                QuaroNex.state2Value = 5;
            }
        }
        DebugLog.e("APM", "setLastSequenceSize:" + seq);

    }

    /**
     * Stores the tag without the local-playback guard. The play report uses it as the stream id
     * lookup key and, for local plays, as the file path.
     */
    public synchronized void setFormatInfo(String tag) {
        if (currentEntry == null) {
            return;
        }
        currentEntry.setTag(tag);
    }

    /**
     * Counts a CDN hit for the given position and value on the session.
     */
    public synchronized void setSeamlessInfo(int pos, int value) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.countCdnHit(pos, value);
        if (DebugLog.isDebug) {
            DebugLog.e("APM", "setSeamlessInfo:" + pos + ",value" + value);
        }
    }

    /**
     * Records the play rate on the session and mirrors it into state2Value. Rate 3 becomes 4 or 5
     * there depending on whether a start position is already known.
     */
    public synchronized void setState2(long state2) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setPlayRate(state2);
        DebugLog.e("APM", "setState_2:" + state2);
        QuaroNex.state2Value = state2;
        // 对于下直出这里单独处理一下，
        if (state2 == 3) {
            //如果播放离线
            if (currentEntry.getStartPosition() > 0) {
                //离线+ok
                QuaroNex.state2Value = 4;
            } else {
                //离线+缺头
                QuaroNex.state2Value = 5;
            }
        }
    }

    /**
     * Copies the tracker times to the session and the end time to the core task, whose presence is
     * not checked once a model exists.
     */
    public synchronized void setTrackerEndTimes(@IntRange(from = 0L) long totalTime, @IntRange(from = 0L)  long[] trackerTimes) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setTrackerTimes(totalTime,trackerTimes);
        PlayerCoreDataModel model = PlayerCoreDataModel.getInstance();
        if (model != null) {
            model.getPlayerCoreTask().trackEndTime = totalTime;
        }
        DebugLog.e("APM", "setTrackerEndTime:" + totalTime);
    }

    /**
     * Start-time counterpart of setTrackerEndTimes.
     */
    public synchronized void setTrackerStartTime(@IntRange(from = 0L) long trackerStartTime) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.setStartTime(trackerStartTime);
        PlayerCoreDataModel model = PlayerCoreDataModel.getInstance();
        if (model != null) {
            model.getPlayerCoreTask().trackStartTime = trackerStartTime;
        }
        DebugLog.e("APM", "setTrackerStartTime:" + trackerStartTime);
    }

    /**
     * When the playback service reports playback available, no report is made and only the session
     * state is reset. With the new play APM config off, audiobooks are handled by reportLBookPlay;
     * otherwise the record goes to LBOOK_PLAY or PLAY.
     */
    public synchronized void reportPlayApm(PlaybackSession entry, int error, int what, int extra) {
        if (PlaybackServiceUtil.isPlaybackAvailable()) {
            reset();
            return;
        }
        if (entry == null) return;
        KGTalleRel wrapper = entry.getWrapper();
        if (wrapper == null) return;
        if (!UserIdSuffixConfig.isNewPlayApmEnabled()){
            if (reportLBookPlay(entry, error, what, extra)) {
                return;
            }
        }
        // 区分上报给音乐和有声的事件
        ApmDataEnum dataEnum = AudiobookPayUtils.isAudiobookWrapper(entry.getWrapper()) ?
                ApmDataEnum.LBOOK_PLAY : ApmDataEnum.PLAY;
        reportPlayApmDetail(dataEnum, entry, error, what, extra, wrapper);
    }

    /**
     * Records one stall for dataEnum starting at bufferStartTime, with -2 passed as duration as in
     * the other buffer reports. bufferCount always grows. offlineBufferCount grows only while
     * bufferTimePending is positive, and on its first step from 0 to 1 bufferPts is snapshotted
     * and a "buffer_once" line goes to FileManager on gray channels.
     */
    public void reportBufferApm(KGTalleRel wrapper, ApmDataEnum dataEnum, boolean pauseFlag, String desc) {
        long duration = bufferStartTime;
        if (wrapper == null || duration == 0) return;
        ApmMgrDelegate.getInstance().setStartTime(dataEnum, duration);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sap", "1");
        if (wrapper.getFileN() > 0) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "sbr", formatSbr(wrapper.getFileN()));
        }
        if (!TextUtils.isEmpty(wrapper.getExtName())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "format", wrapper.getExtName());
        }
        if (!TextUtils.isEmpty(wrapper.getHashValue2())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "hash", wrapper.getHashValue2());
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_3", "" + wrapper.getState3());
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime7", String.valueOf(getP2PUploadState()));
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime8", String.valueOf(wrapper.getDownloadType()));

        if (TsdkHelper.isReady()) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "3rd", "tp2p");
        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("betaPxy", "startBuffApm songName:%s, downloadType:%s ", wrapper.getDisplayName(), wrapper.getDownloadType());
        }
        if (!TextUtils.isEmpty(QuaroNex.imageVersion)) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY, "image_ver", QuaroNex.imageVersion);
        }
        ApmMgrDelegate.getInstance().setFlag(dataEnum, pauseFlag);
        if (!TextUtils.isEmpty(desc)) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fs", desc);
        }
        ApmMgrDelegate.getInstance().recordDuration(dataEnum, -2);
        boolean flag = false;

        // The short-circuit means offlineBufferCount is incremented only when a pending time
        // exists.
        if (bufferTimePending > 0 && ++QuaroNex.offlineBufferCount == 1) {
            flag = true;
            lastBufferPts = bufferPts;
        }
        bufferPts = 0L;
        QuaroNex.bufferStartTime = 0;
        bufferTimePending = 0;

        QuaroNex.bufferCount++;
        if (flag && SystemUtils.isGrayChannel()) {
            String extra = "hash:" + wrapper.getHashValue2() + ",mix:" + wrapper.getMixId() + ",fileid:" + wrapper.getFileId() + ",bufCount:" + bufferCount + ",bufferPts:" + lastBufferPts;
            FileManager.logBufferState("buffer_once", QuaroNex.state2Value + "", bufferCount, extra);
        }
    }

    /**
     * Sends the buffer-count summary of a finished play, then zeroes every buffer counter and
     * restores state1Value "2" and state2Value 1. Cached or missing info only resets. The
     * new-style record is sent first because it reads the counters before any reset, and the older
     * record for dataEnum follows only when the wrapper, duration and validity checks pass.
     */
    public void reportBufferCountApm(KGTalleRel wrapper, ApmDataEnum dataEnum, BufferStateInfo info) {
        if (info == null || info.isCached()) {
            QuaroNex.bufferCount = 0;
            QuaroNex.offlineBufferCount = 0;
            QuaroNex.bufferTimePending = 0;
            QuaroNex.bufferPts = 0;
            lastBufferPts = 0;
            QuaroNex.songCacheCdnType = 0;
            QuaroNex.bookCacheCdnType = 0;
            QuaroNex.state1Value = "2";
            QuaroNex.state2Value = 1;
            return;
        }
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            reportBufferCountApmNew(wrapper, ApmDataEnum.LBOOK_BUFFER_COUNT, info);
        } else {
            reportBufferCountApmNew(wrapper, ApmDataEnum.BUFFER_COUNT, info);
        }

        if (wrapper == null || info.getDuration() == 0 || !info.isValid()) {
            QuaroNex.bufferCount = 0;
            QuaroNex.offlineBufferCount = 0;
            QuaroNex.bufferTimePending = 0;
            QuaroNex.bufferPts = 0;
            lastBufferPts = 0;
            QuaroNex.songCacheCdnType = 0;
            QuaroNex.bookCacheCdnType = 0;
            QuaroNex.state1Value = "2";
            QuaroNex.state2Value = 1;
            return;
        }

        ApmMgrDelegate.getInstance().setStartTime(dataEnum, info.getDuration());
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sap", "1");
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_3", "" + wrapper.getState3());
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "ss", "" + wrapper.getFileSize() / 1024);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "buf_cnt", "" + QuaroNex.bufferCount);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline1", "" + QuaroNex.offlineBufferCount);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline2", "" + lastBufferPts);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline3", "" + QuaroNex.state2Value);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_1", QuaroNex.state1Value);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sty", AudiobookPayUtils.isAudiobookWrapper(wrapper) ? "3" : "1");


        if (P2PStatManager.fxVipMixIds.contains(String.valueOf(wrapper.getMixId()))) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fxvip_type", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fxvip_type", "0");
        }

        if (SpeedTester.recentNodes.contains(String.valueOf(wrapper.getMixId()))) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime11", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime11", "0");
        }

        if (wrapper.getFileN() > 0) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "sbr", formatSbr(wrapper.getFileN()));
        }
        if (!TextUtils.isEmpty(wrapper.getExtName())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "format", wrapper.getExtName());
        }
        if (!TextUtils.isEmpty(wrapper.getHashValue2())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "hash", wrapper.getHashValue2());
        }
        ApmMgrDelegate.getInstance().setFlag(dataEnum, info.isPaused());
        if (!TextUtils.isEmpty(info.getLabel())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fs", info.getLabel());
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime7", String.valueOf(getP2PUploadState()));
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime8", String.valueOf(wrapper.getDownloadType()));
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("betaPxy", "startBuffCountApm songName:%s, downloadType:%s ", wrapper.getDisplayName(), wrapper.getDownloadType());
        }
        ApmMgrDelegate.getInstance().recordDuration(dataEnum, -2);
        QuaroNex.bufferCount = 0;
        QuaroNex.offlineBufferCount = 0;
        QuaroNex.bufferTimePending = 0;
        QuaroNex.bufferPts = 0;
        lastBufferPts = 0;
        QuaroNex.songCacheCdnType = 0;
        QuaroNex.bookCacheCdnType = 0;
        QuaroNex.state1Value = "2";
        QuaroNex.state2Value = 1;
    }

    /**
     * Records the buffer-count summary under the event chosen by the caller, using the current
     * static counters without clearing them. On gray channels with at least one buffer event, it
     * also logs a "buffering" line, adding the pts only when it is positive.
     */
    public void reportBufferCountApmNew(KGTalleRel wrapper, ApmDataEnum dataEnum, BufferStateInfo info) {
        if (info == null || wrapper == null || info.isCached()) return;
        ApmMgrDelegate.getInstance().setStartTime(dataEnum, info.getDuration());
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sap", "1");
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_1", QuaroNex.state1Value);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_2", QuaroNex.state2Value + "");
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_3", "" + wrapper.getState3());
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "ss", "" + wrapper.getFileSize() / 1024);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "buf_cnt", "" + QuaroNex.bufferCount);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline1", "" + QuaroNex.offlineBufferCount);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "offline2", "" + lastBufferPts);

        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sty", AudiobookPayUtils.isAudiobookWrapper(wrapper) ? "3" : "1");


        if (P2PStatManager.fxVipMixIds.contains(String.valueOf(wrapper.getMixId()))) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fxvip_type", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fxvip_type", "0");
        }

        if (SpeedTester.recentNodes.contains(String.valueOf(wrapper.getMixId()))) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime11", "1");
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime11", "0");
        }

        if (wrapper.getFileN() > 0) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "sbr", formatSbr(wrapper.getFileN()));
        }
        if (!TextUtils.isEmpty(wrapper.getExtName())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "format", wrapper.getExtName());
        }
        if (!TextUtils.isEmpty(wrapper.getHashValue2())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "hash", wrapper.getHashValue2());
        }
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime7", String.valueOf(getP2PUploadState()));
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime8", String.valueOf(wrapper.getDownloadType()));
        if (TsdkHelper.isReady()) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "3rd", "tp2p");
        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat("betaPxy", "startBuffCountApmNew songName:%s, downloadType:%s ", wrapper.getDisplayName(), wrapper.getDownloadType());
        }
        // The CDN type goes out as "realtime9" in both branches, taken from the audiobook static
        // when dataEnum is LBOOK_PLAY and from the song static otherwise.
        if (dataEnum.equals(ApmDataEnum.LBOOK_PLAY)) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime9", String.valueOf(bookCacheCdnType));
        } else {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "realtime9", String.valueOf(songCacheCdnType));
        }

        if (!TextUtils.isEmpty(QuaroNex.imageVersion)) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY, "image_ver", QuaroNex.imageVersion);
        }
        ApmMgrDelegate.getInstance().setFlag(dataEnum, info.isPaused());
        if (!TextUtils.isEmpty(info.getLabel())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fs", info.getLabel());
        }
        ApmMgrDelegate.getInstance().recordDuration(dataEnum, -2);

        try {
            if (QuaroNex.bufferCount > 0 && SystemUtils.isGrayChannel()) {
                String extra = "hash:" + wrapper.getHashValue2() + ",mix:" + wrapper.getMixId() + ",fileid:" + wrapper.getFileId() + ",downType:" + wrapper.getDownloadType() + ",bufCount:" + bufferCount;
                if (lastBufferPts > 0) {
                    extra += ",bufferPts:" + lastBufferPts;
                }
                FileManager.logBufferState("buffering", QuaroNex.state2Value + "", bufferCount, extra);
            }
        } catch (Exception ex) {
            if (DebugLog.isDebug) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Accumulates stall counts and times by type, and any other type is ignored. For example, a
     * type-1000 stall of 200 ms followed by a type-1003 stall of 300 ms leaves cantonCount 2 and
     * cantonTime 500, giving an average of 250 in the play report.
     */
    public void recordCantonInfo(KGTalleRel wrapper, ApmDataEnum dataEnum, boolean pauseFlag, String text, int type, int time) {
        if (type == 1000) {
            QuaroNex.sCantonCount++;
            QuaroNex.sCantonTime += time;
            QuaroNex.cantonCount++;
            QuaroNex.cantonTime += time;
            if (QuaroNex.eInfos == null) {
                QuaroNex.eInfos = text;
            }
        } else if (type == 1003) {
            QuaroNex.eCantonCount++;
            QuaroNex.eCantonTime += time;
            QuaroNex.eInfos = text;
            QuaroNex.cantonCount++;
            QuaroNex.cantonTime += time;
        } else if (type == 1004) {
            QuaroNex.dCantonCount++;
            QuaroNex.dCantonTime += time;
        }
    }

    /**
     * Fields of pendingWrapper are snapshotted under lock, the PLAY_STOP record is built outside
     * it, and the field is cleared under lock again. A stop that did not finish is flagged false
     * and gets the error fields; "state_2" is always "3" here.
     */
    public synchronized void reportPlayStop(boolean finish, int error) {
        String format;
        String hash;
        int sbr;
        boolean processed = false;
        synchronized (QuaroNex.lock) {
            if (QuaroNex.pendingWrapper != null) {
                processed = true;
                sbr = QuaroNex.pendingWrapper.getFileN();
                format = QuaroNex.pendingWrapper.getExtName();
                hash = QuaroNex.pendingWrapper.getHashValue2();
            } else {
                sbr = 0;
                format = "";
                hash = "";
            }
        }
        if (!processed) {
            return;
        }
        if (!finish) {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PLAY_STOP, false);
            reportErrorApm(error);
        } else {
            ApmMgrDelegate.getInstance().setFlag(ApmDataEnum.PLAY_STOP, true);
        }
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "sap", "2");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "sty", "1");
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "state_2", "3");
        if (sbr > 0) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "sbr", "" + sbr);
        }
        if (!TextUtils.isEmpty(format)) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "format", format);
        }
        if (!TextUtils.isEmpty(hash)) {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "hash", hash);
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "privilege", KugouSongsDao.isChargeFree(hash) ? "1" : "2");
        } else {
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "privilege", "1");
        }
        ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.PLAY_STOP, "state_1", QuaroNex.firstStopFlag ? "1" : "2");
        QuaroNex.firstStopFlag = false;
        ApmMgrDelegate.getInstance().recordDuration(ApmDataEnum.PLAY_STOP, -2);
        synchronized (QuaroNex.lock) {
            QuaroNex.pendingWrapper = null;
        }
    }

    /**
     * Builds the audiobook play report under the "110506" key and returns true. A null entry or
     * non-audiobook wrapper returns false, so the caller falls through to the ApmMgrDelegate path.
     * Unlike reportPlayApmDetail, a missing currentEntry also counts as abnormal, load time comes
     * from the wrapper, "state" reports the normal-play result, and nothing is uploaded to
     * FileManager.
     */
    public boolean reportLBookPlay(PlaybackSession entry, int error, int what, int extra) {
        if (entry == null || !AudiobookPayUtils.isAudiobookWrapper(entry.getWrapper())) {
            DebugLog.logInfo("LBookPlayApm", "data is null or no lbook.");
            return false;
        }
        KGTalleRel wrapper = entry.getWrapper();
        long start = entry.getActionStartTime();
        long end = entry.getActionDoneTimeOrNow();

        boolean sap = entry.isCompleted();
        int sbr = wrapper.getFileN();
        String format = wrapper.getExtName();
        String hash = wrapper.getHashValue2();
        String state2 = entry.getPlayRateString();
        long loadTime = wrapper.getLoadTime();
        long delayTime = entry.getPureElapsed();
        boolean isListenPart = entry.isStalled();
        TrackerInfo trackerInfo = wrapper.getTrackerInfo();
        boolean isPlayRenroVo = trackerInfo != null && trackerInfo.isRenroVo();
        boolean nameIsEmpty = TextUtils.isEmpty(AudioInfoLoader.getInstance().getStreamId(entry.getTag()));
        int adInd = ObleVelUtils.getObleVelType(wrapper);
        long partCacheSize = entry.getStartPosition();

        String timeConsumingstr = entry.describeCorePrepared();
        PlayerCoreDataModel model = PlayerCoreDataModel.getInstance();
        timeConsumingstr = model == null ? timeConsumingstr :
                model.getPlayerCoreTask() == null ? timeConsumingstr : model.getPlayerCoreTask().buildStateString();

        if (DebugLog.isDebug) {
            DebugLog.e("LBookPlayApm", "displayName = " + wrapper.getDisplayName() + ",getFilePath = " + wrapper.getFileLocalPath());
        }
        ApmReporter.reportStartTime("110506", start);
        boolean isM4000 = false;
        // isM4000 here only selects the "state" value, "0" for abnormal and "1" for normal.
        if (currentEntry == null || !currentEntry.isNormalPlay()) {
            addTEFSPOLBook("110506", error, what, extra);
            addForceDownloadLBook("110506", entry, wrapper);
            isM4000 = true;
        }
        ApmReporter.reportEvent("110506", "state", isM4000 ? "0" : "1");
        ApmReporter.reportEvent("110506", "sap", String.valueOf(sap ? 1 : 2));
        ApmReporter.reportEvent("110506", "state_2", state2);
        ApmReporter.reportEvent("110506", "sty", "1");

        ApmReporter.reportEvent("110506", "realtime3", LBookUtils.getWrapperMixId(wrapper)+"");
        if (PlaybackServiceUtil.isPlaying3()) {
            ApmReporter.reportEvent("110506", "tab", "3");
        } else if (PlaybackServiceUtil.isSeekable()) {
            ApmReporter.reportEvent("110506", "tab", "1");
        } else {
            ApmReporter.reportEvent("110506", "tab", "2");
        }
        if (sbr > 0) {
            ApmReporter.reportEvent("110506", "sbr", "" + sbr);
        }
        if (!TextUtils.isEmpty(wrapper.getExtName())) {
            ApmReporter.reportEvent("110506", "format", format);
        }
        if (!TextUtils.isEmpty(hash)) {
            ApmReporter.reportEvent("110506", "hash", hash);
            ApmReporter.reportEvent("110506", "privilege", KugouSongsDao.isChargeFree(hash) ? "1" : "2");
        } else {
            ApmReporter.reportEvent("110506", "privilege", "1");
        }
        ApmReporter.reportEvent("110506", "state_1", firstPlayFlag ? "1" : "2");

        if (isListenPart) {
            ApmReporter.reportEvent("110506", "audition", "1");
        }
        ApmReporter.reportEvent("110506", "streamid", !nameIsEmpty ? "1" : "0");
        if (isPlayRenroVo) {
            ApmReporter.reportEvent("110506", "ad_ind", "1");
        } else if (wrapper.isRecentPlayFlag()) {
            ApmReporter.reportEvent("110506", "ad_ind", "4");
        } else if (adInd == 2) {
            ApmReporter.reportEvent("110506", "ad_ind", "2");
        } else if (adInd == 3) {
            ApmReporter.reportEvent("110506", "ad_ind", "3");
        } else if (adInd == 7) {
            ApmReporter.reportEvent("110506", "ad_ind", "6");
        }
        if (currentEntry.getWrapper() != null && currentEntry.getWrapper().getKgFile() != null && currentEntry.getWrapper().getKgFile().isPlayCaltaBex()) {
            boolean isplayCloudMusic = false;
            if (state2.equals(String.valueOf(3))) {
                isplayCloudMusic = true;
            } else if (state2.equals(String.valueOf(1))) {
                List<FileHolder> fileHolderList = FileManagerFacade.getHoldersByJob(this.currentEntry.getWrapper().getKgFile().getFileId());
                final int holderMask = FileHolderType.FILE_HOLDER_TYPE_CACHE.getType() | FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType();
                int holdSet = 0;
                if (fileHolderList != null && fileHolderList.size() > 0) {
                    for (FileHolder fileHolder : fileHolderList) {
                        holdSet |= fileHolder.getHolderType();
                    }
                }
                isplayCloudMusic = ((holdSet & holderMask) > 0) && FileUtil.isFileExists(this.currentEntry.getWrapper().getKgFile().getFilePath());
                if (DebugLog.isDebug) {
                    DebugLog.e("LBookPlayApm", "holderMask: " + holderMask + ", holderSet: " + holdSet + ", getFilepath: " + this.currentEntry.getWrapper().getKgFile().getFilePath());
                }
            }
            if (DebugLog.isDebug) {
                DebugLog.e("LBookPlayApm", "state2: " + state2 + ", isplayCloudMusic: " + isplayCloudMusic + ", getDisplayName: " + this.currentEntry.getWrapper().getDisplayName());
            }
        }
        ApmReporter.reportEvent("110506", "para1", "20".equals(this.currentEntry.getWrapper().getKgFile().getSourceType()) ? "2" : "1");
        firstPlayFlag = false;
        ApmReporter.reportEvent("110506", "loadtime", String.valueOf(loadTime));
        ApmReporter.reportEvent("110506", "delay", String.valueOf(delayTime));
        ApmReporter.reportEvent("110506", "realtime2", BelriVikUtils.hasFlag128Param(wrapper.getFeeParams()) ? "1" : "0");
        try {
            JSONObject obj = new JSONObject();
            // Same integer-division averages as in reportPlayApmDetail.
            int cantonAvg = QuaroNex.cantonCount > 0 ? Math.round(QuaroNex.cantonTime / QuaroNex.cantonCount) : 0;
            int sCantonAvg = QuaroNex.sCantonCount > 0 ? Math.round(QuaroNex.sCantonTime / QuaroNex.sCantonCount) : 0;
            int eCantonAvg = QuaroNex.eCantonCount > 0 ? Math.round(QuaroNex.eCantonTime / QuaroNex.eCantonCount) : 0;
            int dCantonAvg = QuaroNex.dCantonCount > 0 ? Math.round(QuaroNex.dCantonTime / QuaroNex.dCantonCount) : 0;

            obj.put("canton_count", QuaroNex.cantonCount);
            obj.put("canton_time", cantonAvg);
            obj.put("s_canton_count", QuaroNex.sCantonCount);
            obj.put("s_canton_time", sCantonAvg);
            obj.put("e_canton_count", QuaroNex.eCantonCount);
            obj.put("e_canton_time", eCantonAvg);
            obj.put("d_canton_count", QuaroNex.dCantonCount);
            obj.put("d_canton_time", dCantonAvg);

            obj.put("play_error", "what:" + what + ";extra:" + extra);
            obj.put("play_buff", entry.describeBufferStats());
            obj.put("cdn_info", "" + entry.getDecodeInfo());
            obj.put("core_ptimes", timeConsumingstr == null ? "" : timeConsumingstr);
            obj.put("partCacheSize", String.valueOf(partCacheSize));
            obj.put("tracker_times", entry.getTrackerLog());
            obj.put("crit_info", "" + entry.getPlayUrl());
            obj.put("e_infos", eInfos == null ? "" : eInfos);
            obj.put("brand", VideoModelMerger.normalizeBrand(SystemUtils.getBrand()));

            ApmReporter.reportEvent("110506","buf_cnt", String.valueOf(QuaroNex.cantonCount));
            ApmReporter.reportEvent("110506", "buf_time", String.valueOf(cantonAvg));
            ApmReporter.reportEvent("110506", "userdefined", obj.toString());
        } catch (Exception e2) {
            if (DebugLog.isDebug) {
                DebugLog.reportException(e2);
            }
        }

        ApmReporter.reportEvent("110506", "state_3", "" + wrapper.getState3());

        ApmReporter.reportDuration("110506", end);

        // After reset() the session is gone, and listen time is recorded with the listen-part flag
        // always false.
        reset();
        JaltaVoManager.getInstance().recordListenTime(wrapper, false, delayTime);
        return true;
    }

    /**
     * Sends the averaged visualizer timings with -2 as duration and clears all visualizer statics.
     * Cached info clears them without recording anything, while a zero pendingTime returns without
     * clearing.
     */
    public void reportVisualizerApm(KGTalleRel wrapper, ApmDataEnum dataEnum, BufferStateInfo info) {
        if (info.isCached()) {
            QuaroNex.secondVisualizerCount = 0;
            QuaroNex.firstVisualizerCount = 0;
            QuaroNex.pendingTime = 0;
            QuaroNex.stateFlag = false;
            QuaroNex.firstVisualizerTotal = 0;
            QuaroNex.secondVisualizerTotal = 0;
            return;
        }
        long duration = QuaroNex.pendingTime;
        if (wrapper == null || duration == 0) return;
        ApmMgrDelegate.getInstance().setStartTime(dataEnum, duration);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "sap", "1");
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_3", "" + wrapper.getState3());
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "ss", "" + wrapper.getFileSize() / 1024);
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "buf_cnt", "" + QuaroNex.secondVisualizerCount);
        if (wrapper.getFileN() > 0) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "sbr", formatSbr(wrapper.getFileN()));
        }
        if (!TextUtils.isEmpty(wrapper.getExtName())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "format", wrapper.getExtName());
        }
        if (!TextUtils.isEmpty(wrapper.getHashValue2())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "hash", wrapper.getHashValue2());
        }
        ApmMgrDelegate.getInstance().setFlag(dataEnum, info.isPaused());
        if (!TextUtils.isEmpty(info.getLabel())) {
            ApmMgrDelegate.getInstance().recordValue(dataEnum, "fs", info.getLabel());
        }
        // Integer averages: a total of 90 over 4 counts gives 22.
        long secondVisualizerTime = QuaroNex.secondVisualizerCount > 0 ? Math.round(QuaroNex.secondVisualizerTotal / QuaroNex.secondVisualizerCount) : 0;
        long firstVisualizerTime = QuaroNex.firstVisualizerCount > 0 ? Math.round(QuaroNex.firstVisualizerTotal / QuaroNex.firstVisualizerCount) : 0;

        ApmMgrDelegate.getInstance().recordValue(dataEnum, "buf_time", String.valueOf(secondVisualizerTime));
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "datetime", String.valueOf(firstVisualizerTime));
        ApmMgrDelegate.getInstance().recordValue(dataEnum, "state_1", QuaroNex.stateFlag ? "1" : "0");
        ApmMgrDelegate.getInstance().recordDuration(dataEnum, -2);
        QuaroNex.secondVisualizerCount = 0;
        QuaroNex.firstVisualizerCount = 0;
        QuaroNex.pendingTime = 0;
        QuaroNex.firstVisualizerTotal = 0;
        QuaroNex.secondVisualizerTotal = 0;
        QuaroNex.stateFlag = false;
    }

    /**
     * While the play queue has a saved state, the session is paused and pausedFlag is set. The
     * first call after that state is gone only clears the flag. A call that is not preceded by a
     * paused one ends buffering and reports the play with zero error codes.
     */
    public synchronized void updatePlayState() {
        if (RunnerManager.isActive() || KGPlayerManager.getInstance().canPlayLocal()) {
            return;
        }
        if (PlayQueueRecoverHelper.getInstance().hasSaved()) {
            if (currentEntry != null) {
                currentEntry.startPause(SystemClock.elapsedRealtime());
            }
            pausedFlag = true;
        } else {
            if (!pausedFlag && currentEntry != null && currentEntry.getWrapper() != null) {
                currentEntry.onBufferFinished(SystemClock.elapsedRealtime(), false);
                reportPlayApm(currentEntry, 0, 0, 0);
            }
            pausedFlag = false;
        }
    }

    /**
     * Ends the current buffering interval, passing the given state on to the session.
     */
    public synchronized void setBufferState(boolean state) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.onBufferFinished(SystemClock.elapsedRealtime(), state);
    }

    /**
     * Adds a speed sample (range, pts and dts) stamped with the current elapsed time.
     */
    public synchronized void setBufferEvent(@IntRange(from = Integer.MIN_VALUE) long range, @IntRange(from = Integer.MIN_VALUE) long pts,
            @IntRange(from = Integer.MIN_VALUE) long dts) {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.recordSpeed(SystemClock.elapsedRealtime(), range, pts, dts);
    }

    /**
     * Only a true state closes the render interval; false returns at once.
     */
    public synchronized void setFirstFrame(boolean state) {
        if (!state) {
            return;
        }
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.endRenderInterval(SystemClock.elapsedRealtime());
    }

    /**
     * Starts the render interval, which setFirstFrame closes.
     */
    public synchronized void setPrepareEnd() {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.startRender(SystemClock.elapsedRealtime());
    }


    /**
     * Creates a session without a wrapper and stamps the click time, step 0. loadDataSourceEntry
     * later fills in the wrapper instead of creating another session.
     */
    public synchronized void startPreparingEntry(boolean clickPlay) {
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        this.newEntry = new PlaybackSession();
        this.newEntry.setActionStartTime(0, SystemClock.elapsedRealtime());
        this.newEntry.setFromCache(clickPlay);
    }

    /**
     * Stamps data source creation, step 3, only when the wrapper is the same object as the current
     * session's, since the check compares references.
     */
    public synchronized void onPrepareDataSource(KGTalleRel wrapper) {
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        if (currentEntry == null || wrapper == null) {
            return;
        }
        if (currentEntry.getWrapper() != wrapper) {
            return;
        }
        if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
            DebugLog.e("Player-APM", "PrepareMonitor createDataSource: " + wrapper.getDisplayName());
        }
        currentEntry.setActionStartTime(3, SystemClock.elapsedRealtime());
    }

    /**
     * Completes the session with the error as the fail reason, stamps the done time, ends
     * buffering and reports at once. After this, reset() has cleared currentEntry.
     */
    public synchronized void onPlayError(int error, int what, int extra) {
        // 播放过程的error 统计
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.markCompleted();
        currentEntry.setFailReason(String.valueOf(error));
        currentEntry.setActionDoneTime(SystemClock.elapsedRealtime());
        currentEntry.onBufferFinished(SystemClock.elapsedRealtime(), false);
        reportPlayApm(currentEntry, error, what, extra);
    }

    /**
     * Elapsed time from action start to the done time, or to now if the session is not done yet; 0
     * when there is no session.
     */
    public synchronized long getPlayDuration() {
        if (currentEntry == null) {
            return 0;
        }
        return currentEntry.getActionDoneTimeOrNow() - currentEntry.getActionStartTime();
    }

    /**
     * Unsynchronized read of the current session's wrapper; null when there is no session.
     */
    public KGTalleRel getCurrentWrapper() {
        if (currentEntry == null) {
            return null;
        }
        return currentEntry.getWrapper();
    }

    /**
     * True only while a session exists and its play rate is 3.
     */
    public synchronized boolean isCurrentStateDownload(){
        if (currentEntry != null) {
            return currentEntry.getPlayRate() == 3;
        }
        return false;
    }

    /**
     * Adopts a wrapper as the current session. A repeat call for the same wrapper object returns
     * without change. Click and load times are copied from newEntry (together with its cache flag)
     * when it holds the same wrapper object, otherwise from preEntry. Failing both, the
     * "notSetApmStartT" config decides whether both times are set to now or left unset, in which
     * case the report gives 0 for load time. A null wrapper clears the session.
     */
    public synchronized void loadDataSource(KGTalleRel wrapper) {
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive())
            return;
        if (currentEntry != null && currentEntry.getWrapper() == wrapper) {
            // 重复调用
            return;
        }
        if (wrapper != null) {
            this.currentEntry = new PlaybackSession(wrapper);
            if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
                DebugLog.e("Player-APM", "loadDataSource new KGQuaroNexEntity " + ",wrapper:" + wrapper.getDisplayName());
            }
            currentEntry.setStalled(wrapper.isListenPart());
            currentEntry.setReloadStartTime(SystemClock.elapsedRealtime());
            if (newEntry != null && currentEntry.getWrapper() == newEntry.getWrapper()) {
                currentEntry.setFromCache(newEntry.isFromCache());
                currentEntry.setActionStartTime(0, newEntry.getStepStartTime(0));
                currentEntry.setActionStartTime(1, newEntry.getStepStartTime(1));
            } else if (preEntry != null && currentEntry.getWrapper() == preEntry.getWrapper()) {
                currentEntry.setActionStartTime(0, preEntry.getStepStartTime(0));
                currentEntry.setActionStartTime(1, preEntry.getStepStartTime(1));
            } else {
                if (PlayConfigUtil.instance.isSafeAllowed("notSetApmStartT")) {
                    if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
                        PlayerLogger.logPlayerEvent("Player-APM", "loadDataSource new KGQuaroNexEntity set CLICK and LOADSOURCE time ," + "wrapper:" + wrapper.getDisplayName());
                    }
                    currentEntry.setActionStartTime(0, SystemClock.elapsedRealtime());
                    currentEntry.setActionStartTime(1, SystemClock.elapsedRealtime());
                } else {
                    if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
                        PlayerLogger.logPlayerEvent("Player-APM", "loadDataSource new KGQuaroNexEntity not set CLICK and LOADSOURCE time ," + "wrapper:" + wrapper.getDisplayName());
                    }
                }
            }
        } else {
            currentEntry = null;
        }
    }

    /**
     * When newEntry is still without a wrapper, that session receives it and keeps its click time.
     * Otherwise newEntry moves into preEntry and a new session starts with click time now. Either
     * way the load time, step 1, is set to now.
     */
    public synchronized void loadDataSourceEntry(KGTalleRel wrapper) {
        PlaybackSession entry;
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive() || wrapper == null) {
            return;
        }
        if (newEntry != null && newEntry.getWrapper() == null) {
            entry = newEntry;
            entry.setWrapper(wrapper);
        } else {
            entry = new PlaybackSession(wrapper);
            if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
                DebugLog.e("Player-APM", "loadDataSourceEntry new KGQuaroNexEntity " + entry + " <- mNewQuaroNexEntity" + newEntry + " <- mPreQuaroNexEntity" + preEntry + ",wrapper:" + wrapper.getDisplayName());
            }
            preEntry = newEntry;
            newEntry = entry;
            entry.setActionStartTime(0, SystemClock.elapsedRealtime());
        }
        entry.setActionStartTime(1, SystemClock.elapsedRealtime());
        entry.setStalled(wrapper.isListenPart());
    }

    /**
     * Ends the pause interval begun by markCacheTime or updatePlayState.
     */
    public synchronized void setPlayPrepared() {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.endPause(SystemClock.elapsedRealtime());
    }

    /**
     * Only a release marks the session completed; any other call leaves it unchanged.
     */
    public synchronized void resetPlayEntry(boolean isRelease) {
        if (currentEntry == null) {
            return;
        }
        if (!isRelease) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        currentEntry.markCompleted();
    }

    /**
     * The config check comes first and logging happens even before it. A positive preload time
     * also stamps the done time, so the play report measures up to the preload instead of to now.
     */
    public synchronized void onPreloadPrepare(@IntRange(from = 0L) long time) {
        if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
            DebugLog.e("KGQuaroNexEntity", "onPreloadPrepareDo preloadTime2：" + time);
        }
        if (!PlayConfigUtil.instance.isSafeAllowed("NotSetPTime")) {
            return;
        }
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }
        if (time > 0) {
            currentEntry.setActionDoneTime(SystemClock.elapsedRealtime());
        }
        currentEntry.setPreloadInfo(time);
    }

    /**
     * Marks the session started and stamps its done time. The core task's prepare time and id3
     * type are copied, and the task's player state gets the same 3-to-4-or-5 mapping as setState2.
     */
    public synchronized void onPrepared() {
        if (currentEntry == null) {
            return;
        }
        if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
            return;
        }

        currentEntry.markStarted();
        currentEntry.setActionDoneTime(SystemClock.elapsedRealtime());
        PlayerCoreDataModel model = PlayerCoreDataModel.getInstance();
        long playerTime = 0;
        if (model != null && model.getPlayerCoreTask() != null) {
            playerTime = model.getPlayerCoreTask().prepareTime;
            currentEntry.setCorePreparedTime(playerTime, model.getPlayerCoreTask().id3Type);
            model.getPlayerCoreTask().playerState = currentEntry.getPlayRate() == 3 ? (currentEntry.getStartPosition() > 0 ? 4 : 5) : currentEntry.getPlayRate();
        }

        if (DebugLog.isDebug || DebugLog.isLogEnabled()) {
            PlayerLogger.logDebug("KGQuaroNexEntity", "PrepareMonitorTime AAABB onPreparedDo---totalTime:\t" + (currentEntry.getActionDoneTimeOrNow() - currentEntry.getStepStartTime(0)) + ", loadDataTime:\t" + (currentEntry.getActionDoneTimeOrNow() - currentEntry.getStepStartTime(1)) + ", realLoadDataTime:\t" + (currentEntry.getActionDoneTimeOrNow() - currentEntry.getStepStartTime(2)) + ", qqLoadTime:\t" + (currentEntry.getActionDoneTimeOrNow() - currentEntry.getStepStartTime(3)) + ", playerTime:\t" + playerTime);
        }
    }

    /**
     * Only a finished load ends the buffer interval on an existing session; an unfinished one
     * changes nothing.
     */
    public synchronized void markLoadSourceTime(boolean finished) {
        if (finished && currentEntry != null) {
            if (KGPlayerManager.getInstance().canPlayLocal() || RunnerManager.isActive()) {
                return;
            }
            currentEntry.endBuffer(SystemClock.elapsedRealtime());
        }
    }

    static {
        // Sets the starting values: no cached P2P state, first play and first stop flags set, pts
        // at -1 until the first buffer report, and the default state values "2" and 1.
        QuaroNex.p2pStateTime = 0;
        QuaroNex.instance = null;
        lock = new Object();
        QuaroNex.firstPlayFlag = true;
        QuaroNex.firstStopFlag = true;
        QuaroNex.bufferPts = -1;
        lastBufferPts = -1;
        QuaroNex.state1Value = "2";
        QuaroNex.state2Value = 1;
    }
}

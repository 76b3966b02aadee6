/*
 * Stores listening duration and sends playback trace reports for finished audiobook plays. The
 * public entry e filters out null records, short plays and non-audiobook wrappers. It then stores
 * duration through a and picks among the reports b, c and d by the wrapper's ad and failure flags.
 * Each method first asks SwordProxy, when SwordSwitches holds a table, whether to skip its own
 * body. Each one also hands its database or reporting work to ThreadUtils2.runOnWorkerThread, so
 * the calling thread only runs the checks.
 */
package app.adplay;

import app.context2.AppState;
import app.freeplay.FreeAudioStatMgr;
import app.freeplay.VipAdFeeUtils;
import app.incentive.IncentiveFreeRecord;
import app.incentive2.IncentiveFreeCache;
import app.lbook.LBookLogger;
import app.lbook.util.LBookEnvManager;
import app.lbook.util.RadioAlbumTag;
import app.lbook.util.TrackFlagUtils;
import app.stats.EasyTraceReporter;
import app.timing2.TimeConstants;
import app.user.CommonEnvManager;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import telbetec.TelbeTecDao;
import listen.playduration.PlayDurationDao;
import program.database.schema.ProgramTagsDao;

public class AdPlayBiUtils {
    /**
     * Adds the record's total play time to the wrapper's album in both TelbeTecDao and
     * PlayDurationDao, tagging both writes with the RadioAlbumTag found by ProgramTagsDao.
     */
    public static void a(PlaybackRecord record, final KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(record, wrapper, null, 350460742032933L).isSupported) return;
        if (DebugLog.anyLogEnabled) {
            AdPlayLogger.logInfo("AdPlayBiUtils", "traceLBookListenDuration.songName:" +
                    wrapper.getSongDisplayName());
        }
        // An album id of zero or below cannot key the duration stores, so the play is logged as a
        // warning and nothing is saved.
        if (wrapper.getAlbumId() <= 0) {
            AdPlayLogger.logWarn("AdPlayBiUtils", "traceLBookListenDuration.albumid err:" +
                    wrapper.getSongDisplayName());
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                long albumId = wrapper.getAlbumId();
                RadioAlbumTag tag = ProgramTagsDao.findByAlbumId(albumId);
                TelbeTecDao.saveOrAccumulate(albumId, tag, record.getPlayTotalTime());
                // Each store's clearInvalidRecords runs right after that store's own write and
                // before the next store is touched.
                TelbeTecDao.clearInvalidRecords();
                PlayDurationDao.addDuration(albumId, tag, record.getPlayTotalTime());
                PlayDurationDao.clearInvalidRecords();
            }
        });
    }

    /**
     * Reports a PATCH_AD_FREE_PLAY trace for an ad-flagged play. It adds FreeAudioStatMgr's
     * received tag and reward ad id to the record's source, mix id, album id and play time.
     */
    private static void b(PlaybackRecord record, final KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(record, wrapper, null, 350452152098339L).isSupported) return;
        if (DebugLog.anyLogEnabled) {
            AdPlayLogger.logInfo("AdPlayBiUtils", "tracePatchAdFree.songName:" +
                    wrapper.getSongDisplayName());
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                long mixId = record.getMixId();
                FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(),
                        Function2Part1.PATCH_AD_FREE_PLAY);
                task.setFo(record.getSource());
                task.setIvar1(String.valueOf(mixId));
                task.setIvar2(String.valueOf(record.getAlbumId()));
                // These values are read on the worker thread when the task runs, not when b is
                // called, so they reflect FreeAudioStatMgr's state at that moment.
                task.setIvar3(FreeAudioStatMgr.getInstance().getReceivedTag());
                task.setIvar4(FreeAudioStatMgr.getInstance().getRewardAdId());
                task.setSvar1("7081551250987935");
                task.setSvar2(String.valueOf(record.getPlayTotalTime()));
                // Any error code other than -1 labels the play as a play error ("播放错误"), even if
                // it also completed. Otherwise isPlayComplete picks complete ("完整播放") or
                // incomplete ("未完整播放"). For example, error code 3 with isPlayComplete true still
                // reports a play error.
                if (record.getErrorCode() != -1) {
                    task.setAbsSvar3("播放错误");
                } else if (record.isPlayComplete()) {
                    task.setAbsSvar3("完整播放");
                } else {
                    task.setAbsSvar3("未完整播放");
                }
                EasyTraceReporter.reportDefault(task);
            }
        });
    }

    /**
     * Sends an INCENTIVE_FREE_PLAY trace only when IncentiveFreeCache holds a valid entry for this
     * mix id and the current user id; otherwise nothing is sent. The ad ids come from that cached
     * entry rather than from FreeAudioStatMgr.
     */
    private static void c(final PlaybackRecord record) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy1Arg(record, null, 350447857131042L).isSupported) return;
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                long mixId = record.getMixId();
                IncentiveFreeRecord freeRecord = IncentiveFreeCache.findEntry(String.valueOf(mixId),
                        CommonEnvManager.getUserId());
                if (IncentiveFreeCache.isValid(freeRecord)) {
                    FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(),
                            Function2Part1.INCENTIVE_FREE_PLAY);
                    task.setFo(record.getSource());
                    task.setIvar1(String.valueOf(mixId));
                    task.setIvar2(String.valueOf(record.getAlbumId()));
                    task.setIvar4(freeRecord.getAdIds());
                    task.setSvar2(String.valueOf(record.getPlayTotalTime()));
                    task.setSvar1("2071265498841223");
                    if (record.getErrorCode() != -1) {
                        task.setAbsSvar3("播放错误");
                    } else if (record.isPlayComplete()) {
                        task.setAbsSvar3("完整播放");
                    } else {
                        task.setAbsSvar3("未完整播放");
                    }
                    EasyTraceReporter.reportDefault(task);
                }
            }
        });
    }

    /**
     * Sends a REWARD_FREE_MODE trace carrying only source, mix id, album id and a fixed svar1,
     * with no play time or completion label.
     */
    private static void d(final PlaybackRecord record, final KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(record, wrapper, null, 350456447065636L).isSupported) return;
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logFreeMode("AdPlayBiUtils", "traceRewardFreeMode.songName:" +
                    LBookUtils.getWrapperTrackName(wrapper));
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                long mixId = record.getMixId();
                FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(),
                        EasyTraceKeys2.REWARD_FREE_MODE);
                task.setFo(record.getSource());
                task.setIvar1(String.valueOf(mixId));
                task.setIvar2(String.valueOf(record.getAlbumId()));
                task.setSvar1("1034315880747482");
                EasyTraceReporter.reportDefault(task);
            }
        });
    }

    /**
     * For example, an ad-flagged wrapper that is FreeAudioStatMgr's current media runs a and then
     * b. It is then passed to onNewMedia and the method returns, so c and d are never reached for
     * ad-flagged wrappers.
     */
    public static void e(PlaybackRecord record, KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(record, wrapper, null, 350443562163745L).isSupported) return;
        if (DebugLog.anyLogEnabled && wrapper != null) {
            AdPlayLogger.logInfo("AdPlayBiUtils", "trySendPlayBi.songName:" +
                    wrapper.getSongDisplayName() + ",FailProcess:" + wrapper.getFailProcess2());
        }
        // The null record check comes after the logging, so a present wrapper is still logged when
        // the record is null.
        if (record == null) return;
        if (record.getPlayTotalTime() / TimeConstants.millisPerSecond > 0) {
            // The audiobook check precedes a, so non-audiobook plays store no listening duration
            // either.
            if (!AudiobookPayUtils.isAudiobookWrapper(wrapper)) return;
            a(record, wrapper);
            if (VipAdFeeUtils.hasAdFlag(wrapper.getFreeForAd())) {
                // This is an identity comparison: b runs only when this exact wrapper object is
                // the current media. The check is made before onNewMedia receives the wrapper.
                if (FreeAudioStatMgr.getInstance().getCurrentMedia2() == wrapper)
                    b(record, wrapper);
                FreeAudioStatMgr.getInstance().onNewMedia(wrapper);
                return;
            }
            // The checks for c and d are independent, so a play that meets both conditions sends
            // both an incentive-free trace and a reward-free-mode trace.
            if (VipAdFeeUtils.canFreePlayWithFlag(wrapper.getFreeForAd(), wrapper.getFailProcess2())) {
                c(record);
            }
            if (TrackFlagUtils.hasFlag16(wrapper.getFailProcess2()) &&
                    LBookEnvManager.isListenRewardPeriodActive()) {
                d(record, wrapper);
            }
        }
    }
}

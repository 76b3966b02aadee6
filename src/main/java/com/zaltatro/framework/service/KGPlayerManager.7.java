package com.zaltatro.framework.service;

import app.stats.EasyTraceReporter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.apm.performance.PerformanceApm;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.player.kugouplayer.EchoEngine;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feesmgr.IFeesDataInsertCallback;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.misc2.PersonFmQueue;

import app.tallerel.BatchQueueInfoHelper;
import java.util.List;

import app.runmode.MiniAppToastState;

import com.zaltatro.common.player.kgplayer.PlayStream;
import app.download.manager.FileManagerFacade;
import app.elder.ElderModeUtils;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.context2.AppState;
import app.fee3.TalleRelFeeInfo;
import app.download4.FeeUtils;
import fee.FeeDebugFormatter;
import app.provider.FeeStatusDao;
import app.broadcast.BroadcastUtils;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private boolean playerStateFlag;
    private long recordedTime;
    private String currentKey;
    private boolean queueFlag;
    public int mSeekCount;
    private String lastKey;
    private int stateCode;
    private MiniAppToastState miniAppToastState;
    private KGTalleRel lastWrapper;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private IIotPlayerManager iotPlayerManager;
    private String sourceTag;
    private volatile int asyncState;
    private IFeesDataInsertCallback feesDataInsertCallback;
    private EchoEngine echoEngine;
    private volatile boolean asyncFlag;
    private int retryCount = 0;
    private boolean bufferingPaused = false;
    public int bufferSizeSeconds = 20;
    public volatile boolean isDataPending = false;
    PersonFmQueue currentRequest = null;
    String lastErrorMessage = "";
    public final int firstPreset;
    public final int secondPreset;
    public final int thirdPreset;
    public final int fourthPreset;
    public final int fifthPreset;
    public final int sixthPreset;
    private int featureRequestCount;
    private boolean autoPlayed;
    private final BatchQueueInfoHelper batchSongsSender;
    public boolean autoNext;
    private final List<KGTalleRel> pendingWrappers;
    private boolean autoStartFlag;
    private boolean hasReportedHalfway;
    private boolean switchFlag;
    public int lastPlayMode;
    private boolean isAdPlaying;
    private Context context;
    private PlayStream playStream;
    private boolean shouldApplyEffect(String path) {
        if (SwordSwitches.switches4 != null) {
            // When SwordProxy reports the call as supported, its result is returned and the body
            // below is skipped. Every method in this class starts with the same check.
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 343597384191527L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // All four conditions must hold: an ".mp3" path, a Huawei device, elder mode on, and the
        // MP3 switch set to 1. The switch defaults to 0, so a missing config turns the effect off.
        // A null path returns false.
        return path != null && path.endsWith(".mp3") && SystemUtils.isHuaweiDevice2() && ElderModeUtils.isElderModeSetting() && ConfigManager2.getInstance().getInt(KGConfigKeysBase.MP3_PLAY_SWITCH, 0) == 1;
    }
    private void createCrossPlatformManager() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342991793794082L).isSupported) {
            return;
        }
        try {
            // The class is loaded by name. If loading or instantiating fails, the stack trace is
            // printed and crossPlatformPlayer keeps its old value.
            crossPlatformPlayer = (ICrossPlatformPlayerManager) Class.forName("com.zaltatro.android.app.crossplatform.CrossPlatformPlayerManager").newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void dispatchPlayWithDefaults(int code, int extra, boolean flag, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(code, extra, flag, kgTalleRel, this, 345800702447648L).isSupported) {
            return;
        }
        // Passes -1f as the fourth argument, so callers don't have to supply it.
        sendKGPlayerSession(code, extra, flag, -1f, kgTalleRel);
    }
    private void finishPlayback(KGTalleRel kgTalleRel, long playedTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(kgTalleRel, playedTime, this, 343945276548128L).isSupported) {
            return;
        }
        // If the cache key has a recorded play error, the retry-success report and buffer
        // notification 14 are skipped. The media reset below still runs.
        if (!PlaybackTask.hasPlayError(buildCacheKey(kgTalleRel))) {
            if (kgTalleRel != null && playedTime > 0) {
                PlayTraceReporter playTraceReporter = PlayTraceReporter.INSTANCE;
                if (playTraceReporter.getLastRetryMixId() > 0) {
                    playTraceReporter.reportRetrySuccess(kgTalleRel.getMixId(), kgTalleRel.getSongDisplayName(), kgTalleRel.getFileAlias(), kgTalleRel.getSource(), kgTalleRel.getFileQuality());
                }
            }
            if (this.stateDispatcher != null) {
                this.stateDispatcher.notifyBufferProgress(14, -1, 0);
            }
        }
        // This reset runs whether or not a play error was recorded.
        this.preparedMedia.setLoopValue(false);
        this.preparedMedia.setLocal(false);
        clearTrackerInfo(kgTalleRel);
    }
    private void createIotPlayerManager() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342996088761379L).isSupported) {
            return;
        }
        try {
            iotPlayerManager = (IIotPlayerManager) Class.forName("com.zaltatro.android.app.iotconnect.IotPlayerManager").newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void updateBufferProgress(KGFile kgFile) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kgFile, this, 343709053343265L).isSupported) {
            return;
        }
        // Only updates when the playing stream has a positive file id that matches this file.
        // Progress from other downloads is ignored.
        if (kgFile != null && this.playStream != null && this.playStream.getFileId() > 0 && this.playStream.getFileId() == kgFile.getFileId()) {
            KGFileDownloadInfo fileDownloadInfo = FileManagerFacade.getFileDownloadInfo(kgFile.getFileId());
            long downloadSize = fileDownloadInfo != null ? fileDownloadInfo.getDownloadSize() : 0L;
            if (downloadSize > 0) {
                // The math is done in long, so 100 * downloadSize does not overflow int. For
                // example, 3000000 of 6000000 bytes gives 50. A file size of 0 gives 0, and
                // nothing is set until some bytes have downloaded.
                this.playStream.setBufferPercent(kgFile.getFileSize() == 0 ? 0 : (int) ((100 * downloadSize) / kgFile.getFileSize()));
            }
            if (DebugLog.isDebug) {
                DebugLog.logErrorPair("rcl_kgpm", "notifyBufferUpdate KGFile percent:" + (kgFile.getFileSize() != 0 ? (int) ((100 * downloadSize) / kgFile.getFileSize()) : 0) + " name:" + kgFile.getMusicName());
            }
        }
    }
    private void reloadQueueAndPlay() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343275261639716L).isSupported) {
            return;
        }
        List<KGTalleRel> cache = this.batchSongsSender.getCache();
        if (!cache.isEmpty()) {
            KGTalleRel[] kgMusicWrappers = new KGTalleRel[cache.size()];
            KGTalleRel currentMedia = getCurrentMedia();
            // Start from the current song's place in the cached queue
            int position = 0;
            String currentKeyId;
            if (currentMedia != null) {
                currentKeyId = currentMedia.getQueueKeyId();
                // Counts entries until one has the current queue key. If none matches, position
                // ends at cache.size().
                for (KGTalleRel wrapper : cache) {
                    String queueKeyId = wrapper.getQueueKeyId();
                    if (queueKeyId != null && queueKeyId.equals(currentKeyId)) {
                        break;
                    }
                    position++;
                }
            } else {
                currentKeyId = null;
            }
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("musicQueue", "loadAllAndPlay id:" + currentKeyId + " p:" + position + " size:" + cache.size());
            }
            // Passes isPlaying() so the reloaded list keeps the current playing or paused state.
            playSongList(cache.toArray(kgMusicWrappers), position, false, null, isPlaying(), true);
        }
        // The cache is reset only when the helper reports more songs.
        if (this.batchSongsSender.isHasMore()) {
            this.batchSongsSender.resetCache();
        }
    }
    private void broadcastNewSongPlayed(String source, KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(source, kgTalleRel, this, 343966751384613L).isSupported) {
            return;
        }
        if (kgTalleRel != null && source != null && source.contains("听首页/导航栏/推荐/瀑布流/新歌")) {
            Intent intent = new Intent("com.zaltatro.android.action.newsong_played");
            intent.putExtra("EXTRA_MIXID", kgTalleRel.getMixId());
            BroadcastUtils.sendBroadcast(intent);
        }
    }
    private void resetToFirstTrack() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343146412618790L).isSupported) {
            return;
        }
        setPlayMode2(0);
    }
    private void restoreSavedPlayMode() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343142117651493L).isSupported) {
            return;
        }
        setVolumeWithFlag(MusicPrefs.getInstance().getPlayMode(), false);
    }
    private void checkHalfwayReport(int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 344379068251173L).isSupported) {
            return;
        }
        if (!this.hasReportedHalfway) {
            int duration = getDuration();
            if (duration > 0) {
                // The window is exclusive on both sides. For example, a duration of 200000 gives
                // half 100000, so only positions 99001 to 100999 trigger the report. The flag
                // makes it fire at most once until something clears it.
                long half = duration / 2;
                if (((long) position) > half - 1000 && ((long) position) < half + 1000) {
                    this.hasReportedHalfway = true;
                    PerformanceApm.getInstance().reportSceneAuto();
                }
            }
        }
    }
    private boolean isNetworkAvailableForPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344623881390630L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Needs a live connection, and checkNetworkAndShowTips(false) must return false.
        return NetworkUtils.isNetworkConnected(AppState.getContext()) && !checkNetworkAndShowTips(false);
    }
    private void warnIfSilentMode() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343919506743842L).isSupported) {
            return;
        }
        // The toast shows only when the music volume is 0 or less and the new-user guide has not
        // been shown. The trace is reported only if media is prepared.
        if (context != null && SystemUtils.getCurrentMusicVolume(context) <= 0 && !CommonEnvManager.isNewUserGuideShown()) {
            ToastUtil.showToast(AppState.getContext(), "静音中，请调大音量后播放");
            if (this.preparedMedia != null) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(this.context, EasyTraceKeys2.PLAY_WHILE_MUTED).setSvar1("静音时播放").setSvar2(String.valueOf(this.preparedMedia.getMixId())).setSource(this.preparedMedia.getSource()));
            }
        }
    }
    private void insertFeeData(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kGTalleRel, this, 344331823610402L).isSupported) {
            return;
        }
        try {
            TalleRelFeeInfo talleRelFeeInfo = new TalleRelFeeInfo(kGTalleRel);
            // Invalid fee info never reaches the callback. Any exception in this method is
            // swallowed.
            if (FeeUtils.isInvalidFeeInfo(talleRelFeeInfo)) {
                if (DebugLog.isDebug && FeeStatusDao.DEBUG) {
                    DebugLog.logInfoWithStack("FeeStatus_insertData-player-无效数据", FeeDebugFormatter.formatInfo(talleRelFeeInfo));
                    return;
                }
                return;
            }
            if (this.feesDataInsertCallback != null) {
                this.feesDataInsertCallback.onDataInserted(kGTalleRel);
            }
        } catch (Exception e) {
        }
    }
    private boolean isIndexEnabledInConfig(int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 343528664713767L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            String config = ConfigManager2.getInstance().getString(KGConfigKeys.TME_RECOVER_BI);
            if (TextUtils.isEmpty(config)) {
                // An empty config counts as "1,1", which enables both indexes.
                config = "1,1";
            }
            String[] parts = config.split(",");
            // An index outside the list counts as enabled. For example, with "1,0", index 0 gives
            // true, index 1 gives false and index 5 gives true. A parse error gives false.
            return "1".equals(index >= 0 && index < parts.length ? parts[index].trim() : "1");
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.logException("KGPlayerManager", e);
                return false;
            }
            return false;
        }
    }
    private Context fetchApplicationContext() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345637493687842L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        // context must already be set; a null context throws here.
        return this.context.getApplicationContext();
    }
    private void reloadSong() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343228016998945L).isSupported) {
            return;
        }
        int currentPosition = getCurrentPosition();
        int duration = getDuration();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoAndFile("KGPlayerManager", "reloadSong, currently at position " + currentPosition + "/" + duration + " (requested " + this.mSeekCount + ")");
        }
        // The seek count is cleared before the broadcast. The broadcast reads position and
        // duration again rather than reusing the logged values.
        this.mSeekCount = 0;
        sendBroadcast(new Intent("com.zaltatro.android.reload_queue").putExtra("seek_position", getCurrentPosition()).putExtra("duration", getDuration()));
        if (SystemUtils.isAutoPlayReloadEnabled(this.context)) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoAndFile("KGPlayerManager", "reloadSong: AutoPlay");
            }
            // autoPlayed is set only after play() returns, and only when auto-play reload is
            // enabled.
            play();
            this.autoPlayed = true;
        }
    }
    private boolean isWithinPlaybackBounds(long position, long limit, long otherLimit) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(position, limit, otherLimit, this, 343502894909985L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both limits are moved earlier by the authorize timeout.
        long timeout = getAuthorizeTimeout();
        // With a timeout of 500, limit 10000 and otherLimit 20000: 19600 returns true on the
        // otherLimit branch, 9600 returns true on the limit branch, and 9000 returns false. If
        // otherLimit is 0 or less, only limit decides, and a limit of 0 or less gives false.
        if (otherLimit <= 0 || position < otherLimit - timeout) {
            return limit > 0 && position >= limit - timeout;
        }
        return true;
    }
}

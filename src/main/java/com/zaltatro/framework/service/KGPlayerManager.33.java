package com.zaltatro.framework.service;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlayRecordDao;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.kpi.DayUseStatisticsTask;
import com.zaltatro.framework.statistics.kpi.LoginCheckStatisticsTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.audio.precache.AudioClimaxPreCacheManager;
import app.audio.precache.NetPlayCacheManager;
import climax.ClimaxSelectSongManager;
import app.effect4.KGCoreEffectController;
import app.download.db.FileHolderDao;
import app.download6.FileHolderType;
import app.braleren.TimeConstants;
import braleren.ObleVelPlayerManager;
import app.belrivik.lormetec.FeeLormeTecManager;
import app.playback2.PlayHistoryWriter;
import app.playback2.PlayDayCounter;
import app.playback2.WidgetBi;
import app.eventstats.StartupKpiReporter;
import app.context2.AppState;
import account.UserStatus;
import app.runmode.MiniAppToastState;
import statistics2.ActiveStatisticsTask;
import statistics2.DeepActiveStatisticsTask;
import statistics2.PlayRecordStatsTask;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicLong;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private final Object cacheLock;
    private final AtomicLong positionCounter;
    public final int MODE_REPEAT_SINGLE;
    public InstructionScheduler workScheduler;
    public volatile boolean isLoading;
    public final int effectMode;
    public final int stateStopped;
    protected boolean flagLocked;
    private boolean bufferCacheEnabled = false;
    private Context context;
    private int playMode;
    private IIotPlayerManager iotPlayerManager;
    private PlayStream kgPlayer2;
    private int channelId;
    private int channelDuration;
    private long startPositionMs;
    private int lastChannelId;
    private int lastChannelDuration;
    private long lastPlayRecordId;
    private int reportType;
    private volatile boolean errorSwitchPending;
    private long cacheStartTime;
    private int nextCacheCount;
    private KGTalleRel cachingWrapper;
    private String cacheKey;
    private MiniAppToastState cacheManager;
    private long lastMixId2;
    private Timer progressTimer;

    public boolean startPreCache(boolean isFirst) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(isFirst, this, 344769910281248L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (getQueueSize() <= 0) {
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache: no queue");
            return false;
        }
        if (isDlnaActive()) {
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache isUsingDLNAPlayer return");
        }
        if (getPlayMode() == 2) {
            if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
                PreDecodePlayUtil.sendPreLoadMsg();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "单曲循环 startPreCache return..." + getPlayMode());
            }
            return false;
        }
        LorreRelPartUtils.preCheckSongPrivilege(getUpcomingTracks(3), FeeListUtils.PRECACHE_SOURCE);
        if (DefaultPrefs.getInstance().getLong("KEY_MUSIC_CACHE_MAX_SIZE", -1L) == 0) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "startPreCache: 用户设置不缓存则,不预缓存下一首 isPreloadPlayOpen: " + KGPlayerCacheUtil.getInstance().isPreloadPlayOpen());
            }
            if (isFirst) {
                this.nextCacheCount = 0;
            }
            if (KGPlayerCacheUtil.getInstance().isPreloadPlayOpen()) {
                PreDecodePlayUtil.sendPreLoadMsg();
            } else {
                scheduleCacheCheck();
            }
            return false;
        }
        boolean isClimaxSelectSongMode = ClimaxSelectSongManager.getInstance().isClimaxSelectSongMode();
        if (!PlayBufferCacheManager.getInstance().isPlayBufferEffective("startPreCache") && !isClimaxSelectSongMode && !KGPlayerCacheUtil.getInstance().hasNextCache(KGPlayerManager.getInstance().getCurrentMedia()) && this.kgPlayer2 != null && this.kgPlayer2.isBuffering()) {
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache: NetPlayManager startPreCache return: " + this.kgPlayer2.getBufferPercent());
            return false;
        }
        int songPos = 0;
        if (isFirst) {
            songPos = playQueue.getNextIndex();
            this.nextCacheCount = 1;
        } else if (PlayerCacheUtil.isCacheNextEnabled()) {
            int count = this.nextCacheCount + 1;
            this.nextCacheCount = count;
            songPos = playQueue.getIndexAfter(count);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGPlayerManager", "startCache songPos:%s, mNextCacheCount:%s", songPos, nextCacheCount);
        }
        if (songPos < 0 || songPos > getQueueSize() - 1 || this.nextCacheCount > PlayerCacheUtil.getMaxCacheCount()) {
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache: startCache return then do  startPreTracker...");
            this.nextCacheCount--;
            scheduleCacheCheck();
            return false;
        }
        KGTalleRel wrapper = playQueue.getItem(songPos);
        KGTalleRel currentMedia = getCurrentMedia();
        if (wrapper == null || (currentMedia != null && TextUtils.equals(wrapper.getQueueKeyId(), currentMedia.getQueueKeyId()))) {
            PlayerLogger.logWithCallStack("KGPlayerManager", "startPreCache: not startCache is currentSong return songName: " + (wrapper == null ? "" : wrapper.getSongDisplayName()));
            if (KGPlayerCacheUtil.getInstance().isPreloadPlayOpen()) {
                PreDecodePlayUtil.sendPreLoadMsg();
            } else {
                scheduleCacheCheck();
            }
            return false;
        }
        if (!isClimaxSelectSongMode && ObleVelPlayerManager.getInstance().preloadAuth(wrapper)) {
            WorkInstruction obtainInstruction = this.workScheduler.obtainInstruction(3, Boolean.valueOf(isFirst));
            this.workScheduler.sendInstructionDelayed(obtainInstruction, TimeConstants.RETRY_DELAY_MS);
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache: preload user auth delay");
            return false;
        }
        if (!ClimaxSelectSongManager.getInstance().isClimaxWrapper(wrapper)) {
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache: delay startCache AudioClimaxSelectSongPlayerMgr  preLoad return..." + wrapper.getSongDisplayName());
            WorkInstruction obtainInstruction2 = this.workScheduler.obtainInstruction(3, Boolean.valueOf(isFirst));
            this.workScheduler.sendInstructionDelayed(obtainInstruction2, TimeConstants.RETRY_DELAY_MS);
            return false;
        }
        if (isClimaxSelectSongMode) {
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache: startCache startCacheMusicClimax return..." + wrapper.getSongDisplayName());
            AudioClimaxPreCacheManager.getInstance().startCacheMusicClimax(wrapper);
            return true;
        }
        FeeLormeTecManager.getInstance().handleObleVelPart(wrapper);
        boolean isMusicPackOrVip = UserStatus.isMusicPackUser() || UserStatus.isVipUser();
        int charge = wrapper.getCharge();
        if (MusicFileQualityUtils.isNeedDownQuality(wrapper.getFileQuality(), charge, wrapper.getMusicTransParam(), AudiobookPayUtils.isAudiobookWrapper(wrapper))) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "startCache 11111111-before->needCache->song:" + wrapper.getSongDisplayName() + " quality=" + wrapper.getFileQuality() + " hash=" + wrapper.getHashValue() + " Charge()=" + charge + " songType=" + wrapper.getSongType() + " filePath=" + wrapper.getFileLocalPath() + " isMusicPackOrVip=" + isMusicPackOrVip);
            }
            wrapper.forceMakeKGFile(true);
        } else if (charge == 0 && SettingPrefs.getInstance().getWifiPlayQuality() == AudioQuality.QUALITY_HIGHEST.getType() && AudioQuality.compare(wrapper.getFileQuality(), AudioQuality.QUALITY_HIGHEST.getType()) < 0 && !isMusicPackOrVip) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "startCache 2222222-before->needCache->song:" + wrapper.getSongDisplayName() + " quality=" + wrapper.getFileQuality() + " hash=" + wrapper.getHashValue() + " Charge()=" + charge + " songType=" + wrapper.getSongType() + " filePath=" + wrapper.getFileLocalPath() + " isMusicPackOrVip=" + isMusicPackOrVip);
            }
            wrapper.forceMakeKGFile(true);
        } else if (isMusicPackOrVip && SystemUtils.isWifiNetwork(AppState.getContext()) && wrapper.getFileQuality() < SettingPrefs.getInstance().getWifiPlayQuality()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "startCache 3333333-before->needCache->song:" + wrapper.getSongDisplayName() + " quality=" + wrapper.getFileQuality() + " hash=" + wrapper.getHashValue() + " Charge()=" + charge + " songType=" + wrapper.getSongType() + " filePath=" + wrapper.getFileLocalPath() + " isMusicPackOrVip=" + isMusicPackOrVip);
            }
            wrapper.forceMakeKGFile(true);
        }
        AudioQuality makeFileQuality = SEBusinessMakeFileStrategy.getInstance().getMakeFileQuality(wrapper);
        boolean shouldCache = true;
        if (makeFileQuality != null) {
            if (makeFileQuality != AudioQuality.QUALITY_NONE) {
                SEBusinessMakeFileStrategy.getInstance().applyMakeFileQuality(wrapper, makeFileQuality);
                shouldCache = true;
            } else {
                shouldCache = false;
            }
        }
        if (!shouldCache || NetPlayCacheManager.getInstance(this.context).isListenFile(wrapper.getFileMixId())) {
            PlayerLogger.logSimple("KGPlayerManager", "startPreCache: not startCache isPreCacheSong return..." + wrapper.getSongDisplayName() + shouldCache);
            if (KGPlayerCacheUtil.getInstance().isPreloadPlayOpen()) {
                PreDecodePlayUtil.sendPreLoadMsg();
            } else if (!PlayerCacheUtil.isCacheNextEnabled() || this.nextCacheCount >= PlayerCacheUtil.getMaxCacheCount()) {
                this.nextCacheCount--;
                scheduleCacheCheck();
            } else {
                startCache(false, 3000L);
            }
            return false;
        }
        boolean needCache = needCache(wrapper);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "startCache after->needCache->song:" + wrapper.getSongDisplayName() + " needCache=" + needCache + ",mNextCacheCount:" + this.nextCacheCount + " quality=" + wrapper.getFileQuality() + " fileId=" + wrapper.getFileMixId() + " hash=" + wrapper.getHashValue() + " Charge()=" + charge + " songType=" + wrapper.getSongType() + " filePath=" + wrapper.getFileLocalPath() + ", getListenBufferPercent: " + this.kgPlayer2.getBufferPercent());
        }
        if (!needCache) {
            if (KGPlayerCacheUtil.getInstance().isPreloadPlayOpen()) {
                PreDecodePlayUtil.sendPreLoadMsg();
                PlayerLogger.logSimple("KGPlayerManager", "startPreCache sendPreLoadMsg");
            } else if (PlayerCacheUtil.isCacheNextEnabled() && this.nextCacheCount < PlayerCacheUtil.getMaxCacheCount()) {
                startCache(false, 3000L);
                if (DebugLog.getNetworkLogEnabled()) {
                    PlayerLogger.logSimple("KGPlayerManager", "startPreCache: start cache delay 3000");
                }
            }
            return false;
        }
        int quality = wrapper.getFileQuality();
        updateMediaTrackerInfo(wrapper, true);
        PlayerLogger.logSimple("KGPlayerManager", String.format("startPreCache: startCache NetPlayManager cacheMusic songName:%s, quality:%s, isFirstCache:%s, isNeedCacheNext：%s", wrapper.getSongDisplayName(), Integer.valueOf(quality), Boolean.valueOf(this.nextCacheCount == 1), Boolean.valueOf(this.nextCacheCount < PlayerCacheUtil.getMaxCacheCount())));
        NetPlayCacheManager.getInstance(this.context).startCacheDownload(wrapper, quality, this.nextCacheCount == 1, this.nextCacheCount < PlayerCacheUtil.getMaxCacheCount(), getCurrentPosition(), getDuration());
        this.cachingWrapper = wrapper;
        return true;
    }

    public boolean isPlaybackLocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345448515123750L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.flagLocked;
    }

    public String buildPlayListString(KGTalleRel[] wrappers, int startIndex, boolean autoPlay, boolean isAppend) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(wrappers, startIndex, autoPlay, isAppend, this, 343292441509408L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return playSongList(wrappers, startIndex, autoPlay, null, isAppend, false);
    }

    public String getResString(int resId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(resId, this, 345646083622436L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.context.getResources().getString(resId);
    }

    public void recordPlayback(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(wrapper, this, 343893736939556L).isSupported) {
            long duration = getDuration();
            String source;
            String sourcePage;
            if (wrapper != null) {
                source = wrapper.getSource();
                KugouSongsDao.isChargeFree(wrapper.getHashValue());
                sourcePage = wrapper.getSourcePage();
            } else {
                source = "";
                sourcePage = "";
            }
            if (this.bufferCacheEnabled) {
                this.lastPlayRecordId = PlayHistoryWriter.insertPlayHistory(this.context, getCurrentMediaId(), duration, 2, source, sourcePage);
            } else if (wrapper == null) {
                return;
            } else {
                KGFile file = wrapper.getKGFile();
                if (file == null) {
                    return;
                }
                List<FileHolder> holdersByFileId = FileHolderDao.getHoldersByFileId(file.getFileId());
                int localTypes = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() | FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType() | FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType();
                int holderTypes = 0;
                if (holdersByFileId != null && holdersByFileId.size() > 0) {
                    for (FileHolder fileHolder : holdersByFileId) {
                        holderTypes |= fileHolder.getStatus();
                    }
                }
                if ((localTypes & holderTypes) > 0) {
                    this.lastPlayRecordId = PlayHistoryWriter.insertPlayHistory(this.context, getCurrentMediaId(), duration, 3, source, sourcePage);
                } else {
                    this.lastPlayRecordId = PlayHistoryWriter.insertPlayHistory(this.context, getCurrentMediaId(), duration, 4, source, sourcePage);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayRecordTask", "num = " + PlayRecordDao.queryByDate(1).size());
            }
            StatisticsDispatcher.dispatchAsync(new PlayRecordStatsTask(this.context, 1, false));
            StatisticsDispatcher.dispatchAsync(new LoginCheckStatisticsTask(this.context));
            int type = this.reportType;
            if (type == 0 && wrapper != null && wrapper.getReportType() != 0 && WidgetBi.instance.isSupportedType(wrapper.getReportType())) {
                type = wrapper.getReportType();
                wrapper.setReportType(0);
            }
            StartupKpiReporter.getInstance().reportCheckKpi("", "", type);
            PlayDayCounter.scheduleFirstTimeSetup();
            StatisticsDispatcher.dispatchAsync(new DayUseStatisticsTask(this.context));
            StatisticsDispatcher.dispatchAsync(new ActiveStatisticsTask(this.context));
            StatisticsDispatcher.dispatchAsync(new DeepActiveStatisticsTask(this.context));
            if (this.playMode == 1) {
                if (!PlaybackServiceUtil.isPlayingChannel()) {
                    return;
                }
                Channel currentChannel = PlaybackServiceUtil.getCurrentChannel();
                if (currentChannel != null) {
                    this.channelId = currentChannel.getFmId();
                    this.channelDuration = currentChannel.getFmSort();
                } else {
                    Timer timer = this.progressTimer;
                    if (timer != null) {
                        timer.cancel();
                        this.progressTimer.purge();
                        this.progressTimer = null;
                        return;
                    }
                    return;
                }
            } else {
                Timer timer2 = this.progressTimer;
                if (timer2 != null) {
                    timer2.cancel();
                    this.progressTimer.purge();
                    this.progressTimer = null;
                    return;
                }
                return;
            }
            int currentChannelId = this.channelId;
            if (currentChannelId < 0 || this.channelDuration <= 0) {
                Timer timer3 = this.progressTimer;
                if (timer3 != null) {
                    timer3.cancel();
                    this.progressTimer.purge();
                    this.progressTimer = null;
                }
            } else if (currentChannelId == this.lastChannelId && this.channelDuration == this.lastChannelDuration) {
                startRadioTimer();
            } else {
                Timer timer4 = this.progressTimer;
                if (timer4 != null) {
                    timer4.cancel();
                    this.progressTimer.purge();
                    this.progressTimer = null;
                }
                startRadioTimer();
            }
        }
    }

    @Override
    public void onQueueEnd(boolean isAuto) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(isAuto, this, 343657513734693L).isSupported) {
            super.onQueueEnd(isAuto);
            stop();
            if (isAuto) {
                ERM.getInstance().reportEvent(11286897);
            } else {
                ERM.getInstance().reportErrorCode(11600063, 126);
            }
            PlayerLogger.logImportant("KGPlayerManager", "onNextSongNull: " + isAuto);
        }
    }

    public String getCurrentLocalPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344202974589476L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        if (isNetPlay() || currentMedia == null) {
            return null;
        }
        return currentMedia.getLocalPath();
    }

    public boolean isHearingStageEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344937414007847L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).isHearingStageEnabled();
        }
        return false;
    }

    @Override
    public void onLoadStarted() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 344456377663527L).isSupported) {
            addToPendingList(getCurrentMedia());
        }
    }

    public int[] getSpectrumData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 343794952690213L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        IIotPlayerManager iotManager = this.iotPlayerManager;
        if (iotManager != null) {
            return iotManager.getSpectrumData();
        }
        return null;
    }

    public AudioInfo getAudioInfo(String playList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playList, this, 344636766293025L);
            if (proxyResult.isSupported) {
                return (AudioInfo) proxyResult.result;
            }
        }
        return loadAudioInfo(playList, "");
    }

    public void setKeyShift(@IntRange(from = -12L, to = 12L) int semitones) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(semitones, this, 345242356690470L).isSupported) {
            setPitch(semitones, true);
        }
    }

    public void setColorCycleEnabled(boolean enabled) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(enabled, this, 345139277473830L).isSupported) {
            FlashLightAndDjManager.getInstance().sendColorCycle(enabled);
        }
    }

    public void setFlashLightLevel(int level) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(level, this, 345130687539236L).isSupported) {
            FlashLightAndDjManager.getInstance().sendBluetoothColor(level);
        }
    }

    public void setFlashLightMode(boolean mode) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(mode, this, 345113507670048L).isSupported) {
            FlashLightAndDjManager.getInstance().sendBluetoothOn(mode);
        }
    }

    public void applyLocationCommand(ViperAREffect.LocationCommand cmd) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(cmd, this, 345349730874407L).isSupported) {
            if (isUsingCorePlayer()) {
                ((KGCoreEffectController) getEffectController()).setLocationCommand(cmd);
            }
        }
    }

    public void applyLocationCommandAt(int index, ViperAREffect.LocationCommand cmd) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(index, cmd, this, 345345435907110L).isSupported) {
            if (isUsingCorePlayer()) {
                ((KGCoreEffectController) getEffectController()).setLocationCommandAt(index, cmd);
            }
        }
    }

    public void removeSpeaker(int speakerId) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(speakerId, this, 345276716429350L).isSupported) {
            if (isUsingCorePlayer()) {
                ((KGCoreEffectController) getEffectController()).removeSpeaker(speakerId);
            }
        }
    }

    public void scheduleCacheCheck() {
        if ((SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 344774205248545L).isSupported) && PlayerCacheUtil.getCacheMode() != 0) {
            this.workScheduler.removeInstructions(17);
            this.workScheduler.sendInstructionDelayed(this.workScheduler.obtainInstruction(17), 1000L);
        }
    }

    public void setEffectActive(boolean enabled) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(enabled, this, 345233766755876L).isSupported) {
            if (isUsingCorePlayer()) {
                ((KGCoreEffectController) getEffectController()).setStretchEnabled(enabled);
            }
        }
    }

    public void resumeViper3DAdvance() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 344860104595493L).isSupported) {
            if (isUsingCorePlayer()) {
                ((KGCoreEffectController) getEffectController()).resumeViper3DAdvance();
            }
        }
    }

    public String getCurrentExtraId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344241629295653L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        KGTalleRel currentMedia = getCurrentMedia();
        return currentMedia != null ? currentMedia.getExtraId() : "";
    }

    public synchronized MiniAppToastState getStateHolder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345856537023013L);
            if (proxyResult.isSupported) {
                return (MiniAppToastState) proxyResult.result;
            }
        }

        if (this.cacheManager == null) {
            this.cacheManager = new MiniAppToastState();
        }

        return this.cacheManager;
    }

    public synchronized void setBusy(boolean busy) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(busy, this, 344443492761636L).isSupported) {
            this.isLoading = busy;
        }
    }

    public void scheduleNextSongCache(boolean isFirst, long delay) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(isFirst, delay, this, 344752730411556L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGPlayerManager", "startSegmentPreCache send msg MSG_START_CACHE_NEXT_SONG delay: " + delay);
            }
            this.workScheduler.removeInstructions(3);
            WorkInstruction obtainInstruction = this.workScheduler.obtainInstruction(3, Boolean.valueOf(isFirst));
            this.workScheduler.sendInstructionDelayed(obtainInstruction, delay);
        }
    }

}

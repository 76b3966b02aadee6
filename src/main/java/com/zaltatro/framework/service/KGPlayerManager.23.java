package com.zaltatro.framework.service;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.ads.IPlayerStickAdDelegate;
import com.zaltatro.android.app.eq.VirSurroundManager;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.manager.IPlayerManager;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.player.syncplayer.PartyManager;
import com.zaltatro.common.player.syncplayer.PartyPlayManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.common.utils.stacktrace.StackTraceExecutors;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.valrenix.FeeCouponUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.aivoice.clip.AiVoiceManager;
import app.degrade.PlayConfigUtil;
import app.effect4.EffectController;
import app.effect4.KGCoreEffectController;
import app.effect4.KGMediaEffectController;
import app.welberex.control.WelbeRexDataManager;
import app.welberex.WelbeRexSand;
import app.freemode.RewardAdVoiceUtils;
import remoteconnect.ConnectorHelper;
import app.router.CommonModuleFactory;
import app.vip.ad.VipFreeAdUtils;
import app.lormetec.LorreRelVoiceTipUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
    private static boolean isInitialized;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private DlnaPlayerManager localPlayer;
    public volatile boolean isLoading;
    private ExecutorService executor;
    private Context context;
    public InstructionScheduler workScheduler;
    private int errorCount;
    private long lastBufferTimestamp;
    private QueueInfo queueInfo;
    private boolean hasCloudSync;
    private final ArrayList<KGTalleRel> pendingMusics;
    public int bufferSizeOption;
    private final AtomicLong positionCounter;
    private final List<SongStatus> historyList;
    public final int stateStopped;
    public final int statePreparing;
    private volatile int playState;
    public final int MODE_REPEAT_SINGLE;
    private KGPlayerManagerCallBack playerCallBack;
    private String currentPath;
    private IIotPlayerManager iotPlayerManager;
    PartyPlayManager.PlayerListener partyPlayerListener;

    public AudioTypeInfo createAudioTypeInfo(KGTalleRel wrapper) {
        // When the switch table exists and the proxy reports the call as supported, the proxy
        // result replaces the whole body. Every method here starts with this same check.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 343614564061219L);
            if (proxyResult.isSupported) {
                return (AudioTypeInfo) proxyResult.result;
            }
        }
        // With a network, the speed-algorithm generator is attached. Offline, the plain
        // constructor gets the same type 1 and the cached local speed.
        AudioTypeInfo audioTypeInfo = isNetworkAvailable() ? new AudioTypeInfo(1, getLocalPlaySpeedCache(), new AudioTypeInfo.PlaySpeedAlgorithmTypeGenerator() {
            @Override
            public int genPlaySpeedAlgorithmType(int playSpeedValue, int localPlaySpeedValue) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult2 = SwordProxy.proxy2Arg(playSpeedValue, localPlaySpeedValue, this, 348351913059362L);
                    if (proxyResult2.isSupported) {
                        return ((Integer) proxyResult2.result).intValue();
                    }
                }
                // Both arguments are ignored. The result depends only on isUseSoundTouch: 1 for
                // SoundTouch, 0 otherwise, and logging does not change it.
                if (AudioTypeInfo.isUseSoundTouch()) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair("AudioTypeInfo", "使用算法Sound");
                        return 1;
                    }
                    return 1;
                } else if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("AudioTypeInfo", "使用算法Stretch");
                    return 0;
                } else {
                    return 0;
                }
            }
        }) : new AudioTypeInfo(1, getLocalPlaySpeedCache());
        // A null wrapper skips all per-file adjustments and returns the base info. A missing file
        // is passed on as an empty path.
        if (wrapper != null) {
            KGFile kgFile = wrapper.getKgFileOrNull(false);
            applyViperQuality(audioTypeInfo, wrapper.getFileQuality(), kgFile != null ? kgFile.getFilePath() : "");
        }
        if (wrapper != null && wrapper.getFile() != null) {
            DraneRaQueueManager.instance.tryUpdateUsbAudioInfo(getPlayer(), audioTypeInfo, this.preparedMedia.getFile());
        }
        // A Dolby file without hardware Dolby support is switched to audio type 17. The output
        // reference level is set to -14 only when volume balance is allowed.
        if (wrapper != null && wrapper.getFileQuality() == AudioQuality.QUALITY_DOLBY.getType() && !PlayerUtils.canPlayDolbyWithHw()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPlayerManager", "play dolby softDecode set AudioType_Dolby_Audio 4174");
            }
            audioTypeInfo.audioType = 17;
            if (DefaultPrefs.getInstance().isVolumeBalanceAllowed()) {
                PlaybackServiceUtil.setOutputReferenceLevel(-14);
            }
        }
        return audioTypeInfo;
    }

    public int getPlayMode2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344735550542368L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return getCurrentIndex();
    }

    public boolean isPlayEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 344138550079013L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return PlaylistSongDao.existsInPlaylist(1L, getCurrentMediaId());
    }

    public boolean isSpeedListenMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345701918198305L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // False until queue info has been set.
        return this.queueInfo != null && this.queueInfo.isSpeedListen();
    }

    public int removeSongsByIds(String[] ids) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ids, this, 344065535633956L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int count = 0;
        if (isInLoadingMode()) {
            showMessage(getResString(R.string.show_tips_on_loading_mode));
            return 0;
        }
        // The queue is locked while indexes are matched, because each removal shifts the entries
        // after it.
        synchronized (this) {
            try {
                List<KGTalleRel> queues = playQueue.getAll();
                for (int j = 0; j < ids.length; j++) {
                    int index = -1;
                    for (int i = 0; i < queues.size(); i++) {
                        if (queues.get(i) != null) {
                            if (queues.get(i).getHashValue2() != null && queues.get(i).getHashValue2().equals(ids[j])) {
                                // The playing entry is only remembered during the scan and is
                                // removed after every other match for this id.
                                if (i != playQueue.getPlayingIndex()) {
                                    int ret = removeSongs(i, i);
                                    count += ret;
                                    // Steps back one so the same index is checked again after a
                                    // removal.
                                    i--;
                                } else {
                                    index = i;
                                }
                            }
                        }
                    }
                    if (index != -1) {
                        count += removeSongs(index, index);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }
        // Sent whenever the loading-mode check passed, even when count is 0.
        onPlayerAction("com.zaltatro.android.music.queuechanged");
        return count;
    }

    public void setPlayIndex(int bufferPlayIndex) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bufferPlayIndex, this, 344787090150436L).isSupported) {
            return;
        }
        this.bufferSizeOption = bufferPlayIndex;
    }

    public void setPlayerListener(PartyPlayManager.PlayerListener playerListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playerListener, this, 345757752773670L).isSupported) {
            return;
        }
        this.partyPlayerListener = playerListener;
    }

    public void setEqEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 345173637212710L).isSupported) {
            return;
        }
        VirSurroundManager.getInstance().setEnable(enabled);
    }

    public void updateCurrentFile(KGFile file) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(file, this, 343086283076128L).isSupported) {
            return;
        }
        KGTalleRel curWrapper = getCurrentMedia();
        // The file is replaced only when the current wrapper already has one; otherwise the new
        // file is dropped.
        if (curWrapper != null && curWrapper.getFile() != null) {
            curWrapper.replaceKgFile(file);
        }
    }

    public int getIotState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 343752003016739L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        IIotPlayerManager iIotPlayerManager = this.iotPlayerManager;
        if (iIotPlayerManager == null) {
            return 0;
        }
        return iIotPlayerManager.getDuration();
    }

    public void clearWrapperFiles() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 344340413544996L).isSupported) {
            return;
        }
        List<KGTalleRel> queues = getQueueList();
        if (queues != null && !queues.isEmpty()) {
            // The seamless flag is reset and the queue saved only when at least one entry had a
            // listen mode, so an unchanged queue is not rewritten.
            boolean needUpdateQueue = false;
            for (KGTalleRel wrapper : queues) {
                if (wrapper != null && wrapper.getSongListenMode() != null) {
                    wrapper.setSongListenMode(null);
                    needUpdateQueue = true;
                }
            }
            if (needUpdateQueue) {
                DraneRaQueueManager.instance.setSeamlessDisabled(false);
                saveQueueInfoNow();
            }
        }
    }

    public long getCurrentMediaId2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344237334328356L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        KGTalleRel w = getCurrentMedia();
        if (w != null) {
            return w.getAuthorId();
        }
        return 0L;
    }

    public String getCurrentPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 343017563598368L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.currentPath;
    }

    public boolean isAudioBook() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 345723393034790L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return AudiobookPayUtils.isAudiobookWrapper(getCurrentMedia());
    }

    public boolean isReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 344439197794339L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.isLoading;
    }

    public void applyFeeCoupon(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 344280284001830L).isSupported) {
            return;
        }
        FeeCouponUtils.clearCouponInQueue(wrapper, getQueueList());
    }

    public int removeSongsById(long[] songIds) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songIds, this, 344069830601253L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return removeSongsByIdsWithFlag(songIds, true);
    }

    public void setEffectEnabled8(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 344812859954722L).isSupported) {
            return;
        }
        // Clear voice is applied only with the core player; otherwise the call does nothing.
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setClearVoiceEnabled(enabled);
        }
    }

    public synchronized void setFadeLevel(int level) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(level, this, 345676148394019L).isSupported) {
            return;
        }
        this.errorCount = level;
    }

    public void setEffectLevel3(int level) {
        EffectController contrl;
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(level, this, 344885874399779L).isSupported) {
            return;
        }
        // Ignored until the player is ready. Controllers that are neither core nor media
        // controllers are also ignored.
        if (isPlayerReady() && (contrl = getEffectController()) != null) {
            if (contrl instanceof KGCoreEffectController) {
                ((KGCoreEffectController) contrl).setEffectLevel(level, false);
            } else if (contrl instanceof KGMediaEffectController) {
                ((KGMediaEffectController) contrl).setEffectLevel(level, false);
            }
        }
    }

    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 343644628832802L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // When PlayerOwner is allowed, ownership is requested by posting instruction 29 rather
        // than taken here. True is returned at once, even when the 1500 throttle window drops the
        // request.
        if (PlayConfigUtil.instance.isSafeAllowed("PlayerOwner")) {
            if (ConnectorHelper.isThrottled("acquirePlayerOwner", 1500)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "not send  acquirePlayerOwner MSG_ACQUIRE_PLAYER_OWNER...");
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "send  acquirePlayerOwner MSG_ACQUIRE_PLAYER_OWNER...");
                }
                // Any pending instruction 29 is removed before a new one is sent, so at most one
                // stays queued.
                this.workScheduler.removeInstructions(29);
                WorkScheduler workScheduler = this.workScheduler;
                workScheduler.sendInstruction(workScheduler.obtainInstruction(29, 0));
            }
            return true;
        }
        // On the direct path the callback hears onPlayStart before the base class takes ownership.
        KGPlayerManagerCallBack kGPlayerManagerCallBack = this.playerCallBack;
        if (kGPlayerManagerCallBack != null) {
            kGPlayerManagerCallBack.onPlayStart();
        }
        return super.acquirePlayerOwner();
    }

    public void updateListenParts(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrappers, this, 344336118577699L).isSupported) {
            return;
        }
        // Null or empty input does nothing. Any Throwable is swallowed, including an interrupted
        // sleep, and every step after the failing one is skipped.
        if (wrappers != null && wrappers.length != 0) {
            try {
                // The listen-part update gets a copy of the queue list, so later queue changes do
                // not alter the list it is given.
                LorreRelPartUtils.updateListenPart(wrappers, new ArrayList<>(getQueueList()));
                onPlayerAction("com.zaltatro.android.music.queuechanged");
                DraneRaQueueManager.instance.setSeamlessDisabled(false);
                saveQueueInfoNow();
                KGTalleRel loadWrapper = this.preparedMedia;
                // Off the main thread, a missing prepared media gets one 300 ms wait and one more
                // read. On the main thread it never sleeps and simply skips the reload.
                if (loadWrapper == null && !ThreadUtils2.isMainThread()) {
                    Thread.sleep(300L);
                    loadWrapper = this.preparedMedia;
                }
                // Only entries that have a cloud entry, have a payable charge type and are not
                // themselves cloud items are reloaded through instruction 23. The log says this
                // reload corrects the audio quality shown on the player page.
                if (loadWrapper != null && CaltaBexClient.hasWrapperCloudEntry(loadWrapper) && BelriVikUtils.isPayableType(loadWrapper.getCharge2()) && !loadWrapper.isCaltaBex()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("cwf_debug", "重新LoadData一下，解决播放页音质显示不准确问题");
                    }
                    this.workScheduler.obtainInstruction(23, loadWrapper).sendToTarget();
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void askPauseVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345770637676065L).isSupported) {
            return;
        }
        // Branch order sets priority. A fee-listen voice tip (0.3) wins over follow-listen (0.15),
        // and the duck/overlay chain applies only when neither is active. Every unmatched case
        // falls back to the base behaviour.
        if (LorreRelVoiceTipUtils.isVoicePlaying()) {
            setVolume(0.3f);
        } else if (WelbeRexSand.getInstance().isWelbeRexActive()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("KGPlayerManager", "当前zego正在使用，减少音量");
            }
            setVolume(0.15f);
        } else if (PlaybackServiceUtil.isVolumeDuckEnabled() || PlaybackServiceUtil.isVoiceOverlayPlaying()) {
            // Deep duck goes to 0 or 0.05. A local bypass is checked before soft duck. Soft duck
            // or an overlay tip gives 0.15 under a voice overlay and 0.7 otherwise.
            if (PlaybackServiceUtil.isDeepDuckScene()) {
                if (PlaybackServiceUtil.isFullMuteRequired()) {
                    setVolume(0.0f);
                } else {
                    setVolume(0.05f);
                }
            } else if (canPlayLocal() && PlaybackServiceUtil.isLocalDuckBypassed()) {
                super.askPauseVolume();
            } else if (PlaybackServiceUtil.isSoftDuckScene() || PlaybackServiceUtil.isOverlayTipPlaying()) {
                if (PlaybackServiceUtil.isVoiceOverlayPlaying()) {
                    setVolume(0.15f);
                } else {
                    setVolume(0.7f);
                }
            } else if (RewardAdVoiceUtils.getInstance().isFreeModeActive()) {
                setVolume(0.3f);
            } else {
                super.askPauseVolume();
            }
        } else {
            super.askPauseVolume();
        }
    }

    @Override
    public void askResumeVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345774932643362L).isSupported) {
            return;
        }
        // While follow-listen is active the lowered volume is kept. With an overlay tip and resume
        // allowed, volume is restored only in the foreground and held at 0.15 in the background.
        // If no branch matches, nothing is restored.
        if (WelbeRexSand.getInstance().isWelbeRexActive()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("KGPlayerManager", "当前zego正在使用，不恢复音量减少音量");
            }
        } else if (PlaybackServiceUtil.isVolumeDuckEnabled()) {
            super.askResumeVolume();
        } else if (PlaybackServiceUtil.isOverlayTipPlaying() && PlaybackServiceUtil.isResumeVolumeAllowed()) {
            if (SystemUtils.isAppForeground(this.context)) {
                super.askResumeVolume();
            } else {
                setVolume(0.15f);
            }
        }
    }

    @Override
    public void askStop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343129232749602L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "askStop");
        }
        // Each secondary player is paused, with its own code, only if it is playing. The base stop
        // runs last, after the preload and party states have been updated.
        WelbeRexDataManager.setDeviceIdle(true);
        VipFreeAdUtils.sendAskStop();
        DlnaPlayerManager dlnaPlayerManager = this.localPlayer;
        if (dlnaPlayerManager != null && dlnaPlayerManager.isPlaying()) {
            pause(66);
        }
        IPlayerManager iPlayerManager = this.crossPlatformPlayer;
        if (iPlayerManager != null && iPlayerManager.isPlaying()) {
            pause(67);
        }
        IPlayerManager iPlayerManager2 = this.iotPlayerManager;
        if (iPlayerManager2 != null && iPlayerManager2.isPlaying()) {
            pause(97);
        }
        if (PlayBufferCacheManager.getInstance().isPreloadSupported()) {
            PlayBufferCacheManager.getInstance().onPlayStop();
        }
        if (isPartyMode()) {
            PartyManager.getInstance().setSyncState(true);
        }
        super.askStop();
    }

    /**
     * Created on first call and then reused. Both variants keep 3 core threads over an unbounded
     * queue, so tasks wait in the queue once 3 threads are busy. The maximum size and the
     * rejection policy only matter if the queue refuses a task. The keep-alive of 3 s or 1 s
     * applies only to threads above the core 3.
     */
    public ExecutorService getThreadPool() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 345843652121122L);
            if (proxyResult.isSupported) {
                return (ExecutorService) proxyResult.result;
            }
        }
        if (this.executor == null) {
            if (PlayConfigUtil.instance.isSafeAllowed("optThreadPool")) {
                this.executor = StackTraceExecutors.wrap(new ThreadPoolExecutor(3, 8, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.CallerRunsPolicy()));
            } else {
                this.executor = StackTraceExecutors.wrap(new ThreadPoolExecutor(3, 7, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadPoolExecutor.DiscardOldestPolicy()));
            }
        }
        return this.executor;
    }

    public boolean isCurrentMediaSpecial() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 344125665177122L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Always false while AI voice is disabled, whatever the current media is.
        if (!AiVoiceManager.getInstance().isEnabled()) {
            return false;
        }
        KGTalleRel currWrapper = getCurrentMedia();
        if (currWrapper != null) {
            return currWrapper.isAiVoiceOrListenPart();
        }
        return false;
    }

    public boolean isStickAdShowing() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 343799247657510L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Only an already cached delegate is asked. No delegate counts as no ad showing.
        IPlayerStickAdDelegate proxy = CommonModuleFactory.getInstance().getCachedImpl(IPlayerStickAdDelegate.class);
        return proxy != null && proxy.isAdShowing();
    }

    public int removeSongsByIdsWithFlag(long[] songIds, boolean isCleanVipDownload) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(songIds, isCleanVipDownload, this, 344074125568550L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int count = 0;
        if (isInLoadingMode()) {
            showMessage(getResString(R.string.show_tips_on_loading_mode));
            return 0;
        }
        synchronized (this) {
            // Entries are matched by getFileMixId. The clean flag is passed unchanged to every
            // removeQueueRange call.
            try {
                List<KGTalleRel> queues = playQueue.getAll();
                for (int j = 0; j < songIds.length; j++) {
                    int size = getQueueSize();
                    int index = 0;
                    // Only the first match of each id is handled; the playing song is removed after the search.
                    while (true) {
                        if (index < size) {
                            if (queues.get(index) == null || index >= queues.size() || queues.get(index).getFileMixId() != songIds[j]) {
                                index++;
                                continue;
                            }
                            if (index == playQueue.getPlayingIndex()) {
                                break;
                            }
                            count += removeQueueRange(index, index, isCleanVipDownload);
                        }
                        index = -1;
                        break;
                    }
                    if (index != -1) {
                        count += removeQueueRange(index, index, isCleanVipDownload);
                    }
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }
        // Sent whenever the loading-mode check passed, even when nothing was removed.
        onPlayerAction("com.zaltatro.android.music.queuechanged");
        return count;
    }

    public int setEffectParams(int soundLocationX, int soundLocationY, int soundLocationZ, float roomReverberation) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(soundLocationX, soundLocationY, soundLocationZ, roomReverberation, this, 344993248583716L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // -99 means the core player is not in use and no ambient setting was applied.
        if (isUsingCorePlayer()) {
            return ((KGCoreEffectController) getEffectController()).setAmbientChannelConfig(soundLocationX, soundLocationY, soundLocationZ, roomReverberation);
        }
        return -99;
    }

    public void setVolumeWithFlag(int level, boolean isSilent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(level, isSilent, this, 344404838055459L).isSupported) {
            return;
        }
        setPlayModeAndNotify(level, true, isSilent);
    }

    public void setVolumeBoost(int dBEnergy) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dBEnergy, this, 345482874862630L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGPlayerManager", "volumeBoost: dBEnergy = " + dBEnergy);
        }
        // Unlike setEffectLevel3, this does not wait for the player to be ready.
        EffectController contrl = getEffectController();
        if (contrl != null) {
            if (contrl instanceof KGCoreEffectController) {
                ((KGCoreEffectController) contrl).setVolumeBoost(dBEnergy);
            } else if (contrl instanceof KGMediaEffectController) {
                ((KGMediaEffectController) contrl).setVolumeBoost(dBEnergy);
            }
        }
    }

    public void updateSongByIdOrName(long songId, String songName, String fileHash) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(songId, songName, fileHash, this, 343090578043425L).isSupported) {
            return;
        }
        // The loop walks a copy of the list, but the wrappers in it are the queue's own objects,
        // so the hash update reaches the queue entries.
        try {
            List<KGTalleRel> queues = new ArrayList<>(getQueueList());
            for (int i = 0; i < queues.size(); i++) {
                KGTalleRel w2 = queues.get(i);
                if (w2 != null) {
                    long fileId = w2.getFileMixId();
                    String hashValue = w2.getFile().getMusicHashLowerCase();
                    // An id match needs a positive file id, so entries with id 0 can match only
                    // through the hash comparison.
                    if ((fileId > 0 && fileId == songId) || (!TextUtils.isEmpty(hashValue) && hashValue.equalsIgnoreCase(songName))) {
                        w2.getFile().setMusicHash(fileHash);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}

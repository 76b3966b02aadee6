/*
 * Runs a seamless switch to a newly chosen audio quality. preLoadUserSelQuality starts it either
 * through the player's own path (way 1) or by preloading the same media into a standby player
 * sought slightly ahead of the current position (way 2). The standby callbacks (startSwitchPlayer,
 * onBackupSeekComplete, onBackupPlaying, onBackupPlayError) compare the standby position with the
 * main position and re-seek the standby while it is behind; otherwise doSwitchPlayer waits until
 * the main player reaches the standby position, then starts the standby and stops the main. All
 * state is static: currentSongId names the pending switch and every callback drops out when its
 * songId differs, isQualitySeamlessPrepared gates seek callbacks, and traceLog collects step tags
 * for reporting.
 */
package com.zaltatro.framework.service.util;

import android.text.TextUtils;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

//无缝切音质：备份播放器加载新音质并对齐进度后切换为主播放器
public class PlaylistSongUris {
    /**
     * Milliseconds by which the standby is sought ahead of the main position so it has time to
     * catch up, e.g. main at 30,000 gives a seek to 30,600; overwritten from KGPlayerCacheUtil
     * config on each preload.
     */
    public static long seekAdjustMs = 600;
    /**
     * Set by startSwitchPlayer and cleared by onBackupPlaying or onBackupPlayError;
     * onBackupSeekComplete ignores seeks while it is false.
     */
    public static boolean isQualitySeamlessPrepared = false;
    /**
     * Key of the switch in progress, null when none; isSongKeyMatch compares it with songId +
     * quality, the shape buildSongKey builds.
     */
    public static String currentSongId;
    /**
     * Step tags separated by ";"; set to null after each report and recreated lazily by
     * recordTrace.
     */
    private static StringBuilder traceLog = new StringBuilder();
    /**
     * Mix id from setMixId; preload refuses a switch for this mix while climax mode is on, then
     * resets it to 0.
     */
    private static long playingMixId;

    private static void doSwitchPlayer(String songId) {
        // When the sword switches are set and the proxy reports the call supported, the proxy
        // takes over and the body is skipped; the same guard opens every method here.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songId, null, 335587270065190L).isSupported) {
            return;
        }
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        if (kgPlayerManager == null) {
            return;
        }
        // A different song means the switch was cancelled or replaced, so nothing is swapped.
        if (!TextUtils.equals(currentSongId, songId)) {
            PlayerLogger.logPlayerEvent("SeamlessSwitcher", currentSongId + "-doSwitchPlayer歌曲不一致，无需无缝切音质：" + songId);
            if (DebugLog.getNetworkLogEnabled()) {//需要设置开启上报数据
                recordTrace("NotTheSame1:" + songId, false);
            }
            return;
        }
        long mainPlayerPos = kgPlayerManager.getPlayer().getCurrentPosition();
        long backupPlayerPos = kgPlayerManager.getPlayer().getStandbyPosition();
        // Start cost is subtracted from the standby's lead because the standby needs that long to
        // begin sounding.
        long startCostMs = kgPlayerManager.getPlayer().getCallStartCostTimeMs();
        // Example: main 10,000, standby 10,600, start cost 150 gives a lead of 450, over 100, so
        // the swap is posted 450 ms later; with standby 10,200 the lead is 50 and the standby is
        // re-sought to 10,000 + seekAdjustMs instead.
        long delay = 0;

        //备份播放器领先主播放器不足100ms时重新seek
        if (mainPlayerPos > 0 && backupPlayerPos - mainPlayerPos - startCostMs <= 100) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SeamlessSwitcher", "doSwitchPlayer再次重新seek和等待 mainPlayerPos: " + mainPlayerPos + ", backupPlayerPos: " + backupPlayerPos);
            }
            if (DebugLog.getNetworkLogEnabled()) {//需要设置开启上报数据
                recordTrace("seekStandby2", false);
            }
            // No swap happens in this call; the standby is pushed ahead again and the switch waits
            // for a later callback.
            kgPlayerManager.getPlayer().seekStandbyTo(mainPlayerPos + seekAdjustMs);
        } else {
            // Clamped at 0 for the case where the main position is 0 or less and the lead comes
            // out negative, e.g. main 0, standby 500, cost 600 gives -100, so the swap runs at
            // once.
            delay = backupPlayerPos - mainPlayerPos - startCostMs > 0 ? backupPlayerPos - mainPlayerPos - startCostMs : 0;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SeamlessSwitcher", "doSwitchPlayer mainPlayerPos: " + mainPlayerPos + ", backupPlayerPos: " + backupPlayerPos + ", delay: " + delay + ",startcostMs:" + startCostMs);
            }
            // Runs on the manager's main handler; backupPlayerPos is captured now and used as the
            // reload position after the delay.
            kgPlayerManager.mainHandler.postDelayed(() -> startStandbyAndLoad(kgPlayerManager, songId, backupPlayerPos), delay);
        }
    }

    /**
     * Same concatenation as buildSongKey, e.g. songId "123" with quality 2 matches only a
     * currentSongId of "1232"; a null currentSongId never matches.
     */
    public static boolean isSongKeyMatch(String songId, int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(songId, quality, null, 335613039869476L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        return currentSongId != null && TextUtils.equals(currentSongId, songId + quality);
    }

    private static void startStandbyAndLoad(KGPlayerManager kgPlayerManager, String songId, long backupPlayerPos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(kgPlayerManager, songId, backupPlayerPos, null, 335617334836773L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SeamlessSwitcher", "doSwitchPlayer  startStandby mainPlayerPos: " + kgPlayerManager.getPlayer().getCurrentPosition() + ", backupPlayerPos: " + kgPlayerManager.getPlayer().getStandbyPosition());
        }
        // Checked again because currentSongId may have been cleared or replaced while the post was
        // delayed.
        if (!TextUtils.equals(currentSongId, songId)) {
            PlayerLogger.logPlayerEvent("SeamlessSwitcher", currentSongId + "-postDelayed歌曲不一致，无需无缝切音质：" + songId);
            if (DebugLog.getNetworkLogEnabled()) {//需要设置开启上报数据
                recordTrace("NotTheSame3:" + songId, false);
            }
            return;
        }
        PlayerLogger.logSimple("SeamlessSwitcher", "doSwitchPlayer startStandbyDDD:" + currentSongId);
        // The standby is started before the main player is stopped.
        kgPlayerManager.getPlayer().startStandby();
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("SeamlessSwitcher_stop");
        }
        kgPlayerManager.stop();
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("SeamlessSwitcher_stop");
        }
        if (DebugLog.getNetworkLogEnabled()) {
            recordTrace("startStandby", false);
        }

        PlayerLogger.logSimple("SeamlessSwitcher", "SeamlessSwitcher 无缝切音质startStandby成功 then loadDataSource");
        // Way 2 marks the standby path, then the current media is reloaded at the standby position
        // sampled when the swap was scheduled.
        kgPlayerManager.setQualitySeamlessWay(2);
        kgPlayerManager.playWithPosition(kgPlayerManager.getCurrentMedia(), true, backupPlayerPos);
    }

    /**
     * Plain concatenation without a separator, e.g. "abc" and 128 give "abc128".
     */
    public static String buildSongKey(String songId, int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(songId, quality, null, 335608744902179L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }
        return songId + quality;
    }

    public static void onBackupPlayError(String songId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songId, null, 335595860000288L).isSupported) {
            return;
        }
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        if (kgPlayerManager == null) {
            return;
        }
        // On a mismatch the state is only reset; the main player is left untouched.
        if (!TextUtils.equals(currentSongId, songId)) {
            PlayerLogger.logPlayerEvent("SeamlessSwitcher", currentSongId + "-onBackUpPlayError 歌曲不一致：" + songId);
            currentSongId = null;
            isQualitySeamlessPrepared = false;
            return;
        }
        if (DebugLog.getNetworkLogEnabled()) {
            // abnormal=true makes recordTrace report the collected steps at once.
            recordTrace("backupError:" + songId, true);
        }
        // Falls back to replaying the current media from the main player's position with autoplay,
        // then ends the switch.
        kgPlayerManager.setAutoPlay(true);
        kgPlayerManager.playWithPosition(kgPlayerManager.getCurrentMedia(), true, kgPlayerManager.getCurrentPosition());
        currentSongId = null;
        isQualitySeamlessPrepared = false;
    }

    public static void onBackupPlaying(String songId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songId, null, 335591565032487L).isSupported) {
            return;
        }
        // Cleared before the song check so the flag drops on both the success and the mismatch
        // path.
        isQualitySeamlessPrepared = false;
        if (!TextUtils.equals(currentSongId, songId)) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent("SeamlessSwitcher", currentSongId + "-onBackUpPlaying 歌曲不一致，无需无缝切音质：" + songId);
            }
            currentSongId = null;
            if (DebugLog.getNetworkLogEnabled()) {//需要设置开启上报数据
                recordTrace("NotTheSame2:" + songId, false);
            }
            return;
        }
        currentSongId = null;
        PlayerLogger.logSimple("SeamlessSwitcher", "QualitySeamless onBackUpPlaying 无缝切音质播放成功");
        if (DebugLog.getNetworkLogEnabled()) {
            recordTrace("backupPlaying:" + songId, false);
        }
    }

    public static void onBackupSeekComplete(String songId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songId, null, 335582975097893L).isSupported) {
            return;
        }
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        if (kgPlayerManager == null) {
            return;
        }
        // Seek completions that arrive before startSwitchPlayer or after the switch ended are
        // ignored.
        if (!isQualitySeamlessPrepared) {
            PlayerLogger.logPlayerEvent("SeamlessSwitcher", currentSongId + "-无需无缝切音质播放 return sIsQualitySeamlessPrepared false: " + songId);
            return;
        }
        if (!TextUtils.equals(currentSongId, songId)) {
            PlayerLogger.logPlayerEvent("SeamlessSwitcher", currentSongId + "-已经切歌，无需无缝切音质播放：" + songId);
            return;
        }
        // Behind means re-seek, e.g. main 20,000, standby 19,800 goes to 20,600; at or ahead goes
        // to doSwitchPlayer, which applies the stricter 100 ms lead test.
        long mainPlayerPos = kgPlayerManager.getPlayer().getCurrentPosition();
        long backupPlayerPos = kgPlayerManager.getPlayer().getStandbyPosition();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SeamlessSwitcher", "onInfo SeamlessSwitcher onBackUpSeekComplete  onBackUpPlaying...mainPlayerPos: " + mainPlayerPos + ", backupPlayerPos: " + backupPlayerPos);
        }
        //备份播放器落后于主播放器时重新seek对齐
        if (mainPlayerPos > 0 && backupPlayerPos < mainPlayerPos) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent("SeamlessSwitcher", mainPlayerPos + "-onBackUpSeekComplete 再次重新seek和等待 backupPlayerPos：" + backupPlayerPos);
            }
            if (DebugLog.getNetworkLogEnabled()) {//需要设置开启上报数据
                recordTrace("seekStandby1", false);
            }
            kgPlayerManager.getPlayer().seekStandbyTo(mainPlayerPos + seekAdjustMs);
        } else {
            if (DebugLog.getNetworkLogEnabled()) {
                PlayerLogger.logSimple("SeamlessSwitcher", currentSongId + "-onBackUpSeekComplete 切换备份播放器为主播放器：" + songId);
            }
            if (DebugLog.getNetworkLogEnabled()) {//需要设置开启上报数据
                recordTrace("switchPlayer", false);
            }
            doSwitchPlayer(songId);
        }
    }

    /**
     * Returns true only when a seamless switch was started. Refuses when the media or manager is
     * null, the feature is off, the media is an audiobook, nothing is playing, or climax mode is
     * on for the playing mix.
     */
    public static boolean preLoadUserSelQuality(KGTalleRel mTempMediaToPlay, int quality, long realSeekTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(mTempMediaToPlay, quality, realSeekTime, null, 335574385163299L);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        if (mTempMediaToPlay == null || kgPlayerManager == null) {
            return false;
        }

        if (!KGPlayerCacheUtil.getInstance().isQualitySeamlessEnabled()) {
            return false;
        }
        if (AudiobookPayUtils.isAudiobookWrapper(mTempMediaToPlay)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("SeamlessSwitcher", "preLoadUserSelQuality return isCommAudioBook: " + mTempMediaToPlay.getSongDisplayName());
            }
            return false;
        }
        boolean seamlessPlay = false;
        if (!kgPlayerManager.isPlaying()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SeamlessSwitcher", "没有正在播放，无需无缝切音质");
            }
            return false;
        }

        if (FeeSupportServerUtils.isClimaxModeOn(false) && playingMixId == mTempMediaToPlay.getMixId()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SeamlessSwitcher", "猜你喜欢播全曲之后，暂不支持无缝切音质");
            }
            return false;
        }

        // Reset after the climax check so the mix guard applies to a single request.
        playingMixId = 0;

        if (DebugLog.getNetworkLogEnabled()) {
            // Steps of an earlier attempt are reported as seamlessInfo1 before a fresh trace
            // starts with name-mixId-quality.
            if (traceLog != null && !TextUtils.isEmpty(traceLog)) {
                PlayTraceReporter.INSTANCE.tracePlayInfo("seamlessInfo1", traceLog.toString(), currentSongId + "", "");
            }
            traceLog = null;
            recordTrace(mTempMediaToPlay.getSongDisplayName() + "-" + mTempMediaToPlay.getMixId() + "-" + quality, false);
        }

        seekAdjustMs = KGPlayerCacheUtil.getInstance().getQualitySeamSeekTime();
        // Clears any earlier preload before either path runs.
        PreDecodePlayUtil.preloadData = null;

        // Player path: only when the player is a DualPlayer that supports the quality; then the
        // current media is replayed at the current position with way 1 and no standby preload is
        // made.
        if (KGPlayerCacheUtil.getInstance().isOpenQualitySeamlessCoreWay()) {
            boolean musicQualitySupport = false;
            if (kgPlayerManager.getPlayer() != null && kgPlayerManager.getPlayer() instanceof DualPlayer) {
                musicQualitySupport = kgPlayerManager.getPlayer().supportQualitySeamlessPlay(quality);
            }
            if (DebugLog.getNetworkLogEnabled()) {
                recordTrace(musicQualitySupport ? "supportCore" : "notSupport", false);
            }
            if (musicQualitySupport) {
                PlayerLogger.logSimple("SeamlessSwitcher", "seamlessSetUserSelQuality seamlessPlay ignore stop");
                seamlessPlay = true;
                kgPlayerManager.setQualitySeamlessWay(1);
                kgPlayerManager.playWithPosition(kgPlayerManager.getCurrentMedia(), true, kgPlayerManager.getCurrentPosition());
            } else {
                kgPlayerManager.setQualitySeamlessWay(0);
            }
        }

        if (!seamlessPlay) {
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("QualitySeamless_preLoadUserSelQuality");
            }
            kgPlayerManager.setQualitySeamlessWay(2);
            // Standby preload starts ahead of the requested time, e.g. realSeekTime 45,000 with
            // seekAdjustMs 600 loads at 45,600.
            seamlessPlay = PreDecodePlayUtil.preLoadDataSource(mTempMediaToPlay, realSeekTime + seekAdjustMs, 0, true);

            if (DebugLog.getNetworkLogEnabled()) {
                recordTrace("normal:" + seamlessPlay, false);
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.stopTiming("QualitySeamless_preLoadUserSelQuality");
            }
            PlayerLogger.logSimple("SeamlessSwitcher", "seamlessSetUserSelQuality song:" + mTempMediaToPlay.getSongDisplayName() + ", playSuccess: " + seamlessPlay);

            // On failure the switch is dropped: no pending key and way reset to 0.
            if (!seamlessPlay) {
                currentSongId = null;
                kgPlayerManager.setQualitySeamlessWay(0);
            }
        }

        return seamlessPlay;
    }

    public static void setMixId(long mixId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixId, null, 335604449934882L).isSupported) {
            return;
        }
        playingMixId = mixId;
    }

    /**
     * Sets the prepared flag first so later seek completions are handled; the song check is left
     * to doSwitchPlayer.
     */
    public static void startSwitchPlayer(String songId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songId, null, 335578680130596L).isSupported) {
            return;
        }
        KGPlayerManager kgPlayerManager = KGPlayerManager.getInstance();
        if (kgPlayerManager == null) {
            return;
        }
        isQualitySeamlessPrepared = true;
        long backgroundCurrentPos = kgPlayerManager.getPlayer().getCurrentPosition();
        long backupCurrentPos = kgPlayerManager.getPlayer().getStandbyPosition();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("SeamlessSwitcher", "onInfo SeamlessSwitcher startSwitchPlayer  onBackUpPlaying...mainPlayerPos: " + backgroundCurrentPos + ", backupPlayerPos: " + backupCurrentPos);
        }
        // Same behind test as onBackupSeekComplete: a standby behind a playing main is re-sought
        // to main + seekAdjustMs.
        if (backgroundCurrentPos > 0 && backupCurrentPos < backgroundCurrentPos) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SeamlessSwitcher", currentSongId + "-startSwitchPlayer 重新seek和等待：" + songId);
            }
            kgPlayerManager.getPlayer().seekStandbyTo(backgroundCurrentPos + seekAdjustMs);
        } else {
            if (DebugLog.getNetworkLogEnabled()) {
                PlayerLogger.logSimple("SeamlessSwitcher", currentSongId + "-startSwitchPlayer 切换备份播放器为主播放器：" + songId);
            }
            doSwitchPlayer(songId);
        }
    }

    /**
     * The parameter is a step tag, not only a song id. Normal tags end with ";"; an abnormal tag
     * is appended without one and the whole log is reported as seamlessInfo2 and dropped, e.g.
     * "seekStandby1;switchPlayer;backupError:42".
     */
    public static void recordTrace(String songId, boolean abnormal) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(songId, abnormal, null, 335600154967585L).isSupported) {
            return;
        }
        try {
            if (traceLog == null) {
                traceLog = new StringBuilder();
            }
            traceLog.append(songId);

            if (!abnormal) {
                traceLog.append(";");
            }
            if (abnormal && !TextUtils.isEmpty(traceLog)) {
                PlayTraceReporter.INSTANCE.tracePlayInfo("seamlessInfo2", traceLog.toString(), currentSongId, "");
                traceLog = null;
            }
        } catch (Exception e) {
            // Any failure while building or reporting discards the log so the next tag starts
            // fresh.
            DebugLog.reportException(e);
            traceLog = null;
        }
    }
}

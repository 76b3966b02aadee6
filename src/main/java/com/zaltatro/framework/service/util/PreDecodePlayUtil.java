/*
 * Prepares the next track on the standby side of the player so playback can switch without a gap,
 * and decides how the two tracks blend at the switch. preLoadNext picks the media, resets the
 * blend state and calls preLoadDataSource. That method runs a long chain of eligibility checks,
 * works out start and end positions, then opens either a local stream through preLoadLocalStream
 * or a network stream and passes it to the manager's preDataSource. On success the song's
 * BackgroundHandler is kept in the static preloadData, which checkPreDecodeData and tryPlayNextNow
 * later compare with the media before startStandby is called. tryGetDraneRaStartTime and
 * setDraneRaMode set up the cross fade from feature files and preferences, tracked in the static
 * draneraTiming and playListSeamMode, and the reset methods clear this shared state and release
 * the standby.
 */
package com.zaltatro.framework.service.util;

import android.text.TextUtils;

import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.eq.playerstrategy.SEBusinessMakeFileStrategy;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.TcpTicketTrackerResolver;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.UsbSoundCardController;
import com.zaltatro.common.player.kugouplayer.effect.DraneraEffect;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.MixTransitionConfigBuilder;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.MixTransitionManager;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.audiobook.listenpart.LBookLorreRelPartUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.ipc.util.SeamlessConfig;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.FileInputStream;

import app.climax.ClimaxSelectSongManager2;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import fee.recommend.limited.FeeRecommendLimitedPlayerDelegate2;
import app.fee.quality.FeeQualityLimitedUtils;
import app.draderex.PersonFmMode;
import app.braleren.ObleVelUtils;
import app.playback2.AudiobookListenRecorder;
import app.evbevik.EvbeVikSkipPrefs;
import app.audio2.MultiTrackUtils;
import app.network5.ForbiddenTipsHelper;
import preload.BackgroundHandler;
import app.download6.StreamUrlInfo;
import app.account2.UserSession;
import app.valrovel.YinwenAlbumManager;

/**
 * Prepares (pre-decodes) the next song on the standby player for seamless and auto-mix playback.
 */
public class PreDecodePlayUtil {
    // Preload data of the song currently prepared on the standby player.
    public static volatile BackgroundHandler preloadData;
    /**
     * Timing returned by the last tryGetDraneRaStartTime call, stored even when its checks
     * rejected it; null after an exception there or after a reset. resetDraneRaData treats a
     * non-null value as the sign that the current track's end may have been cut with resetEndMs
     * and calls resetEndMs(0).
     */
    public static DraneraEffect.DraneraTiming draneraTiming;
    /**
     * A value of -1 means the blend mode has not been pushed to the players since the last reset.
     * setDraneRaMode stores the preference mode and applies it only while this is negative, and
     * tryGetDraneRaStartTime overwrites it with 1 on accepted timing or 2 on the cross-fade
     * fallback.
     */
    public static int playListSeamMode;
    public static KGTalleRel pendingMedia;
    /**
     * Media whose preload last succeeded in preLoadNext; set to null when that call fails.
     */
    public static KGTalleRel preDecodedMedia;

    /**
     * Checks that the stored preload still belongs to the media chosen the usual way: the current
     * media when the history size is 2, otherwise the last media. Any mismatch or missing piece
     * releases the standby through resetPreloadData and returns false. Only mix ids are compared
     * here; tryPlayNextNow also compares quality.
     */
    public static boolean checkPreDecodeData() {
        KGTalleRel curMusic;
        // When the hook switches exist and the proxy reports the call as supported, its boxed
        // result replaces the whole method body; the same pattern opens every method below, and
        // void methods then simply skip their body.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 335973817127968L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        QueuePlayerManager queueManager = KGPlayerManager.getInstance();
        // The same choice of media appears in preLoadDataSource, preLoadNext, resetDraneRaData and
        // tryPlayNextNow, so a change to it has to be kept in step across all of them.
        if (queueManager.getHistorySize() == 2) {
            curMusic = (KGTalleRel) queueManager.getCurrentMedia();
        } else {
            curMusic = (KGTalleRel) queueManager.getLastMedia();
        }
        // A missing preload on either side counts as stale, and resetting here also frees a
        // standby that no song refers to any more.
        if (preloadData == null || curMusic == null || curMusic.getPreloadData() == null) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPreDecodePlayUtil", "checkPreDecodeData resetPreloadData return1: " + preloadData);
            }
            resetPreloadData();
            return false;
        }
        // A preload made for another mix id cannot be played as this song, so it is dropped.
        // Example: a preload for mix 500 while the chosen media is mix 501 releases the standby
        // and gives false.
        if (preloadData == null || preloadData.getMixId() != curMusic.getMixId()) {
            PlayerLogger.d("KGPreDecodePlayUtil", "checkPreDecodeData resetPreloadData return2 mixId:" + preloadData.getMixId() + "-" + curMusic.getMixId() + ", quality: " + preloadData.getQuality() + "-" + curMusic.getSongQuality());
            resetPreloadData();
            return false;
        }
        return true;
    }

    /**
     * Used by both stream paths to choose play format 1 for the two HiFi quality types; every
     * other quality code, unknown ones included, gives false.
     */
    public static boolean isHifiOrHifiSuper(int songQuality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(songQuality), null, 335952342290979L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return songQuality == AudioQuality.QUALITY_HIFI_HIGH.getType() || songQuality == AudioQuality.QUALITY_HIFI_SUPER.getType();
    }

    /**
     * Returns true only after a stream was opened and handed to preDataSource. Earlier returns
     * keep whatever the song was already given, such as a new BackgroundHandler, the listen-part
     * flag or the force-make-file flag. The start position is refined in a fixed order, later
     * steps overriding earlier ones: caller or FM climax start, magic start, stored start,
     * listen-part offset, climax window, cloud reset, resume position, audiobook record and skip
     * range, blend start, forced start.
     */
    public static boolean preLoadDataSource(KGTalleRel playSong, long startPlayMs, long endPalyMs, boolean isQualitySeamlessPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(playSong, Long.valueOf(startPlayMs), Long.valueOf(endPalyMs), Boolean.valueOf(isQualitySeamlessPlay), null, 335948047323682L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KGPlayerManager manager = KGPlayerManager.getInstance();
        // Refuses a null song, an empty queue, a song that already has a stream URL, and each
        // manager state that forbids preloading: blocked, external, special playback, party,
        // exclusive, or preload disabled.
        if (playSong == null || manager == null || manager.getQueueSize() <= 0 || !TextUtils.isEmpty(playSong.getStreamUrl()) || manager.isPreloadBlocked() || manager.isExternalPlaying() || manager.isSpecialPlayback() || manager.isPartyMode() || manager.isExclusiveMode() || manager.preloadDisabled) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadDataSource return first line...");
            }
            return false;
        }
        // Multi-track songs and a connected USB sound card both stop the preload before any song
        // state is touched.
        if (MultiTrackUtils.isMultiTrack(playSong) || UsbSoundCardController.getInstance().isConnected()) {
            if (DebugLog.isDebug()) {
                PlayerLogger.logError("KGPreDecodePlayUtil", "preLoadDataSource return 多音轨，独占usb暂不支持预加载 disPlayName: " + playSong.getDisplayName());
            }
            return false;
        }
        if (manager.isGrayMusic(playSong)) {
            PlayerLogger.d("KGPreDecodePlayUtil", "preLoadDataSource return isGrayMusic...");
            return false;
        }
        // A non-empty currentSongId marks a quality switch in progress; preLoadNext reads it and
        // skips preloading the next song while it is set, so the plain path must clear it here.
        if (isQualitySeamlessPlay) {
            PlaylistSongUris.currentSongId = PlaylistSongUris.buildSongKey(playSong.getSongKey(), playSong.getUserSelectedQuality().getType());
        } else {
            PlaylistSongUris.currentSongId = null;
        }
        KGTalleRel curMusic;
        if (manager.getHistorySize() == 2) {
            curMusic = manager.getCurrentMedia();
        } else {
            curMusic = manager.getLastMedia();
        }
        // Outside a quality switch the song must have the same key as the chosen media, or the
        // stream would not match the media that checkPreDecodeData and tryPlayNextNow test later.
        if (!isQualitySeamlessPlay && curMusic != null && !TextUtils.equals(curMusic.getSongKey(), playSong.getSongKey())) {
            PlayerLogger.d("KGPreDecodePlayUtil", "preLoadDataSource return is not nextSong disPlayName: " + playSong.getDisplayName());
            return false;
        }
        // A new BackgroundHandler keyed by mix id is attached before the remaining checks; on
        // success it becomes the static preloadData, so its mix id is what the later checks
        // compare.
        playSong.setPreloadData(new BackgroundHandler(playSong.getMixId()));
        long startPlayMs2;
        if (PersonFmMode.INSTANCE.isPlayingNewPersonFm()) {
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("PrepareMonitor_无缝播放业务");
            }
            // In this FM mode, with debugging on and auto-next off, playback starts at the stored
            // climax start, clamped so a negative value becomes 0 (for example -1500 gives 0).
            if (DefaultPrefs.getInstance().getPersonalFmMode() == 1282 && playSong.getHash() != null && playSong.getMusic() != null && playSong.getMusic().getExtraInfo() != null && manager.debugEnabled && !manager.autoNext) {
                long sampleStart = playSong.getMusic().getExtraInfo().climaxStart;
                if (sampleStart < 0) {
                    sampleStart = 0;
                }
                startPlayMs2 = sampleStart;
            } else {
                startPlayMs2 = startPlayMs;
            }
            if (DradeRexHelper.isTrackerEnabled()) {
                TrackerInfo.attachTracker(playSong);
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.stopTiming("PrepareMonitor_无缝播放业务");
            }
        } else {
            startPlayMs2 = startPlayMs;
        }
        // When the standby is not yet prepared, the quality is checked first and the handler is
        // flagged as preloading. The reset methods set a song's preload data to null, so it is
        // checked again before use.
        if (!manager.isStandbyPrepared()) {
            FeeQualityLimitedUtils.checkAndResetQuality();
            if (playSong.getPreloadData() == null) {
                return false;
            }
            playSong.getPreloadData().setPreloading(true);
        }
        // Listen part starts false and is set again below once the fee check and offsets are
        // known.
        playSong.setListenPart(false);
        boolean isAdFree = MusicPkgFeeUtilsV3.isAdFree(playSong.getFeeInfo());
        boolean ensureListenPartInfo;
        // Non-audiobook songs outside party mode that are either not plain trial songs or are
        // limited tracks, and that magic does not make free, go through the listen-part fee check,
        // as does any ad-free non-audiobook song. Audiobooks use their own check instead.
        if ((!AudiobookPayUtils.isCommAudioBook(playSong) && !manager.isPartyMode() && (!TrackerInfo.isTrialSong(playSong) || FeeRecommendLimitedPlayerDelegate2.isRecommendLimitedTrack(playSong) || FeeRecommendLimitedPlayerDelegate2.isLimitedTrack(playSong)) && !MusicMagicUtils.canFreePlayForMagic(playSong, "loadDataSource")) || (isAdFree && !AudiobookPayUtils.isCommAudioBook(playSong))) {
            LorreRelPartUtils.CheckResult2 checkResult = LorreRelPartUtils.checkListenPart(playSong, manager.getFeeCheckMode(playSong));
            // A failed check is waived when the song has a cloud copy and no stream URL, forced
            // net play or cloud flag. The cloud copy is then played and ensureListenPartInfo is
            // set, which later keeps the song off the local-file path.
            if (checkResult.status != 0 && TextUtils.isEmpty(playSong.getStreamUrl()) && !playSong.isForceNetPlay() && !playSong.isCloudSong() && CaltaBexClient.hasWrapperCloudEntry(playSong)) {
                checkResult.status = 0;
                playSong.setPlayCaltaBex(true);
                ensureListenPartInfo = true;
            } else {
                ensureListenPartInfo = false;
            }
            // Otherwise a failed check with no stream URL and no forced net play ends the preload,
            // unless the song must be played in full.
            if (checkResult.status != 0 && TextUtils.isEmpty(playSong.getStreamUrl()) && !playSong.isForceNetPlay() && !TrackerInfo.isNeedFullPlay(playSong)) {
                PlayerLogger.d("KGPreDecodePlayUtil", "168TrackerInfo.isNeedFullPlay return false...");
                return false;
            }
        } else {
            if (AudiobookPayUtils.isCommAudioBook(playSong)) {
                LBookLorreRelPartUtils.checkListenPart(playSong, manager.getEvbeVikMode());
            }
            ensureListenPartInfo = false;
        }
        long musicStartMs = startPlayMs2;
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("preLoadDataSource_getAudioClimax");
        }
        // Climax info is read with the start worked out so far; when present it later replaces
        // both start and end and prevents the forced start from applying.
        AudioClimaxExtraInfo climaxInfo = ClimaxSelectSongManager2.getInstance().getExtraInfo(playSong, musicStartMs);
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("PrepareMonitor_getAudioClimax");
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("preLoadDataSource_forceMakeKGFile");
        }
        // Songs whose quality is given by the make-file strategy are not preloaded.
        if (SEBusinessMakeFileStrategy.getInstance().getSongQuality(playSong) != null) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "不处理AI魔法特殊业务 SEBusinessMakeFileStrategy   return false...");
            }
            return false;
        }
        // forceMakeKGFile settles the song's quality and file; quality is read only after this
        // call, and every later check and the stream itself use that value.
        playSong.setForceMakeFile(true);
        if (DebugLog.anyLogEnabled) {
            DebugLog.e("KGPreDecodePlayUtil", "preLoadDataSource forceMakeKGFile getSongQuality: " + playSong.getSongQuality());
        }
        manager.forceMakeKGFile(playSong, true);
        int quality = playSong.getSongQuality();
        // Multi-track, spatial and accompaniment results are rejected only now because they depend
        // on the quality just chosen.
        if (quality == AudioQuality.QUALITY_MULTITRACK.getType() || SpatialAudioManager.getInstance().shouldUseSpatialAudio(playSong)) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "不预缓存多音轨 return false...");
            }
            return false;
        }
        if (AudioQuality.isAccompanyQuality(playSong.getSongQuality())) {
            if (DebugLog.isDebug()) {
                PlayerLogger.logError("KGPreDecodePlayUtil", "preLoadDataSource return 伴唱音质暂不支持预加载 disPlayName: " + playSong.getDisplayName());
            }
            return false;
        }
        if (playSong.getPreloadData() == null) {
            if (DebugLog.isDebug()) {
                PlayerLogger.logError("KGPreDecodePlayUtil", "getPreloadData is null return...");
            }
            return false;
        }
        // The stored quality is what tryPlayNextNow compares with the song's quality before
        // starting the standby.
        playSong.getPreloadData().setQuality(quality);
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("PrepareMonitor_forceMakeKGFile");
        }
        // The magic start and the stored start each apply only while the start is still 0.
        // Example: caller start 0 and magic start 12000 give 12000, and a stored start of 8000 is
        // then ignored.
        long musicMagicStartTime = MusicMagicChain.getInstance().getMagicStartTime(playSong);
        if (musicStartMs == 0 && musicMagicStartTime > 0) {
            musicStartMs = musicMagicStartTime;
        }
        if (playSong.getMusic() != null && playSong.getMusic().getStartPlayMs() > 0 && musicStartMs == 0) {
            musicStartMs = playSong.getMusic().getStartPlayMs();
        }
        long musicEndMs;
        // End stays 0 unless the song is a listen part with a hash offset and no stream URL; then
        // start and end come from the offset, and an audiobook trial starts at the offset's end
        // instead of its start.
        if (!TrackerInfo.isNeedFullPlay(playSong) && !ObleVelUtils.isObleVelSong(playSong) && !ObleVelUtils.isTrialSong(playSong)) {
            if (MusicMagicUtils.canPlayMagicQuality(playSong.getMusic(), quality)) {
                playSong.setListenPart(false);
                musicEndMs = 0;
            } else if (playSong.getHashOffset() != null && TextUtils.isEmpty(playSong.getStreamUrl()) && ObleVelUtils.isObleVelPart(playSong)) {
                if (AudiobookPayUtils.isCommAudioBook(playSong) && playSong.isAudiobookTrial()) {
                    musicStartMs = playSong.getHashOffset().getEndMs();
                } else {
                    musicStartMs = playSong.getHashOffset().getStartMs();
                }
                musicEndMs = playSong.getHashOffset().getEndMs();
                playSong.setListenPart(true);
            } else {
                // Listen part is left as it stands while DradeRexHelper reports playing.
                if (!DradeRexHelper.isPlayingDradeRex()) {
                    playSong.setListenPart(false);
                }
                musicEndMs = 0;
            }
        } else {
            playSong.setListenPart(false);
            musicEndMs = 0;
        }
        // Quality-switch preloads neither save, cache nor download the file; a plain preload asks
        // for caching.
        if (isQualitySeamlessPlay) {
            playSong.getKgFile().setSaveToCache(false);
            playSong.getKgFile().setNeedCache(false);
            playSong.getKgFile().setNeedDownload(false);
        } else {
            playSong.getKgFile().setNeedCache(true);
        }
        // A climax window overrides earlier start and end. With the optional climax setting,
        // caching is kept only for a real window: start 60000 and end 90000 caches, end 0 does
        // not.
        if (climaxInfo != null) {
            musicStartMs = climaxInfo.getStartTime();
            musicEndMs = climaxInfo.getEndTime();
            if (PlayerCacheUtil.isOptClimaxOpen()) {
                playSong.getKgFile().setNeedCache(musicEndMs > 0 && musicEndMs > musicStartMs);
            }
        }
        if (((playSong.isListenPart() && (CaltaBexManager.isInGrayBucket() || playSong.isCloudSong())) || BelriVikUtils.isNoCopyright(playSong.getPrivilege())) && CaltaBexClient.hasCloudEntry(new CaltaBexQueryParamsEntity(playSong.getCloudAudioId(), playSong.getMixId(), playSong.getCloudFileHash())) && SystemUtils.isNetworkAvailable(AppState.getContext())) {
            playSong.setPlayCaltaBex(true);
            if (playSong.getMusic() != null) {
                playSong.getMusic().setPlayCaltaBex(true);
            }
            if (playSong.getKgFile() != null) {
                playSong.getKgFile().setPlayCaltaBex(true);
            }
            playSong.setListenPart(false);
            playSong.setHashOffset(null);
            musicEndMs = 0;
            musicStartMs = 0;
            ensureListenPartInfo = true;
        }
        // A resume position replaces the start for full songs; for a listen part it is used only
        // inside the window. Example: window 60000 to 90000, resume 75000 is used, resume 120000
        // is ignored.
        if (playSong.getResumePosition() > 0) {
            int duration = playSong.getResumePosition();
            if (!playSong.isListenPart()) {
                musicStartMs = duration;
            } else if (duration >= musicStartMs && duration <= musicEndMs) {
                musicStartMs = duration;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logVerbose("KGPreDecodePlayUtil", "preLoadDataSource handleMagicMusic musicStartMs:" + musicStartMs + ", musicEndMs:" + musicEndMs);
        }
        // Resuming is allowed unless following another listener without being the host.
        boolean canResume = !WelbeRexController.getInstance().isFollowListening() || WelbeRexComUtils.isCurrentUserHost();
        // For audiobooks a start of 0 falls back to the recorded position, used unless it lies at
        // or past a listen part's end or the chapter was completed. Same-album sync then overrides
        // it: a synced album takes the seek position when it is 0 or more, any other case restarts
        // at 0.
        if (AudiobookPayUtils.isCommAudioBook(playSong) && canResume) {
            long startMs;
            if (musicStartMs > 0) {
                startMs = musicStartMs;
            } else {
                startMs = AudiobookListenRecorder.getStartPosition(playSong);
            }
            boolean beyondListenPart = playSong.isListenPart() && startMs >= playSong.getHashOffset().getEndMs();
            if (startMs > 0 && !beyondListenPart && !playSong.isPlayCompleted()) {
                musicStartMs = startMs;
            }
            if (YinwenAlbumManager.getInstance().isSameAlbum(playSong)) {
                long startPlayMs3 = YinwenAlbumManager.getInstance().getSeekPosition();
                if (!YinwenAlbumManager.getInstance().isYinwenSyncAlbum(playSong)) {
                    musicStartMs = 0;
                } else if (startPlayMs3 >= 0) {
                    musicStartMs = startPlayMs3;
                }
            }
        }
        // The skip range is in seconds; its head value moves the start when the recorded position
        // is still before it and the chapter is longer. Example: head 30 gives 30000 ms, used when
        // the recorded position is 10000 and the duration 600000.
        if (AudiobookPayUtils.isCommAudioBook(playSong) && !WelbeRexController.getInstance().isFollowPlaying()) {
            long duration2 = AudiobookListenRecorder.getStartPosition(playSong);
            int[] singleTimes = EvbeVikSkipPrefs.getInstance().getSkipRange(playSong.getAlbumId());
            if (singleTimes[0] > 0 && singleTimes[0] * 1000L > duration2 && playSong.getDuration() > singleTimes[0] * 1000L) {
                musicStartMs = singleTimes[0] * 1000L;
            }
        }
        String path = playSong.getFilePath();
        ResInfo localPlayInfo = new ResInfo();
        // getLocalSongPath fills localPlayInfo; the info is passed on only when it reports a local
        // file, and a non-empty returned path means a local copy will be opened.
        String localPathExt = manager.getLocalSongPath(playSong, false, true, localPlayInfo);
        ResInfo finalInfo = !localPlayInfo.hasLocalFile() ? null : localPlayInfo;
        boolean open1 = !TextUtils.isEmpty(localPathExt);
        boolean isLocal;
        if (open1) {
            path = localPathExt;
            isLocal = true;
        } else {
            isLocal = playSong.getFileType() == 0;
        }
        // An invalid cached file counts as no local file, so the network path is tried instead.
        if (isLocal && MusicFileQualityUtils.isCacheFileInvalid(path, playSong.getFileSize(), playSong.getFileKey(), playSong.getFileId(), "preLoadCheckLocal")) {
            isLocal = false;
            open1 = false;
        }
        if (playSong.getPreloadData() == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.info("KGPreDecodePlayUtil", "preLoadDataSource setOpenLocalSong  return null:" + open1);
            }
            return false;
        }
        // Both locality flags are kept on the handler; tryPlayNextNow compares them with fresh
        // values before starting the standby.
        playSong.getPreloadData().setOpenLocalSong(open1);
        playSong.getPreloadData().setLocal(isLocal);
        if (open1) {
            playSong.getPreloadData().setLocalPath(localPathExt);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.info("KGPreDecodePlayUtil", "preLoadDataSource setPlayerPreloadData  isOpenLocalSong:" + open1);
        }
        long startPlayMs5 = musicStartMs;
        // The blend start from tryGetDraneRaStartTime is used only for full songs and only inside
        // the song: 4000 in a 200000 song is used, 0 or 250000 is not. That call also sets the
        // current track's end and cross fade as a side effect.
        if (!playSong.isListenPart()) {
            long draneRaStartMs = tryGetDraneRaStartTime(playSong.getMixId(), playSong.getCollectId());
            if (draneRaStartMs > 0 && draneRaStartMs < playSong.getDuration()) {
                startPlayMs5 = draneRaStartMs;
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadDataSource tryGetDraneRaStartTime musicStartMs:" + startPlayMs5);
            }
        }
        // A forced start of 0 or more wins unless a climax window is set; a negative value means
        // no forced start.
        if (playSong.getForceStartMs() >= 0 && climaxInfo == null) {
            startPlayMs5 = playSong.getForceStartMs();
        }
        PlayerLogger.d("KGPreDecodePlayUtil", "preLoadDataSource:" + playSong.getDisplayName() + ",quality:" + playSong.getSongQuality() + ",userSel:" + playSong.getUserSelectedQuality() + ",extName:" + playSong.getExtName() + ",isLocal:" + isLocal + ",isOpenLocalSong：" + open1 + ",isQualitySeamless:" + isQualitySeamlessPlay + ",duration:" + playSong.getDuration() + ",start:" + startPlayMs5 + "/" + startPlayMs + ",end:" + musicEndMs + ",listenPart:" + playSong.isListenPart() + ",src:" + playSong.getSource() + ",mixid:" + playSong.getMixId() + ",userAttr0: " + playSong.getUserAttr0() + ",expire:" + playSong.getExpire() + ",hash:" + playSong.getHash() + ",fileHash:" + playSong.getKgFile().getFileHash() + ",fileid:" + playSong.getKgFile().getFileId() + ",fileKey:" + playSong.getFileKey() + ",mggHash:" + playSong.getKgFile().getMggHash() + ",classId:" + playSong.getKgFile().getClassId() + ",qualityMap:" + (playSong.getMusic() != null ? Long.valueOf(playSong.getMusic().getQualityMap()) : "null") + ",hashOffset:" + playSong.getHashOffset() + ",obleVel:" + playSong.getObleVel() + ",trackerInfo:" + playSong.getTrackerInfo() + ",transParam:" + playSong.getTransParam() + ",vipType:" + UserSession.getVipType() + ",magicStartTime:" + musicMagicStartTime + ",path:" + path);
        // The local stream is used only when the file exists and neither forced net play nor the
        // cloud copy needs the network path.
        if ((isLocal || open1) && !playSong.isForceNetPlay() && !ensureListenPartInfo && FileUtil.isExist(path)) {
            return preLoadLocalStream(manager, playSong, quality, path, finalInfo, startPlayMs5, musicEndMs, isQualitySeamlessPlay);
        }
        // A file with the class id that the cloud branch below assigns, owned by another cloud
        // user, is not preloaded.
        if (playSong.getKgFile().getClassId() == 20 && playSong.getCloudUserId() > 0 && playSong.getCloudUserId() != UserSession.getUserId()) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadNetMusic return 找不到云盘歌曲");
            }
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.e("KGPreDecodePlayUtil", "preLoadNetMusic:" + playSong.getDisplayName() + ",hash: " + playSong.getHash());
        }
        // The network path needs a connection, an allowed network and a song that is not blocked;
        // traffic protection and an empty hash stop it below.
        if (!SystemUtils.isNetworkAvailable(AppState.getContext()) || ForbiddenTipsHelper.isBlockedSong(playSong) || !SystemUtils.isNetworkAllowed()) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadNetMusic return needForbiddenPlayer");
            }
            return false;
        }
        if (manager.checkTrafficProtected(false)) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadNetMusic checkTrafficProtected return");
            }
            return false;
        }
        if (TextUtils.isEmpty(playSong.getHash())) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadNetMusic 歌曲标准hash为空无法播放...");
            }
            return false;
        }
        if (playSong.getMusic() != null && playSong.getMusic().getSongSource() == 11 && playSong.getKgFile() != null) {
            playSong.getKgFile().setClassId(13);
        }
        // Tracker info is copied onto the file; a trial tag, or a no-file trial, marks the song as
        // a trial listen and stops the preload.
        if (playSong.getTrackerInfo() != null && playSong.getTrackerInfo().getTrackerId() != 0) {
            KGFile kgFile = playSong.getKgFile();
            if (kgFile != null) {
                kgFile.setTrackerInfo(playSong.getTrackerInfo());
                if (StringUtils2.isNotEmpty(playSong.getTrackerInfo().getTrialTag())) {
                    playSong.setListenTrial(true);
                    if (DebugLog.isDebug()) {
                        PlayerLogger.logError("KGPreDecodePlayUtil", "return... 试听 不落地文件");
                    }
                    return false;
                }
            }
        }
        if (playSong.getTrackerInfo() != null && TrackerInfo.isNoFileTrial(playSong)) {
            playSong.setListenTrial(true);
            return false;
        }
        // Cloud info is used for listen parts or cloud songs that have a cloud copy, are not being
        // follow-played or skipped, and whose quality is none of spatial, surround, master,
        // accompaniment or vinyl. Without usable info, a file left with the cloud class id falls
        // back to class id 1.
        boolean isCloudSong = playSong.isCloudSong();
        boolean hasCloudFile = CaltaBexClient.hasWrapperCloudEntry(playSong);
        boolean isFollowPlaying = hasCloudFile ? WelbeRexController.getInstance().isFollowPlaying() : false;
        boolean isUnAvailable = DraneRaQueueManager.INSTANCE.shouldSkipCloudFile(playSong, hasCloudFile);
        if ((playSong.isListenPart() || isCloudSong) && hasCloudFile && !isFollowPlaying && !isUnAvailable && !AudioQuality.isSpatial(playSong.getSongQuality()) && !AudioQuality.isSurroundQuality(playSong.getSongQuality()) && !AudioQuality.isMasterQuality(playSong.getSongQuality()) && !AudioQuality.isAccompanyQuality(playSong.getSongQuality()) && !AudioQuality.isVinyl(playSong.getSongQuality())) {
            CaltaBexInfo caltaBexInfo = playSong.isFromCaltaBex() ? CaltaBexClient.fetchCloudInfoByHash(playSong.getKgFile().getFileHash()) : playSong.getMusic().getCaltaBexInfo();
            if (caltaBexInfo == null) {
                caltaBexInfo = CaltaBexClient.fetchCloudInfo(new CaltaBexQueryParamsEntity(playSong.getCloudAudioId(), playSong.getMixId(), playSong.getCloudFileHash()));
            }
            if (caltaBexInfo != null) {
                playSong.getKgFile().setClassId(20);
                playSong.getKgFile().setExtName(caltaBexInfo.getExtName());
                playSong.getKgFile().setFileHash(caltaBexInfo.getFileHash());
                playSong.getKgFile().setAudioId(caltaBexInfo.getAudioId());
                playSong.getKgFile().setFileSize(caltaBexInfo.getFileSize());
                playSong.getKgFile().setBitrate(caltaBexInfo.getBitrate());
                playSong.getKgFile().setDuration(caltaBexInfo.getDuration());
                // The file name loses its ".ext" suffix when it ends with the extension; for
                // example "abc.flac" with extension "flac" becomes "abc".
                if (!TextUtils.isEmpty(caltaBexInfo.getFileName()) && caltaBexInfo.getFileName().endsWith(caltaBexInfo.getExtName())) {
                    String hash = caltaBexInfo.getFileName().replace("." + caltaBexInfo.getExtName(), "");
                    playSong.getKgFile().setFileName(hash);
                } else {
                    playSong.getKgFile().setFileName(caltaBexInfo.getFileName());
                }
            } else if (playSong.getKgFile().getClassId() == 20) {
                playSong.getKgFile().setClassId(1);
            }
        } else if (playSong.getKgFile().getClassId() == 20) {
            playSong.getKgFile().setClassId(1);
        }
        KGFile kgFile2 = playSong.getKgFile();
        if (kgFile2 == null) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadNetMusic file is null return...");
            }
            return false;
        }
        FileHolder holder2 = FileHolderFactory.listenHolder;
        FileHolder holder;
        // A separate preload holder is created when configuration allows it, or for a quality
        // switch while TsdkHelper reports available; otherwise the shared listen holder is used.
        if (PlayConfigUtil.INSTANCE.isAllowedByConfig("preloadHolder") || (isQualitySeamlessPlay && TsdkHelper.isAvailable())) {
            holder = FileHolderFactory.createHolder("preLoad");
        } else {
            holder = holder2;
        }
        holder.setInitiator(playSong.getInitiator());
        String cloudFilePath = TcpTicketTrackerResolver.resolveTrackerName(kgFile2, holder);
        if (!TextUtils.isEmpty(cloudFilePath)) {
            LocalStreamFactory.isFileCached(cloudFilePath);
        }
        holder.setInitiator(playSong.getInitiator());
        AudioTypeInfo audioTypeInfo;
        // For the highest quality the head length is the configured peakHour value outside CDN
        // peak periods and 0 during them. With HD buffering and net caching on, it is raised to
        // cover the first buffer plus 2000 ms: peakHour 3 and first cache 6000 give 8000 ms, so 8
        // seconds.
        if (quality == AudioQuality.QUALITY_HIGHEST.getType()) {
            audioTypeInfo = new AudioTypeInfo();
            int headSeconds;
            if (!KGPlayerCacheUtil.getInstance().isCdnPeakUsagePeriod(playSong)) {
                headSeconds = KGPlayerCacheUtil.peakHour;
            } else {
                headSeconds = 0;
            }
            KGPlayerCacheUtil.getInstance().setHDFirstBufferOptimize(audioTypeInfo);
            if (headSeconds > 0) {
                if (audioTypeInfo.enableHDcacheBufferSet && KGPlayerCacheUtil.openNet) {
                    int firstCacheMs = audioTypeInfo.firstCacheSize + 2000;
                    if (headSeconds * 1000 < firstCacheMs) {
                        headSeconds = firstCacheMs / 1000;
                    }
                }
                playSong.getKgFile().setHeadSeconds(headSeconds);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.e("KGPreDecodePlayUtil", " preLoadNetMusic set KGFile HeadSeconds = " + headSeconds + " config HeadSeconds= " + KGPlayerCacheUtil.peakHour + " fileHash=" + playSong.getKgFile().getFileHash());
            }
        } else {
            // Other qualities take a quality-specific head length; 0 or less leaves the file's
            // head seconds unchanged.
            int headSeconds2 = KGPlayerCacheUtil.getInstance().getQualityHeadSeconds(playSong);
            if (headSeconds2 > 0) {
                playSong.getKgFile().setHeadSeconds(headSeconds2);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.e("KGPreDecodePlayUtil", "preLoadNetMusic getCacheHeadSeconds set KGfile HeadSeconds = " + headSeconds2 + " fileHash=" + playSong.getKgFile().getFileHash());
            }
            audioTypeInfo = null;
        }
        StreamUrlInfo urlInfo;
        // Buffer-cache preload is tried unless the history size is 2 or the quality is the
        // master-tape type; its key joins mix id and quality, so mix 1001 at quality 5 gives
        // "1001,5".
        if (manager.getHistorySize() != 2 && playSong.getSongQuality() != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            urlInfo = PlayBufferCacheManager.getInstance().preloadMusic(playSong.getMixId() + "," + quality, playSong, "preLoadDataSource", startPlayMs);
        } else {
            urlInfo = null;
        }
        boolean usedPbc;
        // Without a cache result the file stream is made directly; usedPbc later turns on the
        // other pre-cache mode.
        if (urlInfo == null) {
            urlInfo = LocalStreamFactory.makeFileStream(playSong.getKgFile(), holder);
            usedPbc = false;
        } else {
            usedPbc = true;
        }
        PlayerLogger.d("KGPreDecodePlayUtil", "preload usedPbc>:" + usedPbc + " name:" + playSong.getDisplayName());
        // One retry follows a one-second sleep on the calling thread; a second failure ends the
        // preload and logs error code 0 when no info came back.
        if (urlInfo == null || !urlInfo.isValid()) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                DebugLog.printException(e);
            }
            holder.setInitiator(playSong.getInitiator());
            urlInfo = LocalStreamFactory.makeFileStream(playSong.getKgFile(), holder);
            if (urlInfo == null || !urlInfo.isValid()) {
                int errorCode = urlInfo != null ? urlInfo.getErrorCode() : 0;
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logError("KGPreDecodePlayUtil", "preLoadNetMusic return makeNetStreamFail: " + errorCode);
                }
                return false;
            }
        }
        // A stream that turns out to be local is reopened through preLoadLocalStream with the
        // song's own path and no resource info.
        if (urlInfo.isLocal()) {
            return preLoadLocalStream(manager, playSong, quality, playSong.getFilePath(), null, startPlayMs5, musicEndMs, isQualitySeamlessPlay);
        }
        if (urlInfo.isValid()) {
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "playNetMusicByCorePlayer-StreamValid, isLocalStream: " + urlInfo.isLocalStream() + ", path: " + urlInfo.getPath());
            }
            // The stream carries the start and end worked out above, plus the pointer and file key
            // from the opened stream.
            PlayStream stream = new PlayStream(playSong.getMixId(), playSong.getSongQuality(), playSong.getFileFormat(), startPlayMs5, musicEndMs);
            stream.setStreamPtr(urlInfo.getStreamPtr());
            stream.setFileKey(kgFile2.getFileKey());
            stream.setLocalStream(urlInfo.isLocalStream());
            AudioTypeInfo ext = manager.createAudioTypeInfo(playSong);
            if (DebugLog.anyLogEnabled) {
                DebugLog.e("KGPreDecodePlayUtil", "isHifiOrHifiSuper getSongQuality:" + playSong.getSongQuality() + ", songQuality: " + quality);
            }
            // Play format 1 for HiFi or hi-res songs, 0 for all others.
            if (isHifiOrHifiSuper(quality) || PlaybackServiceUtil.isHiResSong(playSong)) {
                ext.setPlayFormat(1);
            } else {
                ext.setPlayFormat(0);
            }
            manager.applyAudioTypeInfo(ext);
            // For the highest quality, the HD buffer sizes prepared above replace the defaults,
            // with HD buffering on only if net caching is open.
            if (ext != null && audioTypeInfo != null && playSong.getSongQuality() == AudioQuality.QUALITY_HIGHEST.getType()) {
                ext.enableHDcacheBufferSet = audioTypeInfo.enableHDcacheBufferSet && KGPlayerCacheUtil.openNet;
                ext.firstCacheSize = audioTypeInfo.firstCacheSize;
                ext.secondCacheSize = audioTypeInfo.secondCacheSize;
                ext.totalCacheSize = audioTypeInfo.totalCacheSize;
            }
            if (usedPbc) {
                ext.enableOtherPreCacheMode = true;
            }
            // Blend settings are applied last, so setDraneRaMode can override
            // enableNormalSeamlessPlay from the preference mode.
            ext.enableNormalPreload = true;
            ext.enableNormalSeamlessPlay = DraneRaQueueManager.INSTANCE.isDraneRaPrefEnabled();
            ext.isQualitySeamlessPlay = isQualitySeamlessPlay;
            setDraneRaMode(ext, true, playSong.isListenPart());
            manager.preDataSource(stream, startPlayMs5, musicEndMs, ext);
            if (DebugLog.isDebug()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadNetMusic setDataSource Stream:" + urlInfo.getStreamPtr());
            }
            // Stored only on success; checkPreDecodeData and tryPlayNextNow later match it against
            // the media.
            preloadData = playSong.getPreloadData();
            return true;
        }
        PlayerLogger.logError("KGPreDecodePlayUtil", "preLoadNetMusic MakeNetStreamPtrInvalid return");
        return false;
    }

    /**
     * Synchronized so two preload runs cannot overlap on the shared static fields. Audiobooks and
     * climax preview skip preloading, and a running quality switch blocks it. Otherwise the chosen
     * media is preloaded when it has no preload yet or seamless play is on, and caching starts
     * afterwards unless the history size is 2.
     */
    public static synchronized void preLoadNext(long when, long startPos) {
        KGTalleRel curMusic;
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Long.valueOf(when), Long.valueOf(startPos), null, 335965227192870L).isSupported) {
            KGPlayerManager manager = KGPlayerManager.getInstance();
            if (manager.getHistorySize() == 2) {
                curMusic = manager.getCurrentMedia();
            } else {
                curMusic = manager.getLastMedia();
            }
            // Audiobooks start caching after 2000 ms and return without preloading.
            if (curMusic != null && AudiobookPayUtils.isCommAudioBook(curMusic)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.info("KGPreDecodePlayUtil", "preLoadNext return isCommAudioBook:" + curMusic.getDisplayName());
                }
                manager.startCache(false, 2000L);
                return;
            }
            if (ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.info("KGPreDecodePlayUtil", "preLoadNext return climaxSelectSongMode 预览模式");
                }
                return;
            }
            if (!TextUtils.isEmpty(PlaylistSongUris.currentSongId)) {
                PlayerLogger.d("KGPreDecodePlayUtil", "无缝切音质中,不需要预加载下一首 preLoadNext return..." + PlaylistSongUris.currentSongId);
                return;
            }
            // Blend state is cleared first, so setDraneRaMode pushes the mode to the players again
            // and tryGetDraneRaStartTime starts with no stored timing.
            if ((curMusic != null && curMusic.getPreloadData() == null) || PlaylistSeamlessPrefs.INSTANCE.isSeamlessPlayEnabled()) {
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.startTiming("preLoadDataSource");
                }
                draneraTiming = null;
                playListSeamMode = -1;
                PlayerLogger.d("KGPreDecodePlayUtil", "preLoadDataSource set sDraneraTiming: " + draneraTiming + " sCurPlayListSeamMode:" + playListSeamMode);
                boolean result;
                // Any exception counts as a failed preload and is reported, so the caching step
                // below still runs.
                try {
                    result = preLoadDataSource(curMusic, startPos, 0L, false);
                } catch (Exception e) {
                    PlayerLogger.logError("KGPreDecodePlayUtil", "preLoadDataSource Exception: " + e.getLocalizedMessage());
                    KGUncaughtHandler.sendCrashToBugTree(e, "无缝播放预解码");
                    result = false;
                }
                // Success records the media and notifies the mix-layer state.
                if (result) {
                    preDecodedMedia = curMusic;
                    MixLayerStateManager.getInstance().onPreDecode();
                } else {
                    preDecodedMedia = null;
                }
                PreDecodePlayBiUtil.onPreLoadDataSource(curMusic, result);
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("preLoadDataSource");
                    DebugLog.info("KGPreDecodePlayUtil", "preLoadNext result: " + result + ",getDisplayName" + curMusic.getDisplayName());
                }
                if (DebugLog.anyLogEnabled && DebugLog.flag8Enabled) {
                    ToastUtil.showDebugToast("preLoadDataSource:" + curMusic.getTrackName() + ", result: " + result);
                }
            } else if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPreDecodePlayUtil", "no need  preLoadNext then startCache");
            }
            // Caching starts after 1000 ms whether or not a preload ran.
            if (manager.getHistorySize() != 2) {
                manager.startCache(false, 1000L);
            }
        }
    }

    /**
     * Opens the file with a blocking call tagged with mix id and the quality as text (quality 5
     * becomes "5"). On success it hands a local PlayStream with the given start and end to
     * preDataSource, using the same format and blend flags as the network path, and records
     * preloadData. On failure it logs the error code, 0 when no info came back, and asks the
     * factory to remove the stream's task; any exception from that is printed and ignored.
     */
    private static boolean preLoadLocalStream(KGPlayerManager playerManager, KGTalleRel playSong, int quality, String path, ResInfo info, long startPlayMs, long endPlayMs, boolean isQualitySeamlessPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{playerManager, playSong, Integer.valueOf(quality), path, info, Long.valueOf(startPlayMs), Long.valueOf(endPlayMs), Boolean.valueOf(isQualitySeamlessPlay)}, null, 335956637258276L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        StreamUrlInfo urlInfo = LocalStreamFactory.makeLocalStreamBlocked(path, playSong.getKgFile().getMggHash(), info, new StreamExtraInfo(playSong.getMixId(), "" + quality));
        if (urlInfo != null && urlInfo.isValid()) {
            PlayStream stream = new PlayStream(playSong.getMixId(), quality, playSong.getFileFormat(), startPlayMs, endPlayMs);
            stream.setStreamPtr(urlInfo.getStreamPtr());
            stream.setFileKey(playSong.getFileKey());
            stream.setLocalStream(true);
            PlayerLogger.d("KGPreDecodePlayUtil", "preLoadDataSource-local path:" + path);
            AudioTypeInfo ext = playerManager.createAudioTypeInfo(playSong);
            if (isHifiOrHifiSuper(quality) || PlaybackServiceUtil.isHiResSong(playSong)) {
                ext.setPlayFormat(1);
            } else {
                ext.setPlayFormat(0);
            }
            ext.enableNormalPreload = true;
            ext.enableNormalSeamlessPlay = DraneRaQueueManager.INSTANCE.isDraneRaPrefEnabled();
            ext.isQualitySeamlessPlay = isQualitySeamlessPlay;
            setDraneRaMode(ext, true, playSong.isListenPart());
            playerManager.preDataSource(stream, startPlayMs, endPlayMs, ext);
            preloadData = playSong.getPreloadData();
            return true;
        }
        PlayerLogger.logError("KGPreDecodePlayUtil", "preLoadDataSource makeLocalStreamBlocked fail return: " + (urlInfo != null ? urlInfo.getErrorCode() : 0));
        try {
            LocalStreamFactory.removeTask(urlInfo.getStreamPtr());
        } catch (Exception e) {
            DebugLog.printException(e);
        }
        return false;
    }

    /**
     * Clears the blend state and the preload on the chosen media. In mode 1 the feature data is
     * cleared and, when a timing was stored and configuration allows, the end that
     * tryGetDraneRaStartTime set on the current track goes back to 0. resetPreloadData ends with
     * this call.
     */
    public static void resetDraneRaData() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 335990996997156L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPreDecodePlayUtil", "resetPreloadData resetDraneRaData getPlayListSeamlessMode:" + PlaylistSeamlessPrefs.INSTANCE.getPlaylistSeamlessPlayMode());
            }
            if (1 == PlaylistSeamlessPrefs.INSTANCE.getPlaylistSeamlessPlayMode()) {
                PlaybackServiceUtil.clearDraneraFeature();
                if (draneraTiming != null && PlayConfigUtil.INSTANCE.isAllowedByConfig("resetEndMs0")) {
                    PlayerLogger.d("KGPreDecodePlayUtil", "resetDraneRaData resetEndMs(0)");
                    KGPlayerManager.getInstance().resetEndMs(0L);
                }
            }
            draneraTiming = null;
            playListSeamMode = -1;
            PlayerLogger.d("KGPreDecodePlayUtil", "tryGetDraneRaStartTime set resetDraneRaData: " + draneraTiming + " sCurPlayListSeamMode:" + playListSeamMode);
            QueuePlayerManager queueManager = KGPlayerManager.getInstance();
            KGTalleRel curMusic;
            if (queueManager.getHistorySize() == 2) {
                curMusic = (KGTalleRel) queueManager.getCurrentMedia();
            } else {
                curMusic = (KGTalleRel) queueManager.getLastMedia();
            }
            if (curMusic != null) {
                curMusic.setPreloadData(null);
                curMusic.setPreloadState(0);
            }
        }
    }

    /**
     * Variant for loading a data source: clears the blend fields, drops preloadData without
     * releasing the standby when seamless play is on, and clears the preload on both the current
     * and the next media instead of the chosen one.
     */
    public static void resetDraneRaDataForLoadDataSource() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 335995291964453L).isSupported) {
            draneraTiming = null;
            playListSeamMode = -1;
            PlayerLogger.d("KGPreDecodePlayUtil", "resetDraneRaDataForLoadDataSource set resetDraneRaData: " + draneraTiming + " sCurPlayListSeamMode:" + playListSeamMode);
            if (PlaylistSeamlessPrefs.INSTANCE.isSeamlessPlayEnabled()) {
                preloadData = null;
                if (DebugLog.isDebug()) {
                    PlayerLogger.d("KGPreDecodePlayUtil", "realLoadDataSource resetDraneRaDataForLoadDataSource cancelSeamlessVolumeFade 重置数据");
                }
                SeamlessFadeController.getInstance().cancelSeamlessFade();
            }
            KGTalleRel curMusic = KGPlayerManager.getInstance().getCurrentMedia();
            if (curMusic != null) {
                curMusic.setPreloadData(null);
                curMusic.setPreloadState(0);
            }
            KGTalleRel nextMusic = KGPlayerManager.getInstance().getNextMedia();
            if (nextMusic != null) {
                nextMusic.setPreloadData(null);
                nextMusic.setPreloadState(0);
            }
        }
    }

    /**
     * Releases the standby only when a preload is recorded, cancels the seamless fade if seamless
     * play is on, then clears the blend state through resetDraneRaData in every case.
     */
    public static void resetPreloadData() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 335986702029859L).isSupported) {
            if (preloadData != null) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.d("KGPreDecodePlayUtil", "resetPreloadData: " + preloadData);
                }
                KGPlayerManager.getInstance().getPlayer().releaseStandby();
                preloadData = null;
                if (PlaylistSeamlessPrefs.INSTANCE.isSeamlessPlayEnabled()) {
                    SeamlessFadeController.getInstance().cancelSeamlessFade();
                }
            }
            resetDraneRaData();
        }
    }

    /**
     * Debounces the preload request: a pending instruction with the same code is removed before a
     * new one is queued 500 ms later, so calls within that gap collapse into one.
     */
    public static void sendPreLoadMsg() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 335960932225573L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWithStackAsync("KGPreDecodePlayUtil", "sendPreLoadMsg...", 1);
            }
            KGPlayerManager mgr = KGPlayerManager.getInstance();
            if (mgr != null) {
                mgr.workScheduler.removeInstructions(30);
                mgr.workScheduler.sendEmptyInstructionDelayed(30, 500L);
            }
        }
    }

    /**
     * Sets blend behaviour on a player's AudioTypeInfo and on both players. isStandbyPlayer is
     * only logged; ext may be null, and then only player-level settings change.
     */
    public static void setDraneRaMode(AudioTypeInfo ext, boolean isStandbyPlayer, boolean isListenPartMode) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(ext, Boolean.valueOf(isStandbyPlayer), Boolean.valueOf(isListenPartMode), null, 335978112095265L).isSupported) {
            if (!SeamlessConfig.isPlayListOpen()) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.d("KGPreDecodePlayUtil", "setDraneRaMode not open  return");
                }
                return;
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPreDecodePlayUtil", "setDraneRaMode start isStandbyPlayer: " + isStandbyPlayer + ", playListSeamlessMode: " + PlaylistSeamlessPrefs.INSTANCE.getPlaylistSeamlessPlayMode() + ", isListenPart:" + isListenPartMode);
            }
            // A listen part, or a true isSeamlessAllowed, clears the players' mode with null and
            // leaves ext unchanged.
            boolean isUnable = isListenPartMode || DraneRaQueueManager.INSTANCE.isSeamlessAllowed();
            if (isUnable) {
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.d("KGPreDecodePlayUtil", "setDraneRaMode isPlayListSeamlessUnable return");
                }
                setPlayersDraneRaMode(null);
                return;
            }
            int i = PlaylistSeamlessPrefs.INSTANCE.getPlaylistSeamlessPlayMode();
            PlayController.DraneRaInfo draneRaInfo = new PlayController.DraneRaInfo(SeamlessConfig.getConfig(), i);
            PlayerLogger.d("KGPreDecodePlayUtil", "setDraneRaMode isStandbyPlayer: " + isStandbyPlayer + ", playListSeamlessMode: " + i + ", sCurPlayListSeamMode: " + playListSeamMode);
            // Feature-based blending is enabled only when the info's mode is 1; with no ext and
            // any other mode, old feature data is cleared.
            boolean foreignPlayStatus = false;
            if (draneRaInfo.mode == 1) {
                foreignPlayStatus = true;
            }
            PlaybackServiceUtil.setDraneraEnable(foreignPlayStatus);
            if (ext == null && draneRaInfo.mode != 1) {
                PlaybackServiceUtil.clearDraneraFeature();
            }
            // Players receive the info once per reset cycle: the first call after playListSeamMode
            // is set to -1 stores the mode and applies it, and later calls skip this until the
            // next reset; the 1 or 2 that tryGetDraneRaStartTime writes also blocks it.
            if (playListSeamMode < 0) {
                playListSeamMode = i;
                setPlayersDraneRaMode(draneRaInfo);
            }
            // A mode above 0 turns seamless play on; mode 0 turns it off only when the default
            // seamless setting is off; otherwise the caller's value, taken from
            // isDraneRaPrefEnabled, stays.
            if (ext != null) {
                if (i > 0) {
                    ext.enableNormalSeamlessPlay = true;
                } else if (i == 0 && !DefaultPrefs.getInstance().isSeamlessPlayOn()) {
                    PlayerLogger.d("KGPreDecodePlayUtil", "setDraneRaMode enableSeamlessPlay false mode:" + i);
                    ext.enableNormalSeamlessPlay = false;
                }
            }
        }
    }

    /**
     * Passes the same info, or null, to both the main and the standby controller; a player that is
     * not a DualPlayer is left as it is.
     */
    private static void setPlayersDraneRaMode(PlayController.DraneRaInfo draneRaInfo) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(draneRaInfo, null, 336003881899047L).isSupported) {
            KGPlayer curPlayer = KGPlayerManager.getInstance().getPlayer();
            if (curPlayer instanceof DualPlayer) {
                DualPlayer dualPlayer = (DualPlayer) curPlayer;
                dualPlayer.getMainController().setDraneRaMode(draneRaInfo);
                dualPlayer.getStandbyController().setDraneRaMode(draneRaInfo);
            }
        }
    }

    /**
     * Returns the start position of the next track for a feature-based blend, or 0. It works only
     * in preference mode 1 and while isSeamlessAllowed is false. The manager's current mix id
     * supplies the outgoing track's feature, and currentMixId, which preLoadDataSource passes as
     * the preloaded song's mix id, supplies the incoming one. Accepted timing also sets the cross
     * fade, the current track's end and playListSeamMode.
     */
    public static long tryGetDraneRaStartTime(long currentMixId, String nextCollectId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(currentMixId), nextCollectId, null, 335982407062562L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (PlaylistSeamlessPrefs.INSTANCE.getPlaylistSeamlessPlayMode() != 1) {
            return 0L;
        }
        DraneRaQueueManager instance = DraneRaQueueManager.INSTANCE;
        if (instance.isSeamlessAllowed()) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPreDecodePlayUtil", "tryGetDraneRaStartTime isPlayListSeamlessUnable return");
            }
            return 0L;
        }
        KGPlayerManager mgr = KGPlayerManager.getInstance();
        long duration = mgr.getDuration();
        String curCollectFilePath = null;
        String nextCollectFilePath = null;
        DraneraEffect.DraneraTiming draneRaTiming;
        long nextStartMs;
        // 1: features evaluated, 2: failed with an exception
        int resultType;
        try {
            // Feature files are downloaded first. A missing file leaves that side unset and a read
            // failure is only printed, so timing is still asked for with whatever was set.
            instance.batchDownloadDjFiles();
            curCollectFilePath = instance.getMusicFeatureFile(mgr.getCurrentMixId());
            nextCollectFilePath = instance.getMusicFeatureFile(currentMixId);
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.d("KGPreDecodePlayUtil", "setDraneRaFeature: " + curCollectFilePath + " ; " + nextCollectFilePath);
            }
            if (curCollectFilePath != null) {
                try {
                    FileInputStream fis1 = new FileInputStream(curCollectFilePath);
                    try {
                        byte[] data = FileUtil.readBytes(fis1);
                        if (data != null) {
                            PlaybackServiceUtil.setDraneraFeature(data);
                        }
                        fis1.close();
                    } catch (Throwable th) {
                        try {
                            fis1.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                } catch (Exception e2) {
                    DebugLog.printException(e2);
                }
            }
            // The incoming track's feature is set both as the second feature and as the standby
            // feature.
            if (nextCollectFilePath != null) {
                try {
                    FileInputStream fis12 = new FileInputStream(nextCollectFilePath);
                    try {
                        byte[] data2 = FileUtil.readBytes(fis12);
                        if (data2 != null) {
                            PlaybackServiceUtil.setDraneraFeature2(data2);
                            PlaybackServiceUtil.setDraneraFeatureStandBy(data2);
                        }
                        fis12.close();
                    } catch (Throwable th3) {
                        try {
                            fis12.close();
                        } catch (Throwable th4) {
                            th3.addSuppressed(th4);
                        }
                        throw th3;
                    }
                } catch (Exception e3) {
                    DebugLog.printException(e3);
                }
            }
            draneRaTiming = PlaybackServiceUtil.getDraneraTiming();
            PlayerLogger.d("KGPreDecodePlayUtil", "tryGetDraneRaStartTime duration:" + duration + ", draneRaTiming: " + draneRaTiming);
            // Timing is accepted when 0 < t0_A < t0_B < duration and t0_A is still ahead of the
            // position. Example: duration 240000, position 100000, t0_A 225000 and t0_B 231000
            // pass; position 226000 fails.
            if (draneRaTiming != null && duration > 0 && draneRaTiming.t0_A > 0 && draneRaTiming.t0_B > draneRaTiming.t0_A && duration > draneRaTiming.t0_B && draneRaTiming.t0_A > mgr.getCurrentPosition()) {
                PlayerLogger.d("KGPreDecodePlayUtil", "tryGetDraneRaStartTime duration:" + duration + ", draneRaTiming: " + draneRaTiming + ", fadeStart:" + draneRaTiming.t0_A + ", nextStart: " + draneRaTiming.t1_A);
                PlaybackServiceUtil.setDraneraTiming(draneRaTiming);
                // With the mix layer open, the overlap t0_B - t0_A (6000 in the example) plus the
                // transition offset becomes the cross fade, and the fade-out starts at t0_B minus
                // the overlap, which equals t0_A; the second setCrossFadeTime replaces the first.
                if (MixLayerStateManager.getInstance().isMixLayerOpen()) {
                    mgr.getPlayer().setCrossFadeTime((int) (draneRaTiming.t0_B - draneRaTiming.t0_A));
                    int overlapTime = (int) (draneRaTiming.t0_B - draneRaTiming.t0_A);
                    int smartFadeTime = (int) MixTransitionManager.getInstance().fetTransitionOffsetTime() + overlapTime;
                    long duration2 = mgr.getPlayer().getDuration();
                    long endMs = draneRaTiming.t0_B;
                    long startPlayMs = endMs - overlapTime;
                    mgr.getPlayer().setCrossFadeTime(smartFadeTime);
                    PlayerLogger.logError("MixTransitionManager", "playController-> DraneRa_Mode_smart \r\n duration:" + duration2 + " endMs:" + endMs + " crossFadeMs:" + overlapTime + ", smartFadeTimeMs: " + smartFadeTime + ", startMixTime: " + startPlayMs);
                    MixTransitionConfigBuilder builder = MixTransitionConfigBuilder.create().addFadeOut(startPlayMs, 0L, 1.0f, 0.0f).addFadeIn(0L, 0L, 0.0f, 1.0f);
                    MixTransitionManager.getInstance().updateMixTransitionConfig(builder.build(), "smartDraneRa");
                } else {
                    // Otherwise the cross fade is the overlap plus adjustMs, for example 6000 +
                    // 500 = 6500.
                    mgr.getPlayer().setCrossFadeTime((int) ((draneRaTiming.t0_B - draneRaTiming.t0_A) + draneRaTiming.adjustMs));
                }
                PlayerLogger.d("KGPreDecodePlayUtil", "tryGetDraneRaStartTime resetEndMs：" + draneRaTiming.t0_B);
                // The current track ends at t0_B and t1_A becomes the next track's start;
                // resetDraneRaData undoes this end.
                mgr.resetEndMs(draneRaTiming.t0_B);
                playListSeamMode = 1;
                if (DebugLog.anyLogEnabled && DebugLog.flag8Enabled) {
                    ToastUtil.showDebugToast("DraneRa OK fadeStart:" + draneRaTiming.t0_A + ", nextStart: " + draneRaTiming.t1_A + ", adjustMs:" + draneRaTiming.adjustMs);
                }
                nextStartMs = draneRaTiming.t1_A;
            } else {
                nextStartMs = 0L;
            }
            resultType = 1;
        } catch (Exception e4) {
            DebugLog.logThrowable("KGPreDecodePlayUtil", e4);
            PlayerLogger.logError("KGPreDecodePlayUtil", "tryGetDraneRaStartTime Exception:" + e4.getLocalizedMessage());
            KGUncaughtHandler.sendCrashToBugTree(e4, "tryGetDraneRaStartTime");
            resultType = 2;
            draneRaTiming = null;
            nextStartMs = 0L;
        }
        // No usable smart timing: fall back to a plain cross fade.
        if (nextStartMs <= 0 && (draneRaTiming == null || draneRaTiming.t0_B <= 0) && (duration <= 0 || mgr.getCurrentPosition() <= duration - SeamlessConfig.getConfig().draneRaMinTime)) {
            // The fallback runs only when no start was found, no timing with a positive t0_B came
            // back, and more than the minimum time remains or the duration is unknown. Example:
            // duration 240000 and minimum 10000 allow it up to position 230000. A timing rejected
            // above but with t0_B > 0 skips the fallback.
            PlaybackServiceUtil.clearDraneraFeature();
            playListSeamMode = 2;
            PlayController.DraneRaInfo draneRaInfo = new PlayController.DraneRaInfo(SeamlessConfig.getConfig(), 2);
            draneRaInfo.crossFadeMs = SeamlessConfig.getCrossFadeMs();
            PlayerLogger.logError("KGPreDecodePlayUtil", "tryGetDraneRaStartTime Downgrade DraneRa_Mode_CrossFade way,draneRaInfo.crossFadeMs :" + draneRaInfo.crossFadeMs);
            if (!MixLayerStateManager.getInstance().isEntranceRealTimeClose("tryGetDraneRaStartTime")) {
                if (MixLayerStateManager.getInstance().isPlayingMain()) {
                    // While the main track plays, the fade-out starts crossFadeMs before the end
                    // (240000 - 5000 = 235000), the fade-in runs from 0 for the same length, and
                    // the transition offset is added to the cross fade.
                    long fadeOutStartTime = KGPlayerManager.getInstance().getDuration() - draneRaInfo.crossFadeMs;
                    MixTransitionConfigBuilder builder = MixTransitionConfigBuilder.create().addFadeOut(fadeOutStartTime, draneRaInfo.crossFadeMs, 1.0f, 0.0f).addFadeIn(0L, draneRaInfo.crossFadeMs, 0.0f, 1.0f);
                    MixTransitionManager.getInstance().updateMixTransitionConfig(builder.build(), "Downgrade");
                    draneRaInfo.crossFadeMs += (int) MixTransitionManager.getInstance().fetTransitionOffsetTime();
                    draneRaInfo.skipMaxMuteStartTimsMs = 1;
                }
            }
            setPlayersDraneRaMode(draneRaInfo);
            // The report carries the result type, both mix ids and whether each feature file was
            // found, for example "1;0" when only the outgoing one exists.
            PlayTraceReporter.INSTANCE.report("draneRa", String.valueOf(resultType), mgr.getCurrentMixId() + ";" + currentMixId, (curCollectFilePath == null ? "0" : "1") + ";" + (nextCollectFilePath == null ? "0" : "1"));
        }
        // Stored even when rejected or null; resetDraneRaData reads it.
        draneraTiming = draneRaTiming;
        PlayerLogger.d("KGPreDecodePlayUtil", "tryGetDraneRaStartTime set sDraneraTiming: " + draneraTiming);
        return nextStartMs;
    }

    /**
     * Starts the standby player when the stored preload matches the chosen media in mix id,
     * quality and whether it came from a local file. Otherwise, or when the main player is paused
     * and the pause-fix configuration is off, it returns false without starting.
     */
    public static boolean tryPlayNextNow() {
        KGTalleRel curMusic;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 335969522160167L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KGPlayerManager manager = KGPlayerManager.getInstance();
        if (manager.getHistorySize() == 2) {
            curMusic = manager.getCurrentMedia();
        } else {
            curMusic = manager.getLastMedia();
        }
        // A missing preload here returns false without a reset, unlike checkPreDecodeData.
        if (preloadData == null || curMusic == null || curMusic.getPreloadData() == null) {
            PlayerLogger.d("KGPreDecodePlayUtil", "tryPlayNextNow return1: " + preloadData);
            return false;
        }
        // A quality mismatch also drops the preload, for example a preload at quality 3 while the
        // media now has quality 5.
        if (preloadData == null || preloadData.getMixId() != curMusic.getMixId() || preloadData.getQuality() != curMusic.getSongQuality()) {
            PlayerLogger.d("KGPreDecodePlayUtil", "tryPlayNextNow return3 mixId:" + preloadData.getMixId() + "-" + curMusic.getMixId() + ", quality: " + preloadData.getQuality() + "-" + curMusic.getSongQuality());
            resetPreloadData();
            return false;
        }
        boolean typeLocal = preloadData.isLocal();
        boolean openLocalSong = preloadData.isOpenLocalSong();
        if (DebugLog.anyLogEnabled) {
            DebugLog.e("KGPreDecodePlayUtil", "tryPlayNextNow:" + curMusic.getDisplayName() + "，filePath1: " + curMusic.getFilePath());
        }
        boolean typeLocal2 = false;
        if (curMusic.getFileType() == 0) {
            typeLocal2 = true;
        }
        boolean openLocalSong2 = manager.getIsOpenLocalSong(curMusic, false, false);
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.d("KGPreDecodePlayUtil", "tryPlayNextNow:" + curMusic.getDisplayName() + "，filePath2: " + curMusic.getFilePath() + "，TYPE_LOCAL: " + typeLocal + "-" + typeLocal2 + "，getIsOpenLocalSong: " + openLocalSong + "-" + openLocalSong2);
        }
        // Locality is compared as "local or opened locally" on each side, except when the history
        // size is 2; a preload opened from the network while the song now has a local copy, or the
        // reverse, is discarded.
        if (manager.getHistorySize() != 2 && (typeLocal || openLocalSong) != (typeLocal2 || openLocalSong2)) {
            PlayerLogger.logError("KGPreDecodePlayUtil", "tryPlayNextNow return4:" + curMusic.getDisplayName() + "，filePath: " + curMusic.getFilePath() + "，TYPE_LOCAL: " + typeLocal + "-" + typeLocal2 + "，getIsOpenLocalSong: " + openLocalSong + "-" + openLocalSong2);
            preloadData = null;
            return false;
        }
        // The stored flags are overwritten with the values just read.
        if (preloadData != null) {
            preloadData.setLocal(typeLocal2);
            preloadData.setOpenLocalSong(openLocalSong2);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.info("KGPreDecodePlayUtil", "fixStandByPause4 tryPlayNextNow mainPlayerStatus: " + manager.getPlayStatus());
        }
        boolean fixStandByPause = PlayConfigUtil.INSTANCE.isAllowedByConfig("fixStandByPauseNext");
        // Without the configuration switch, a paused main player blocks the start and is reported
        // instead.
        if (!fixStandByPause && manager.isMainPlayerPaused()) {
            PlayTraceReporter.INSTANCE.report("fixStandByPause4", curMusic.getDisplayName(), "" + curMusic.getMixId(), "");
            return false;
        }
        PlayerLogger.d("KGPreDecodePlayUtil", "tryPlayNextNow startStandby mainPlayerStatus: " + manager.getPlayStatus());
        manager.getPlayer().startStandby();
        return true;
    }

    /**
     * Applies seamless settings again after they change: the current preload and fade are dropped,
     * the players' mode is cleared, a volume under 0.3 is set back to 1.0, feature files are
     * fetched in mode 1, and pre-caching restarts when seamless play is on and more than 3000 ms
     * remain. Example: duration 200000, position 196000 restarts; 198000 does not.
     */
    public static void updateSeamlessModeSetting() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(null, 335999586931750L).isSupported) {
            resetPreloadData();
            SeamlessFadeController.getInstance().cancelSeamlessFade();
            KGPlayerManager manager = KGPlayerManager.getInstance();
            PlaylistSeamlessPrefs seamlessSetting = PlaylistSeamlessPrefs.instance;
            boolean userEnable = seamlessSetting.isSeamlessPlayEnabled();
            setPlayersDraneRaMode(null);
            if (manager.getVolume() < 0.3f) {
                PlayerLogger.d("KGPreDecodePlayUtil", "updateSeamlessModeSetting  setVolume(1.0f)");
                manager.getPlayer().setVolume(1.0f);
            }
            if (1 == seamlessSetting.getPlaylistSeamlessPlayMode()) {
                DraneRaQueueManager.INSTANCE.batchDownloadDjFiles();
            }
            if (userEnable && manager.getCurrentPosition() < manager.getDuration() - 3000) {
                PlayerLogger.d("KGPreDecodePlayUtil", "changeSeamlessMode startPreCache 重新准备数据");
                manager.startPreCache(true, 0L);
            }
        }
    }
}

package com.zaltatro.framework.service.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.DolbySdk;
import com.zaltatro.common.player.manager.IKGLyricChangeListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.localprogram.LocalMusicRouter;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.chain.PlaylistEffectCache2;
import java.util.ArrayList;
import java.util.HashSet;

import app.context2.AppState;
import app.errorreport.ExceptionHandler;
import app.json.util.ValreNixLauncher;
import app.tallerel.TalleRelFactory;
import pathconfig.LocalMusicPathConfig;
import remoteconnect.MissingCurrentException;

/**
 * Each public method first offers its call to SwordProxy when SwordSwitches.switches4 is set; if
 * the proxy reports isSupported, its result replaces the whole body below. Otherwise most methods
 * check isServiceAvailable(), call the playback service and turn failures into a neutral default.
 */
public class PlaybackServiceUtil {
    /**
     * Upper bound on how many wrappers enqueueWrappers passes to the service in one call;
     * reduceMaxEnqueueSize lowers it in steps of 10.
     */
    public static int maxEnqueueSize = 60;

    // shrinks the enqueue batch size by 10, never below 20, and persists it
    private static void reduceMaxEnqueueSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336441968569893L);
            if (result.isSupported) {
                return;
            }
        }
        // Floor of 20. Starting from 60, successive calls give 50, 40, 30, 20, and then stay at
        // 20.
        if ((maxEnqueueSize - 10) < 20) {
            maxEnqueueSize = 20;
        } else {
            maxEnqueueSize = maxEnqueueSize - 10;
        }
        // Persisted so the reduced size is stored under "MAX_ENQUEUE_SIZE", not just held in this
        // static field.
        DefaultPrefs.getInstance().putInt("MAX_ENQUEUE_SIZE", maxEnqueueSize);
        PlayerLogger.logSimple("PlaybackServiceUtil", "reduceMaxEnqueueSize: " + maxEnqueueSize);
    }

    public static long getCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336626652166688L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 when the service is unavailable or the call fails, so callers cannot tell "no
        // service" from a real zero.
        if (isServiceAvailable()) {
            try {
                return getService().getEstimatedDuration();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return 0;
    }

    public static int getSoundQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336622357198887L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getSampleCount();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        // Fallback when the service is unavailable or the call fails: the standard quality type.
        return AudioQuality.QUALITY_STANDARD.getType();
    }

    public static long getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336579407525413L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // No isServiceAvailable check here; isLegacyMode is the only guard. Any
        // MissingCurrentException or RemoteException yields 0.
        if (isLegacyMode()) {
            return 0L;
        }
        try {
            return getService().getLastPlayTime();
        } catch (MissingCurrentException e) {
            ExceptionHandler.getInstance().handleException(e);
            return 0L;
        } catch (RemoteException e2) {
            ExceptionHandler.getInstance().handleException(e2);
            return 0L;
        }
    }

    public static void playSong(Context appContext2, KGSong track, boolean cleanup, Initiator initiator,
                                ValreNixInterface listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(appContext2, track, Boolean.valueOf(cleanup), initiator, listener, null, 337021789163556L);
            if (result.isSupported) {
                return;
            }
        }
        // Same as playSongWithOptions with its fourth argument fixed to false.
        PlaybackServiceUtil.playSongWithOptions(appContext2, track, cleanup, false, initiator, listener);
    }

    public static String getPlayUrlForWrappers(KGTalleRel[] tracks, int position, boolean start_playing, boolean is_y_song_list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(tracks, Integer.valueOf(position), Boolean.valueOf(start_playing), Boolean.valueOf(is_y_song_list), null, 340333208997927L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PlaybackServiceUtil.getPlayUrls(tracks, position, start_playing, is_y_song_list, false);
    }

    public static String getPlayUrls(KGTalleRel[] tracks, int position, boolean start_playing, boolean is_y_song_list,
                                     boolean is_user_call) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(tracks, Integer.valueOf(position), Boolean.valueOf(start_playing), Boolean.valueOf(is_y_song_list), Boolean.valueOf(is_user_call), null, 340337503965728L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Fixed extras for this path: flag true, flag false, no ValroVelAlbumCurrentInfo, and
        // false for the last flag.
        return openSongListWithInfo(tracks, position, start_playing, is_y_song_list, is_user_call, true, false, null, false);
    }

    public static String getPlayUrlsWithQueue(KGTalleRel[] wrappers, int position, boolean pause_playback, boolean is_active,
                                              boolean isY, ValroVelAlbumCurrentInfo info, boolean autoGetNextTracks,
                                              QueueInfo queueInfo, @Nullable PlayBatchSongsParam param) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{wrappers, Integer.valueOf(position), Boolean.valueOf(pause_playback), Boolean.valueOf(is_active), Boolean.valueOf(isY), info, Boolean.valueOf(autoGetNextTracks), queueInfo, param}, null, 340341798933025L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // param may be null and is handed on unchanged.
        return openSongListInternal(wrappers, position, pause_playback, is_active, isY, true, false, info, autoGetNextTracks, queueInfo, param);
    }

    @Deprecated
    public static boolean isLegacyMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336252990006305L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a proxy result this is always false, so getDuration always reaches the service
        // call.
        return false;
    }

    public static void setLyricEnabled(boolean enable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(enable), null, 337816358125093L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setEqualizerEnabled(enable);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean isPlaybackEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 339229402386470L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isRecordingActive();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static void enqueueSongs(int type, KGSong[] songs, Initiator initiator, ValreNixInterface listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(type), songs, initiator, listener, null, 336420493733408L);
            if (result.isSupported) {
                return;
            }
        }
        // Songs are wrapped with the initiator and encoded before the fee flow starts; the true
        // argument is fixed for this path.
        ValreNixLauncher.startFeesByType(type, encodeWrappers(TalleRelFactory.wrapSongs(songs, initiator)), true, listener);
    }

    public static boolean isAudioActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338078351134242L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService service = getService();
                // Null-checked here, unlike the other methods, and any Exception is also caught,
                // so this returns false rather than throwing.
                if (service != null) {
                    return service.isEffectsEnabled();
                }
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            } catch (Exception e3) {
                ExceptionHandler.getInstance().handleException(e3);
            }
        }
        return false;
    }

    @SuppressLint("SdCardPath")
    public static void playLocalFile(String filePath, ValreNixInterface listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(filePath, listener, null, 336038241637927L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Every file opened here is tagged with this fixed initiator id.
                Initiator initiator = Initiator.fromId(536870912L);
                // The queue is reloaded before any lookup, even if no matching LocalMusic is found
                // afterwards.
                reloadQueue();
                Context appContext2 = AppState.getContext();
                LocalMusic localMusic = LocalMusicRouter.findMusicByPath(filePath);
                // Lookup order: the exact path; the path with each prefix from mapping set 0
                // replaced by each root from set 1; the fixed "/mnt/sdcard/" prefix replaced the
                // same way; and finally a scan of the file on disk. The first match is inserted
                // and ends the method.
                if (localMusic == null) {
                    String[] musicDir = {"/mnt/sdcard/"};
                    ArrayList<HashSet<String>> arrayList = LocalMusicPathConfig.getPathMappings();
                    // retry the lookup with the path moved under each alternative storage root
                    for (String str : arrayList.get(0)) {
                        // Prefix test ignores case, so a mapping prefix matches whatever its
                        // letter case in filePath.
                        if (filePath.toLowerCase().startsWith(str.toLowerCase())) {
                            for (String root : arrayList.get(1)) {
                                LocalMusic localMusic2 = LocalMusicRouter.findMusicByPath(filePath.replace(str, root));
                                if (localMusic2 != null) {
                                    insertFile(appContext2, localMusic2.getKgFile(), true, initiator, listener);
                                    return;
                                }
                            }
                        }
                    }
                    // musicDir holds a single entry, so this loop runs once.
                    for (int i = 0; i < 1; i++) {
                        if (filePath.toLowerCase().startsWith(musicDir[i].toLowerCase())) {
                            for (String root : arrayList.get(1)) {
                                LocalMusic localMusic3 = LocalMusicRouter.findMusicByPath(filePath.replace(musicDir[i], root));
                                if (localMusic3 != null) {
                                    insertFile(appContext2, localMusic3.getKgFile(), true, initiator, listener);
                                    return;
                                }
                            }
                        }
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("wf_debug_play", "openFile  path :" + filePath);
                    }
                    // The last step needs a non-empty path to an existing file; otherwise nothing
                    // is played and nothing is logged beyond the debug line.
                    if (!StringUtils2.isEmpty(filePath) && new PathFile(filePath).exists()) {
                        // Asks the scan service about this path before querying the local database
                        // again.
                        ScanServiceClient.getSongIdByPath(filePath);
                        LocalMusic localMusic4 = LocalMusicRouter.findMusicByPath(filePath);
                        if (localMusic4 == null) {
                            // Also accepts a record from the deleted-music table so a previously
                            // removed file can play again.
                            localMusic4 = LocalMusicDao.getDeletedMusicByPath(filePath);
                        }
                        if (localMusic4 != null) {
                            insertFile(appContext2, localMusic4.getKgFile(), true, initiator, listener);
                            // The local audio list is refreshed only when the file was found
                            // through this scan step.
                            MyLocalMusicManager.refreshLocalAudiosNow();
                            return;
                        }
                        // Reached when the file exists but no record matched, so nothing is
                        // inserted.
                        PlayerLogger.logDebug("localPlay", "openFile localmusic2 is null return...");
                    }
                } else {
                    insertFile(appContext2, localMusic.getKgFile(), true, initiator, listener);
                }
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static int getPlaybackQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336618062231590L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getSoundQuality();
    }

    public static void setOutputReferenceLevel(int outputreferencelevel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(outputreferencelevel), null, 340698281223716L);
            if (result.isSupported) {
                return;
            }
        }
        // Read-modify-write: the struct returned by the null call is changed only in
        // output_reference_level and then passed back, so every other field keeps the value that
        // was read.
        DolbySdk.DolbyParamStruct param = PlaybackServiceUtil.getDolbyParams(null);
        param.output_reference_level = outputreferencelevel;
        PlaybackServiceUtil.getDolbyParams(param);
    }

    public static boolean isPlayerReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338348934077985L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isOfflineMode();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static boolean canPlayMusic(KGMusic track) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(track, null, 337206472759847L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (track == null) {
            return false;
        }
        // A track without a positive AikH5SongId is checked by hash, name and mix id alone.
        if (track.getAikH5SongId() <= 0) {
            return isMusicPlayable(track);
        }
        boolean eq = true;
        // With a positive id, the current wrapper's music must carry the same AikH5SongId as well.
        // A missing current wrapper or music counts as a match.
        KGTalleRel wp = getCurrentWrapper(true);
        if (wp != null && wp.getMusic() != null && wp.getMusic().getAikH5SongId() != track.getAikH5SongId()) {
            eq = false;
        }
        if (!matchSong(track.getHashValue(), track.getDisplayName(), track.getMixId()) || !eq) {
            return false;
        }
        return true;
    }

    public static boolean isMusicPlayable(KGMusic track) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(track, null, 337197882825253L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (track == null) {
            return false;
        }
        return matchSong(track.getHashValue(), track.getDisplayName(), track.getMixId());
    }

    public static void enqueueWrappers(int type, KGTalleRel[] tracks, boolean needsPlayback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(type), tracks, Boolean.valueOf(needsPlayback), null, 340324619063333L);
            if (result.isSupported) {
                return;
            }
        }
        // A null array is ignored. Lists up to the limit go to the service in one addMusicList
        // call.
        if (isServiceAvailable() && tracks != null) {
            try {
                if (tracks.length <= getMaxEnqueueSize()) {
                    getService().addMusicList(type, tracks, needsPlayback);
                    return;
                }
                // large lists are sent in chunks of at most getMaxEnqueueSize() entries
                int maxSize = getMaxEnqueueSize();
                KGTalleRel[] part = new KGTalleRel[maxSize];
                int remainTime = tracks.length;
                // Full chunks are sent only while more than one chunk's worth remains, so the last
                // chunk is 1 to maxSize entries and carries the true flag. Example with 130 tracks
                // and maxSize 60: entries 0–59 and 60–119 are sent with false, then 10 entries
                // with true. With exactly 120: one chunk of 60 with false, then 60 with true.
                while ((float) remainTime / maxSize > 1.0f) {
                    // The same part array is overwritten on every pass.
                    System.arraycopy(tracks, tracks.length - remainTime, part, 0, maxSize);
                    remainTime -= maxSize;
                    // Remaining count is lowered before the call, so the next copy starts right
                    // after this chunk.
                    getService().enqueueTracks(part, false, type, needsPlayback);
                }
                if (remainTime >= 0) {
                    KGTalleRel[] part2 = new KGTalleRel[remainTime];
                    System.arraycopy(tracks, tracks.length - remainTime, part2, 0, remainTime);
                    getService().enqueueTracks(part2, true, type, needsPlayback);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void resetPlayer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340582317105185L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().pauseAccompany();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setEqBands(int index, int suboffset, int len) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(index), Integer.valueOf(suboffset), Integer.valueOf(len), null, 337794883288608L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setEqualizerBand(index, suboffset, len);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static void setMuted(boolean mute) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(mute), null, 337786293353510L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setNightMode(mute);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static void removeQueueItems(int[] position) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, null, 336351774255648L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Both exceptions are swallowed without reporting, so a failed call here leaves no
                // trace.
                getService().setEqualizerPresets(position);
            } catch (MissingCurrentException e) {
            } catch (RemoteException e2) {
            }
        }
    }

    public static void flushQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340036856250402L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().clearCoverCache();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static boolean isBuffering6() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336695371644448L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isBufferEmpty();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static void setPlaybackMode2(int audioeffectCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(audioeffectCode), null, 340904439656996L);
            if (result.isSupported) {
                return;
            }
        }
        try {
            // Unlike most methods, this has no isServiceAvailable check. A failure, including a
            // missing service, is only printed.
            getService().setPreampLevel(audioeffectCode);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static boolean isRepeatOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340307439194145L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isRepeatOn2();
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            }
        }
        return false;
    }

    public static void updateSongInfo(String songName, String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(songName, hash, null, 340028266315808L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setMetadata(songName, hash);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void setShuffle(boolean appforeground) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(appforeground), null, 337751933614630L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setNotificationVisible2(appforeground);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean isPlaying7() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337331026813476L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isDownloadFinished();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static void pauseSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338735481140259L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().stopPlayback();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean registerLyricListener(IKGLyricChangeListener l, int magicNumber) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(l, Integer.valueOf(magicNumber), null, 336085486279202L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // No availability check. Failures return false, and stack traces are printed only when
            // debug logging is on.
            return getService().registerLyricListener(l, magicNumber);
        } catch (MissingCurrentException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
            return false;
        } catch (RemoteException e2) {
            if (DebugLog.debugEnabled) {
                e2.printStackTrace();
            }
            return false;
        }
    }

    public static boolean disconnectService() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340891554755105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Any exception, including a missing service, returns false.
            return getService().closeConnection();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static AudioInfo getAudioInfo(String srcPath, String fileExt, StreamExtraInfo info) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(srcPath, fileExt, info, null, 337429811062819L);
            if (result.isSupported) {
                return (AudioInfo) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Returns null when the service is unavailable or the call fails; callers must
                // handle null.
                return getService().probeAudioInfo(srcPath, fileExt, info);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return null;
    }

    public static String getCurrentMimeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337468465768996L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // No availability check. Failure yields an empty string, not null.
            return getService().getMimeType();
        } catch (MissingCurrentException e) {
            ExceptionHandler.getInstance().handleException(e);
            return "";
        } catch (RemoteException e2) {
            ExceptionHandler.getInstance().handleException(e2);
            return "";
        }
    }

    public static String getCurrentPlayUrl2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340371863704608L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Unlike getCurrentMimeType, failure or an unavailable service yields null here.
                return getService().getCurrentDeviceName();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    public static AudioInfo getAudioInfoWithExtra(String srcPath, String fileExt, StreamExtraInfo info, String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(srcPath, fileExt, info, key, null, 337434106030116L);
            if (result.isSupported) {
                return (AudioInfo) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().probeAudioInfoWithKey(srcPath, fileExt, info, key);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return null;
    }

    public static void applySoundEffect(WrapSoundEffect soundEffect) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, null, 338756955977248L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // soundEffect must be non-null: a NullPointerException here is not among the
                // caught exceptions and leaves the method. The cache entry is evicted before the
                // service is notified.
                PlaylistEffectCache2.evictPlaylistEffect(soundEffect.getSoundEffect());
                getService().onAppForeground();
            } catch (MissingCurrentException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            } catch (RemoteException e3) {
                ExceptionHandler.getInstance().handleException(e3);
            }
        }
    }

    /**
     * The range starts at Integer.MIN_VALUE, so any int is accepted for type.
     */
    public static void sendRawData(@IntRange(from = -2147483648L) int type, byte[] data_1, boolean data_2, byte[] data_3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(type), data_1, Boolean.valueOf(data_2), data_3, null, 338726891205665L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setEncryptedKey(type, data_1, data_2, data_3);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    /**
     * The service's RemoteException is caught below and passed to ExceptionHandler, so it does not
     * reach the caller from that call.
     */
    public static void stopPlayback2() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338215790089762L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().enableDebugLog();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }
}

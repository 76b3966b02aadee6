package com.zaltatro.framework.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.server.header.QuaroNex;
import app.context2.AppState;
import audio2.AudioUtils;
import app.climax.ClimaxSelectSongManager2;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.job.DownloadTask2;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.FeeCouponUtils;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.degrade.PlayConfigUtil;
import app.effect4.KGCoreEffectController;
import app.download.db.FileHolderDao;
import app.download6.FileHolderType;
import app.playback2.AudiobookListenRecorder;
import app.playback2.SelreTraUtils;
import app.belrivik.LocalBelriVikUtils;
import app.stats.EasyTraceReporter;

import java.io.File;
import java.util.List;

public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    private long lastPlayTime;
    private String lastPluginTag;
    private long lastMixId;
    private String lastSongKey;
    private ICrossPlatformPlayerManager crossPlatformPlayer;
    private IIotPlayerManager iotPlayerManager;
    private volatile int pendingPlayState;
    private int lastPosition;
    private long lastSwitchTime;
    private boolean isLocalPlaying = false;
    private boolean autoPlay = true;
    private boolean playingCachedFile = false;
    private final NonRepeatRandom nonRepeatRandom = new NonRepeatRandom();
    private PlayerListener listener = new PlayerListener(this);
    public final int firstCode;
    public final int secondCode;
    public final int thirdCode;
    public final int fourthCode;
    public final int fifthCode;
    public final int sixthCode;
    public final int seventhCode;
    private boolean pendingResume;
    private boolean playPending;
    public byte[] playLock2;
    public boolean switchingPlayer;
    private boolean seekPending;
    private int qualityBarPosition;
    private boolean ownerLocked;
    private boolean isRestoring;
    private Context context;
    private DlnaPlayerManager localPlayer;

    public void playWithCouponCheck(KGTalleRel wrapper) {
        // When switches4 is set and the proxy reports the call as supported, the proxy's result
        // replaces this method's body. Every method here begins with this guard.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 344288873936928L).isSupported) {
            return;
        }
        // Three outcomes: the current song matches, a queued song matches at pos, or no song
        // matches and the wrapper is handed to getPlayUrls on its own.
        FeeCouponUtils.CouponResumePlay callback = new FeeCouponUtils.CouponResumePlay() {
            @Override
            public void onCurrentSongMatched(KGTalleRel wrapper) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 349975410721316L).isSupported) {
                    return;
                }
                int pos = KGPlayerManager.this.getPlayMode2();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log-refreshPlayQueue", "resumePlay pos:" + pos + "，isPlaying:");
                }
                // Negative values are clamped so playback never starts below index 0.
                KGPlayerManager.this.playAtIndex(pos <= 0 ? 0 : pos);
            }

            @Override
            public void onQueueSongMatched(KGTalleRel wrapper, int pos) {
                if (SwordSwitches.switches4 != null
                        && SwordProxy.proxy2Arg(wrapper, pos, this, 349979705688613L).isSupported) {
                    return;
                }
                // Listeners are told the queue changed before playback moves to pos.
                KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.queuechanged");
                KGPlayerManager.this.playAtIndex(pos);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log-refreshPlayQueue", "当前播放的不是指定歌曲，切到重新播放 pos:" + pos);
                }
            }

            @Override
            public void onNoSongMatched(KGTalleRel wrapper) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 349984000655910L).isSupported) {
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log-refreshPlayQueue", "插入表中播放:");
                }
                PlaybackServiceUtil.getPlayUrls(new KGTalleRel[]{wrapper}, 0, false, true, true);
            }
        };
        FeeCouponUtils.refreshPlayQueue(wrapper, getCurrentMedia(), getQueueList(), callback);
    }

    public void savePlayProgress() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 343155002553888L).isSupported) {
            return;
        }
        // Saves against the prepared media, not the current one, together with its current
        // position.
        AudiobookListenRecorder.saveWhenExit(this.preparedMedia, getCurrentPosition());
        SelreTraUtils.recordExit(this.preparedMedia);
    }

    /**
     * true pins play mode 2 and restorePlayMode() undoes it. Synchronized so the flag and the mode
     * change together.
     */
    public synchronized void setLoadingMode(boolean mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 344714075705379L).isSupported) {
            return;
        }
        this.ownerLocked = mode;
        if (mode) {
            setPlayMode4(2);
        } else {
            restorePlayMode();
        }
    }

    public int setEffectParams(String artist, String album, String title, String level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(artist, album, title, level, this, 345061968061476L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // -100 is returned when the core player is not in use and the effect controller is not
        // touched.
        return !isUsingCorePlayer() ? -100 : ((KGCoreEffectController) getEffectController()).setRtReMixerTrackInfo(artist, album, title, level);
    }

    public boolean switchToLocalPlayer() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345534414471202L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Read before disconnect(). These values decide whether playback resumes and whether the
        // broadcast below is sent.
        boolean isPlaying = this.localPlayer.isPlaying();
        boolean isKgpcPlayer = this.localPlayer.isKgpcPlayer();
        boolean isDlnaPlayer = this.localPlayer.isDlnaPlayer();
        this.localPlayer.disconnect();
        boolean isUsingCrossPlatform = this.crossPlatformPlayer != null && this.crossPlatformPlayer.isUsing();
        if (isUsingCrossPlatform) {
            this.crossPlatformPlayer.resumePlayback();
        }
        boolean isUsingIot = this.iotPlayerManager != null && this.iotPlayerManager.isUsing();
        if (isUsingIot) {
            this.iotPlayerManager.pauseIot();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("cye", "switchToLocalPlayer isKGPC: " + isKgpcPlayer + ",isUsingCrossPlatform=" + isUsingCrossPlatform + ",isUseDlnaPlayer=" + isDlnaPlayer + ",isUsingIot=" + isUsingIot);
        }
        getPlayer().setPlayerType(fetchApplicationContext(), 1);
        // The saved equalizer is applied off the calling thread, on the pool.
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                KGPlayerManager.this.applySavedEqualizer();
            }
        });
        // Falls back to the current media when nothing is prepared. Either way, playback restarts
        // at lastPosition and resumes only if the remote player was playing.
        KGTalleRel prepared = this.preparedMedia;
        if (prepared == null) {
            ERM.getInstance().report(11600063, 106);
            prepared = getCurrentMedia();
        }
        if (prepared != null) {
            setSongNewEhc(8);
            playWithPosition(prepared, isPlaying, (long) this.lastPosition);
        } else {
            ERM.getInstance().report(11600063, 107);
        }
        // The broadcast is sent only when leaving cross-platform, KGPC or DLNA playback. Pausing
        // IoT alone sends none.
        if (isUsingCrossPlatform || isKgpcPlayer || isDlnaPlayer) {
            Intent intent = new Intent("com.zaltatro.android.action.SWITCH_TO_LOCALPLAYER");
            intent.putExtra("key_is_from_kgpc", isKgpcPlayer);
            sendBroadcast(intent);
        }
        // Always reports success; the missing-media case is only reported through ERM.
        return true;
    }

    public void setEffectEnabled3(boolean enabled) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enabled, this, 345220881853985L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).enableEnv2(enabled);
        }
    }

    public void enableSegmentCacheMode(AudioTypeInfo typeInfo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(typeInfo, this, 343623153995813L).isSupported) {
            return;
        }
        // Only ever sets the flag; typeInfo is left unchanged when either condition is false.
        if (PlayerCacheUtil.isSegmentCacheEnabled() && ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGPlayerManager", "开启片段缓存模式...");
            }
            typeInfo.enableSegmentCacheMode = true;
        }
    }

    public boolean hasLocalSong(KGTalleRel wrapper, boolean forPlay, boolean isVipSong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, forPlay, isVipSong, this, 343648923800099L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Runs the full lookup in getLocalSongPath, including its side effects: tiny-cache
        // deletion for VIP songs and, when forPlay is set, the cached-file flag and auto-download.
        return !TextUtils.isEmpty(getLocalSongPath(wrapper, forPlay, isVipSong, (ResInfo) null));
    }

    public float getPlaySpeed2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345465694993442L);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        KGPlayer player = getPlayer();
        if (player != null) {
            return player.getPlaySpeed();
        }
        // 0.0 means no player exists.
        return 0.0f;
    }

    public boolean isReadyToPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 344035470862373L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // A non-zero qualityBarPosition counts as ready even if the player is not prepared.
        if (this.qualityBarPosition != 0) {
            return true;
        }
        return isPrepared();
    }

    public void refreshPlayStatus() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 345839357153825L).isSupported) {
            return;
        }
        // The same status is passed as both old and new, so listeners get a refresh rather than a
        // state change.
        sendPlayerSession(getPlayStatus(), getPlayStatus(), false);
    }

    public void searchRenderer(final boolean join) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(join, this, 345517234601510L).isSupported) {
            return;
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DLNA search", "begin searchRenderer");
            }
            // The search runs on its own thread. With join set, the caller blocks until it ends,
            // and an interrupt while waiting is caught below.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    KGPlayerManager.getPlaybackUtil(KGPlayerManager.this).searchRenderer(join);
                }
            });
            thread.start();
            if (join) {
                thread.join();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } catch (Error error) {
            DebugLog.reportException(error);
        }
    }

    public void setPendingFlag2(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, this, 343180772357670L).isSupported) {
            return;
        }
        this.playPending = flag;
    }

    public int getEffectValue(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 345066263028773L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Outside the proxy this always returns -100.
        return -100;
    }

    public void setEnv2Params(float first, float second, float third) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(first, second, third, this, 345216586886688L).isSupported) {
            return;
        }
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).setEnv2Params(first, second, third);
        }
    }

    public void sendIotCommand(int command, String data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(command, data, this, 343773477853728L).isSupported) {
            return;
        }
        // Read once so the null check and the call use the same manager.
        IIotPlayerManager iotManager = this.iotPlayerManager;
        if (iotManager != null) {
            iotManager.sendIotCommand(command, data);
        }
    }

    public void applyViperEffect(AudioTypeInfo typeInfo, int quality, String filePath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(typeInfo, quality, filePath, this, 343618859028516L).isSupported) {
            return;
        }
        // Master tape turns on natural sound and switches off effect 1685220453 if it is on.
        if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "播放母带...");
            }
            typeInfo.setViperNaturalSoundEnable(true);
            if (isEffectOn(1685220453, null, null)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "播放非蝰蛇HiFi..., 关闭音效");
                }
                setEffectOn(1685220453, null, false, null);
            }
        } else if (quality == AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            // An empty path counts as a cache file, so HiFi with no path also turns the effect on.
            boolean isCacheFile = TextUtils.isEmpty(filePath) || FileUtil.isCacheFile(filePath);
            PlayerLogger.logSimple("KGPlayerManager", "播放蝰蛇HiFi isCacheFile=" + isCacheFile + ", filePath=" + filePath);
            if (isCacheFile) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "播放蝰蛇HiFi..., 打开音效");
                }
                setEffectOn(1685220453, null, true, null);
            } else if (isEffectOn(1685220453, null, null)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "播放非缓存蝰蛇HiFi..., 关闭音效");
                }
                setEffectOn(1685220453, null, false, null);
            }
        } else if (isEffectOn(1685220453, null, null)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "播放非蝰蛇HiFi..., 关闭音效");
            }
            setEffectOn(1685220453, null, false, null);
        }
    }

    public String getLocalSongPath(KGTalleRel wrapper, boolean forPlay, boolean isVipSong, ResInfo resInfo) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(wrapper, forPlay, isVipSong, resInfo, this, 343653218767396L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String tempFile = FileUtil.resolvePath(wrapper.getFileLocalPath());
        boolean isLocalFileExist = false;
        KGFileDownloadInfo currentDownloadInfo;
        // VIP songs are looked up by mix id; all other songs by file key through a download filter
        // that depends on quality and archive type.
        if (isVipSong) {
            currentDownloadInfo = FileManager.getInstance().getDownloadInfoById(wrapper.getFileMixId());
        } else {
            currentDownloadInfo = FileManager.getInstance().getDownloadInfoWithFilter(wrapper.getFileKey(), FileManager.newDownloadFileFilter(LocalBelriVikUtils.isDownloadAllowed(FilterUtil.isArchiveFile(tempFile)), false, 0L, wrapper.getFileQuality()));
        }
        if (DebugLog.anyLogEnabled && currentDownloadInfo != null) {
            DebugLog.logDebugFormat("KGPlayerManager", "isOpenLocalSong wrapper.getFileKey:%s, getDownloadState:%s, downloadInfo.getFileSize:%s, pathFileSize:%s, tempPathFileSize:%s, cacheKey:%s \nwrapper.getFilePath:%s \ngetTempPath:%s", wrapper.getFileKey(), currentDownloadInfo.getDownloadState(), currentDownloadInfo.getFileSize(), FileUtil.getFileSize(tempFile), FileUtil.getFileSize(currentDownloadInfo.getAvailablePath()), currentDownloadInfo.getResourceKey(), tempFile, currentDownloadInfo.getAvailablePath());
        }
        ResInfo resInfo2 = resInfo;
        // Only a finished download (state 1) with a resource key switches to the ResInfo path.
        // resInfo2 then takes the loaded value even when it is null, which changes the
        // tail-padding check below.
        if (currentDownloadInfo != null && currentDownloadInfo.getDownloadState() == 1 && !TextUtils.isEmpty(currentDownloadInfo.getResourceKey())) {
            ResInfo resInfoValid = currentDownloadInfo.loadResInfo(resInfo);
            if (resInfoValid != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "isOpenLocalSong check tp2p cache: " + resInfoValid.getPath());
                }
                tempFile = resInfoValid.getPath();
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "isOpenLocalSong check tp2p cache invalid, cache key: " + currentDownloadInfo.getResourceKey());
            }
            resInfo2 = resInfoValid;
        }
        // No download record while looking up for playback is recorded as an APM state marker.
        if (currentDownloadInfo == null && forPlay) {
            QuaroNex.getInstance().state1Value = "1";
        }
        if (currentDownloadInfo != null && currentDownloadInfo.getDownloadState() == 1) {
            long pathFileSize = FileUtil.getFileLength(tempFile);
            if (!TextUtils.isEmpty(tempFile) && wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
                // Expected size comes from the track duration. The check below allows 1,024,000
                // bytes of shortfall, so a target of 40,000,000 accepts a file of 38,976,000 bytes
                // or more.
                long targetFileSize = AudioUtils.durationToBytes(wrapper.getFileDuration());
                PlayerLogger.logSimple("KGPlayerManager", "isOpenLocalSong path:" + tempFile + ",sourceFileSize:" + pathFileSize + ",duration:" + wrapper.getFileDuration() + ",targetFileSize:" + targetFileSize + ",tempFileSize:" + FileUtil.getFileSize(currentDownloadInfo.getAvailablePath()));
                // With this config flag on, the device not matched by isLegacySpecialDevice and a
                // non-empty file, a master-tape path is returned with no size check; only
                // otherwise does the duration-based size check below apply.
                if (PlayConfigUtil.INSTANCE.isSafeAllowed("checkNoNetMaster") && !SystemUtils.isLegacySpecialDevice(this.context) && pathFileSize > 0L) {
                    PlayerLogger.logSimple("KGPlayerManager", wrapper.getSongDisplayName() + "-isOpenLocalSong return false");
                    return tempFile;
                }
                // A master-tape file counts as complete when it is at most about 1 MB short of the expected size
                if (pathFileSize > 0L && targetFileSize > 0L && pathFileSize >= targetFileSize - 1024000L) {
                    PlayerLogger.logSimple("KGPlayerManager", wrapper.getSongDisplayName() + "-母带isOpenLocalSong true path: " + wrapper.getFileLocalPath());
                    return tempFile;
                }
                PlayerLogger.logSimple("KGPlayerManager", wrapper.getSongDisplayName() + "-isOpenLocalSong return false");
                // A master-tape file that fails both checks gives no local path, and the holder
                // records are never consulted for it.
                return null;
            }
            List<FileHolder> holders = FileHolderDao.getHoldersByFileId(wrapper.getFileMixId());
            // Drop a cache file that is too small compared to the full file size
            if (isVipSong && pathFileSize > 0L && currentDownloadInfo.getFileSize() > 0L && FileUtil.isCacheFile(currentDownloadInfo.getAvailablePath()) && wrapper.getFileQuality() != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() && 100L * pathFileSize < currentDownloadInfo.getFileSize() * PlayConfigUtil.INSTANCE.getPlayQueueRetain()) {
                if (CollectionUtil.isEmpty(holders) || !FileManager.getInstance().deleteFileFromHolder(currentDownloadInfo.getFileId(), holders.get(0))) {
                    FileUtil.deleteFile(new File(currentDownloadInfo.getAvailablePath()), 10);
                    DownloadTask2.notifyFileDeleted(currentDownloadInfo.getAvailablePath());
                    PlayerLogger.logSimple("KGPlayerManager", wrapper.getSongDisplayName() + "-isOpenLocalSong deleteFile:" + currentDownloadInfo.getAvailablePath());
                }
                PlayerLogger.logPlayerEvent("KGPlayerManager", wrapper.getTrackName() + "-isOpenLocalSong delete tiny cache, fileId:" + currentDownloadInfo.getFileId() + ", cacheSize:" + pathFileSize + ", fileSize:" + currentDownloadInfo.getFileSize() + ", path:" + currentDownloadInfo.getAvailablePath());
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.TINY_CACHE_CLEAN).setSvar1("cleanTiny1").setIvar1("" + currentDownloadInfo.getFileId()).setIvar2(wrapper.getHashValue2()).setIvar3(wrapper.getFileKey()).setIvar4(wrapper.getSongDisplayName()).setIvar5(tempFile).setIvar6(String.valueOf(pathFileSize)).setIvar7(String.valueOf(currentDownloadInfo.getFileSize())));
                return null;
            }
            if (holders != null && holders.size() > 0) {
                // Only listen, cache, offline and local holders count. Once one holder matches,
                // isLocalFileExist stays true for the rest of the loop.
                for (FileHolder fileHolder : holders) {
                    if ((fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType() || fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType() || fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType() || fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) && tempFile != null) {
                        PathFile file = new PathFile(tempFile);
                        // Expected length: file size plus an optional extra header and an optional 1024-byte tail
                        long size = currentDownloadInfo.getFileSize();
                        if (!TextUtils.isEmpty(FileUtil.hasExtraHeader(tempFile) ? FileUtil.readHeaderTag(tempFile) : null)) {
                            size += (long) FileUtil.EXTRA_HEADER_SIZE;
                        }
                        // Example: file size 5,000,000 and no header gives accepted lengths of
                        // 5,000,000, or 5,001,024 with tail padding. A tagged header adds
                        // EXTRA_HEADER_SIZE to both.
                        long paddedSize = !TextUtils.isEmpty(tempFile) && FileUtil.hasTailPadding(tempFile, resInfo2) ? 1024L + size : size;
                        if (new PathFile(tempFile).exists() && (size == file.length() || paddedSize == file.length())) {
                            isLocalFileExist = true;
                        } else if (DebugLog.anyLogEnabled) {
                            PlayerLogger.logPlayerEvent("KGPlayerManager", "isOpenLocalSong cache file is not full exist: " + new PathFile(tempFile).exists());
                        }
                        // Side effect: a complete file held as cache during playback sets
                        // playingCachedFile. Nothing here clears it.
                        if (isLocalFileExist && fileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_CACHE.getType() && forPlay) {
                            this.playingCachedFile = true;
                        }
                    }
                }
            }
        }
        // Playing a complete file from outside the music folder also triggers handleAutoDownload
        // for the song.
        if (isLocalFileExist && forPlay && !FileUtil.isInMusicFolder(tempFile)) {
            handleAutoDownload(wrapper);
        }
        // isLocalFileExist is only set where currentDownloadInfo is non-null, so the dereference
        // below cannot see null.
        if (isLocalFileExist && wrapper.getFileDurationMs() <= 0L) {
            wrapper.getFile().setFileSize(currentDownloadInfo.getFileSize());
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGPlayerManager", "displayName:%s, isOpenLocalSong:%s, fileId:%s, fileKey:%s, path:%s", wrapper.getSongDisplayName(), isLocalFileExist, wrapper.getFileMixId(), wrapper.getFileKey(), tempFile);
        }
        if (isLocalFileExist) {
            return tempFile;
        }
        return null;
    }

    public boolean isCurrentMediaCached() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 345384090613287L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        KGTalleRel wrapper = getCurrentMedia();
        // Only song type 1 counts as cached; no current media gives false.
        return wrapper != null && wrapper.getSongType() == 1;
    }

    public void moveQueueItem(int from, int to) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(from, to, this, 343356866019367L).isSupported) {
            return;
        }
        // Reordering is refused with a message while a playback is pending.
        if (hasPendingPlayback()) {
            showMessage(getResString(R.string.show_tips_on_loading_mode));
            return;
        }
        // Queue edits hold playLock2, so the bounds check and the move see the same queue size.
        synchronized (this.playLock2) {
            // Negative indices are ignored. Indices past the end are clamped to the last item, so
            // with 5 items a move from 9 goes from 4.
            if (from < 0 || to < 0) {
                return;
            }
            int size = getQueueSize();
            if (from >= size) {
                from = size - 1;
            }
            if (to >= size) {
                to = size - 1;
            }
            this.playQueue.move(from, to);
            onPlayerAction("com.zaltatro.android.music.queuechanged");
        }
    }
}

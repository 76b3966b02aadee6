package com.zaltatro.framework.service;

import android.text.TextUtils;
import app.server.header.QuaroNex;
import app.audio2.MultiTrackUtils;
import context.AppContextHolder;
import app.download6.FileHolderType;
import app.download6.StreamUrlInfo;
import app.download.manager.FileManagerFacade;
import app.effect4.KGCoreEffectController;
import app.stats.EasyTraceReporter;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.eq.multitrack.MultiTrackManager;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicData;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.TcpTicketTrackerResolver;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.player.KGPlayerCacheUtil;
import com.zaltatro.framework.service.util.DraneRaQueueManager;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayBiUtil;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SpatialAudioManager;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;

import audio.TeFsTable;

/**
 * 酷狗播放模块接口
 * 方法功能：control play music
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {

    private static boolean sIsInitialized = false;
    private int errorRetryCount;
    private boolean autoStartFlag;
    @Deprecated
    protected IPlayStateListener playStateListener;
    private final int mMaxErrorCount;

    private volatile String mLocalPath;

    private long trackedValue;
    protected boolean fadeEnabled;
    private long auxValue;

    public final int firstStateCode;
    public final int secondStateCode;
    public final int thirdStateCode;
    public final int fourthStateCode;
    public final int fifthStateCode;
    public final int sixthStateCode;
    public final int seventhStateCode;
    public final int eighthStateCode;

    private PlayStream kgPlayer2;


    private ReloadTimer reloadTimer = new ReloadTimer();

    /**
     * Reports false unless the core player is in use, because the cast below is valid only for the
     * core player's effect controller.
     */
    public boolean isEffectEnabled4() {
        return isUsingCorePlayer() ? ((KGCoreEffectController) getEffectController()).isVirtualizerEnabled() : false;
    }

    /**
     * Same guard as above: the controller is cast only when the core player is active.
     */
    public boolean isEffectBypassed() {
        return isUsingCorePlayer() ? ((KGCoreEffectController) getEffectController()).isWyfEnabled() : false;
    }

    public int getEffectMode() {
        return FlashLightAndDjManager.getInstance().getDjStyleValue();
    }

    public long getTrackedValue() {
        return trackedValue;
    }

    /**
     * 播放网络歌曲
     *
     * @param media
     * @param isPlay    是否需要立刻播放
     * @param startMs   播放起始点
     * @param endMs     播放结束点
     */
    public void playNetMusicByCorePlayer(KGTalleRel media, boolean isPlay, long startMs, long endMs) {
        if (DebugLog.debugEnabled) {
            reloadTimer.addLog("m30");
        }
        // A wrapper without a file cannot be streamed, so it is reported and dropped with no error
        // callback.
        KGFile songFile = media.getFile();
        if (songFile == null) {
            ERM.getInstance().report(11813810);
            return;
        }
        // Only the media currently being prepared may start. A call for any other wrapper is
        // reported and ignored, so it cannot override the newer request.
        if (media != this.preparedMedia) {
            ERM.getInstance().report(11249394);
            return;
        }

        // The echo state is on only for full-track playback that has no climax info. Partial
        // listens and climax clips turn it off.
        if (!media.isListenPartPlayFlag() && media.getClimaxInfo() == null) {
            applyEchoState(true);
        } else {
            applyEchoState(false);
        }

        AudioTypeInfo hdCacheSet = null;
        FileHolder tmpFileHolder = FileHolderFactory.listenFileHolder;
        // When playback is available, a fresh listen-type holder is used instead of the shared one
        // from FileHolderFactory, so per-song state such as the initiator is not written onto the
        // shared holder.
        if (PlaybackServiceUtil.isPlaybackAvailable()) {
            tmpFileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), "酷群");
        }

        String tmpPlay = TcpTicketTrackerResolver.resolveTrackerName(songFile, tmpFileHolder);
        if (!TextUtils.isEmpty(tmpPlay)) {
            LocalStreamFactory.isFileCached(tmpPlay);
        }
        // The buffer size falls back to 80 * 1024 = 81920 and is handed to the job status of the
        // holder type chosen above.
        int badwidth = FileManagerFacade.getBufferSize(media.getFile(), 80 * 1024);
        FileManagerFacade.setJobStatus(badwidth, tmpFileHolder.getStatus());
        DebugLog.logDebugPair("lgh_grab", "grabBandwidth: >>试听?playNetMusicByCorePlayer" + badwidth);

        reloadTimer.addLog("m3");
        if (DebugLog.debugEnabled)
            PlayerLogger.logSimple("KGPlayerManager", "UrlRequestor playNetMusicByCorePlayer name:" + media.getSongDisplayName() + "fileHash=" + media.getFile().getNormalizedHash()
                    + ",songQuality:" + media.getFileQuality());
        QuaroNex.getInstance().onPrepareDataSource(media);

        tmpFileHolder.setInitiator(media.getInitiator());

        int headSecondsConfig = 0;

        // Only highest-quality files on a listen holder get HD cache settings, and hdCacheSet is
        // non-null only on this path. The stream branch below depends on that when it copies the
        // cache sizes.
        if (tmpFileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()
                && media.getFile() != null
                && media.getFileQuality() == AudioQuality.QUALITY_HIGHEST.getType()) {
            hdCacheSet = new AudioTypeInfo();
            if (!KGPlayerCacheUtil.getInstance().skipHeadCache(media)) {
                headSecondsConfig = KGPlayerCacheUtil.peakHour;
            }
            KGPlayerCacheUtil.getInstance().applyHdCacheConfig(hdCacheSet);
            if (headSecondsConfig > 0) {
                if (hdCacheSet.enableHDcacheBufferSet && KGPlayerCacheUtil.openNet) {
                    // This is compared against headSecondsConfig * 1000, so it is treated as
                    // milliseconds. Example: firstCacheSize 5000 gives 7000. A configured head of
                    // 5 s (5000 < 7000) is raised to 7000 / 1000 = 7 s. Integer division
                    // truncates, so 7500 would also give 7.
                    int newHeadSeconds = hdCacheSet.firstCacheSize + 2000;
                    if (headSecondsConfig * 1000 < newHeadSeconds) {
                        headSecondsConfig = newHeadSeconds / 1000;
                    }
                }
                // A head value of 0 or less leaves the file's channel untouched.
                media.getFile().setChannel(headSecondsConfig);
            }
            if (DebugLog.debugEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "UrlRequestor playNetMusicByCorePlayer set KGfile HeadSeconds =" + " " + headSecondsConfig + " config HeadSeconds= " + KGPlayerCacheUtil.peakHour + " " +
                                "fileHash=" + media.getFile().getNormalizedHash()
                );
            }
        } else if (tmpFileHolder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType()
                && media.getFile() != null) {
            headSecondsConfig = KGPlayerCacheUtil.getInstance().getCacheHeadSeconds(media);
            if (headSecondsConfig > 0) {
                media.getFile().setChannel(headSecondsConfig);
            }
            if (DebugLog.debugEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "playNetMusicByCorePlayer getCacheHeadSeconds set KGfile HeadSeconds =" + " " + headSecondsConfig + " " +
                        "fileHash=" + media.getFile().getNormalizedHash());
            }
        }

        // The passive-CDN flag is written on both branches so a value from an earlier play does
        // not carry over. It is read back by setSecondBufferOptimize before prepareAsync.
        if (media.getFileKey() != null) {
            if (KGPlayerCacheUtil.getInstance().isOpenSecondBufferOptimize(media)) {
                PlayerLogger.logSimple("KGPlayerManager", "isOpenSecondBufferOptimize");
                media.getFile().setPassiveCdn(true);
            } else {
                media.getFile().setPassiveCdn(false);
            }
        }


        boolean usedPbc = false;
        StreamUrlInfo streamUrlInfo = null;
        // Player mode 2 and the Viper master-tape quality skip the play-buffer cache and always
        // build the stream from the file manager.
        if (getPlayerMode() != 2
                &&
                media.getFileQuality() != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            streamUrlInfo = PlayBufferCacheManager.getInstance().usedCacheStrategy(media, tmpFileHolder, startMs, endMs);
        }
        if (streamUrlInfo == null) {
            streamUrlInfo = LocalStreamFactory.makeFileStream(media.getFile(), tmpFileHolder);
        } else {
            // usedPbc later turns on enableOtherPreCacheMode, but only for default stream
            // playback.
            usedPbc = true;
        }
        PlayerLogger.logSimple("KGPlayerManager", "playNetMusic usedPbc>:" + usedPbc + " name:" + media.getSongDisplayName());
        reloadTimer.addLog("m4");
        // A missing or unavailable stream gets exactly one retry after a 1 s sleep on the calling
        // thread. If the sleep is interrupted, the exception is reported and the retry still runs.
        if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }

            reloadTimer.addLog("m5");
            // 等待一秒后重新创建流
            tmpFileHolder.setInitiator(media.getInitiator());
            streamUrlInfo = LocalStreamFactory.makeFileStream(media.getFile(), tmpFileHolder);
            reloadTimer.addLog("m6");
            // After the second failure the error is reported and handled. Only a null result
            // returns here; a non-null but unavailable result still falls through to the hasUrl /
            // hasFileSize checks below.
            if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
                // extraValue is 0 when no stream object was returned at all.
                int extraValue = streamUrlInfo != null ? streamUrlInfo.getExtraValue() : 0;
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoAndFile("playerror", "stream_to_play = null");
                }
                PlayTraceReporter.INSTANCE.reportMggFail(
                        "makeNetStreamFail",
                        media.getMixId() + "," + extraValue + "," + media.getHashValueOrSq() + "," + media.getSource(),
                        media.getFileAlias() + "," + media.getFileLocalPath(),
                        false
                );
                PlayErrorInfo tmpInfo = new PlayErrorInfo();
                tmpInfo.setErrorSource(getResString(R.string.info_play_failure_net_music_get_failed_and_retry));
                tmpInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1003.getCode());
                handleError(tmpInfo, -100, extraValue);
                if (streamUrlInfo == null) {
                    return;
                }
            }

        }
        // Path branch: the stream points to a file on disk, so the media's local path must name an
        // existing file, otherwise onError(1, 0) is raised and nothing is prepared.
        if (streamUrlInfo.hasUrl()) {//本地路径
            String localName = media.getFileLocalPath();
            if (TextUtils.isEmpty(localName) //文件名
                    || !FileUtil.isFileExists(localName)) {               //文件不存在
                onError(1, 0);
                return;
            }
            QuaroNex.getInstance().setSourceFlag(1L);
            reloadTimer.setStatus(1, 3);
            AudioTypeInfo audioTypeInfoa;
            // The audioType is picked in this order, with the first match winning: canPlayLocal 5,
            // party mode 14, speaker AR or special quality 15, otherwise 0, or 17 for Dolby
            // without hardware decoding. The stream branch uses the same order.
            if (canPlayLocal()) {
                audioTypeInfoa = new AudioTypeInfo();
                if (PlaybackServiceUtil.isHifiWrapper(media) || PlaybackServiceUtil.isViperHifi(media)) {
                    audioTypeInfoa.setPlayFormat(1);
                } else {
                    audioTypeInfoa.setPlayFormat(0);
                }

                audioTypeInfoa.audioType = 5;
                applyViperQuality(audioTypeInfoa, media.getFileQuality(), localName);
            } else if (isPartyMode()) {
                audioTypeInfoa = new AudioTypeInfo(1, getLocalPlaySpeedCache());
                if (PlaybackServiceUtil.isHifiWrapper(media) || PlaybackServiceUtil.isViperHifi(media)) {
                    audioTypeInfoa.setPlayFormat(1);
                } else {
                    audioTypeInfoa.setPlayFormat(0);
                }

                audioTypeInfoa.audioType = 14;
            } else if (MultiTrackUtils.needsSpeakerAr(media)
                    || AudioQuality.isSpecialQuality(media.getFileQuality())) {
                MusicMagicData magicInfo = MusicMagicChain.getInstance().getCurrentData();
                if (magicInfo != null && MusicMagicUtils.isMagicAcappella(media)) {
                    MultiTrackManager.getInstance().setMagicTrack(true, magicInfo.getInfo());
                }
                if (ViperEffectUtils.isViperEffectOn()) {
                    audioTypeInfoa = new AudioTypeInfo(1, getLocalPlaySpeedCache());
                } else {
                    audioTypeInfoa = new AudioTypeInfo();
                }

                // USB audio info is updated only when the prepared media still has a file.
                if (preparedMedia != null && preparedMedia.getFile() != null) {
                    DraneRaQueueManager.instance.tryUpdateUsbAudioInfo(getPlayer(), audioTypeInfoa, preparedMedia.getFile());
                }
                audioTypeInfoa.audioType = 15;
            } else {

                audioTypeInfoa = new AudioTypeInfo(1, getLocalPlaySpeedCache());

                // Spatial audio swaps the channel order and uses the file's own channels. If an
                // earlier song adjusted the volume, that adjustment, the mcs flag and the channel
                // swap are undone here.
                if (SpatialAudioManager.getInstance().shouldUseSpatialAudio(media)) {
                    SpatialAudioManager.getInstance().adjustVolume(media);
                    SpatialAudioManager.getInstance().swapChannelOrder(true);
                    audioTypeInfoa.setUseAudiofileChannels();
                } else if (SpatialAudioManager.getInstance().isVolumeAdjusted()) {
                    SpatialAudioManager.getInstance().setVolumeAdjusted(false);
                    PlaybackServiceUtil.setVipermcsEnabled(false);
                    SpatialAudioManager.getInstance().swapChannelOrder(false);
                }

                // Dolby without hardware decoding is switched to type 17. When volume balance is
                // allowed, the output reference level is also set to -14.
                if (media.getFileQuality() == AudioQuality.QUALITY_DOLBY.getType() && !PlayerUtils.canPlayDolbyWithHw()) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("KGPlayerManager", "play dolby softDecode set AudioType_Dolby_Audio 5035");
                    }
                    audioTypeInfoa.audioType = 17;
                    if (DefaultPrefs.getInstance().isVolumeBalanceAllowed()) {
                        PlaybackServiceUtil.setOutputReferenceLevel(-14);
                    }
                }

                if (PlaybackServiceUtil.isHifiWrapper(media) || PlaybackServiceUtil.isViperHifi(media)) {
                    audioTypeInfoa.setPlayFormat(1);
                } else {
                    audioTypeInfoa.setPlayFormat(0);
                }
                enableSegmentCacheMode(audioTypeInfoa);
                if (preparedMedia != null && preparedMedia.getFile() != null) {
                    DraneRaQueueManager.instance.tryUpdateUsbAudioInfo(getPlayer(), audioTypeInfoa, preparedMedia.getFile());
                }
            }

            reloadTimer.addLog("d1");
            // Normal preload and seamless or auto-mix settings apply only to types 0 and 17.
            // Local, party and multitrack types never get them.
            if (audioTypeInfoa.audioType == 0 ||
                    audioTypeInfoa.audioType == 17) {
                audioTypeInfoa.enableNormalPreload = KGPlayerCacheUtil.getInstance().isNormalPreloadEnabled();
                audioTypeInfoa.enableNormalSeamlessPlay = DraneRaQueueManager.instance.isDraneRaPrefEnabled();
                if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
                    PreDecodePlayUtil.setDraneRaMode2(audioTypeInfoa, false, media.isListenPartPlayFlag());
                }
            }
            audioTypeInfoa.isAudioBook = AudiobookPayUtils.isAudiobookWrapper(media);
            if (DebugLog.debugEnabled)
                PlayerLogger.logSimple("KGPlayerManager", "setDataSource 5693 song:" + media.getSongDisplayName() + ", streamPtr：" + streamUrlInfo.getFileSize());
            setDataSource(streamUrlInfo.getUrl(), startMs, endMs, audioTypeInfoa);
            // fadeEnabled works as a once-only latch: the setDataSourceByPath trace is sent at
            // most once per manager instance, and only when logging is enabled.
            if (DebugLog.isLogEnabled() && !fadeEnabled) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppContextHolder.getContext(), EasyTraceKeys2.PLAYER_DEBUG_TRACE).setSvar1("setDataSourceByPath").setIvar1(getCurrentMediaId() + "" + getCurrentQuality()).setIvar2(getCurrentMediaTitle()).setIvar4(streamUrlInfo.getUrl()).setIvar3(getPlayTag()));
                fadeEnabled = true;
            }
            reloadTimer.addLog("d2");
            if (DebugLog.debugEnabled)
                DebugLog.logInfoAndFile("KGPlayerManager", "setDataSource: path = " + streamUrlInfo.getUrl() + ", startMs = " + startMs);
            // mLocalPath is volatile and is set before prepareAsync, so other threads see the
            // current path once preparation starts.
            mLocalPath = streamUrlInfo.getPlayUrl();
            QuaroNex.getInstance().setFormatInfo(mLocalPath);
            PlayerLogger.logSimple("KGPlayerManager", "playNetMusicByCorePlayer-PathValid, path: " + streamUrlInfo.getPlayUrl());
            reloadTimer.setInfo(streamUrlInfo.getPlayUrl());
            // Auto-play, the file id and the second-buffer flag must be set before prepareAsync,
            // which starts the decoder preparation.
            setAutoPlay(isPlay);
            setFileId(media.getFileMixId() + "");
            setSecondBufferOptimize(media.getFile().isPassiveCdn());
            prepareAsync();  //调用底层解码器播放准备方法
            reloadTimer.addLog("p2");
        } else if (streamUrlInfo.hasFileSize()) {//远程streamPtr
            reloadTimer.addLog("d7");
            mLocalPath = streamUrlInfo.getPlayUrl();
            QuaroNex.getInstance().setFormatInfo(mLocalPath);
            PlayerLogger.logSimple("KGPlayerManager", "playNetMusicByCorePlayer-StreamValid, isLocalStream: " + streamUrlInfo.isCached() + ", path: " + streamUrlInfo.getPlayUrl() + ",mLocalPath:" + mLocalPath);
            // A cached stream that fails checkCacheUsable returns here with no error raised at
            // this point.
            if (streamUrlInfo.isCached() && !checkCacheUsable(media)) {
                return;
            }
            // The pointer is set on kgPlayer2 and registered with the buffer cache before update
            // and setDataSource read it.
            kgPlayer2.setStreamPtr(streamUrlInfo.getFileSize());
            PlayBufferCacheManager.getInstance().setCurrentStreamPtr(kgPlayer2.getStreamPtr());
            PlayerLogger.logSimple("KGPlayerManager", "playNetMusic streamResult: " + streamUrlInfo.getFileSize());
            this.kgPlayer2.update(media.getMixId(), media.getFileQuality(), songFile.getFileId(), songFile.getFileKey(), streamUrlInfo.isCached(), startMs, endMs);
            kgPlayer2.setQualitySeamlessWay(getQualitySeamlessWay());
            // Status (1, 4) marks a cached stream and (3, 4) a network stream. The cached case
            // also sets source flag 1 as the path branch does.
            if (streamUrlInfo.isCached()) {
                QuaroNex.getInstance().setSourceFlag(1L);
                reloadTimer.setStatus(1, 4);
            } else {
                reloadTimer.setStatus(3, 4);
            }
            AudioTypeInfo audioTypeInfo;
            if (canPlayLocal()) {
                audioTypeInfo = new AudioTypeInfo();
                if (PlaybackServiceUtil.isHifiWrapper(media) || PlaybackServiceUtil.isViperHifi(media)) {
                    audioTypeInfo.setPlayFormat(1);
                } else {
                    audioTypeInfo.setPlayFormat(0);
                }

                audioTypeInfo.audioType = 5;
                applyViperQuality(audioTypeInfo, media.getFileQuality(), songFile.getFilePath());
            } else if (isPartyMode()) {
                audioTypeInfo = new AudioTypeInfo(1, getLocalPlaySpeedCache());
                if (PlaybackServiceUtil.isHifiWrapper(media) || PlaybackServiceUtil.isViperHifi(media)) {
                    audioTypeInfo.setPlayFormat(1);
                } else {
                    audioTypeInfo.setPlayFormat(0);
                }
                audioTypeInfo.audioType = 14;
            } else if (MultiTrackUtils.needsSpeakerAr(media)
                    || AudioQuality.isSpecialQuality(media.getFileQuality())) {
                MusicMagicData magicInfo = MusicMagicChain.getInstance().getCurrentData();
                if (magicInfo != null && MusicMagicUtils.isMagicAcappella(media)) {
                    MultiTrackManager.getInstance().setMagicTrack(true, magicInfo.getInfo());
                }
                if (ViperEffectUtils.isViperEffectOn()) {
                    // Unlike the path branch, the Viper case here builds its type info through
                    // createAudioTypeInfo rather than the speed-cache constructor.
                    audioTypeInfo = createAudioTypeInfo(media);
                } else {
                    audioTypeInfo = new AudioTypeInfo();
                }
                if (preparedMedia != null && preparedMedia.getFile() != null) {
                    DraneRaQueueManager.instance.tryUpdateUsbAudioInfo(getPlayer(), audioTypeInfo, preparedMedia.getFile());
                }
                audioTypeInfo.audioType = 15;
            } else {
                audioTypeInfo = createAudioTypeInfo(media);
                if (SpatialAudioManager.getInstance().shouldUseSpatialAudio(media)) {
                    SpatialAudioManager.getInstance().adjustVolume(media);
                    SpatialAudioManager.getInstance().swapChannelOrder(true);
                    audioTypeInfo.setUseAudiofileChannels();
                } else if (SpatialAudioManager.getInstance().isVolumeAdjusted()) {
                    SpatialAudioManager.getInstance().setVolumeAdjusted(false);
                    PlaybackServiceUtil.setVipermcsEnabled(false);
                    SpatialAudioManager.getInstance().swapChannelOrder(false);
                }
                if (PlaybackServiceUtil.isHifiWrapper(media) || PlaybackServiceUtil.isViperHifi(media)) {
                    audioTypeInfo.setPlayFormat(1);
                } else {
                    audioTypeInfo.setPlayFormat(0);
                }
                enableSegmentCacheMode(audioTypeInfo);
                // Copies the HD cache sizes computed earlier. The buffer set is enabled only if
                // both the HD config and openNet allow it.
                if ((audioTypeInfo != null && hdCacheSet != null && media.getFileQuality() == AudioQuality.QUALITY_HIGHEST
                        .getType())) {
                    audioTypeInfo.enableHDcacheBufferSet = hdCacheSet.enableHDcacheBufferSet
                            && KGPlayerCacheUtil.openNet;
                    audioTypeInfo.firstCacheSize = hdCacheSet.firstCacheSize;
                    audioTypeInfo.secondCacheSize = hdCacheSet.secondCacheSize;
                    audioTypeInfo.totalCacheSize = hdCacheSet.totalCacheSize;
                    if (DebugLog.debugEnabled) {
                        PlayerLogger.logSimple("KGPlayerManager", "UrlRequestor playNetMusicByCorePlayer set KGfile enableHDcacheBufferSet = "
                                + audioTypeInfo.enableHDcacheBufferSet + "fileHash=" + (media.getFile() != null ? media.getFile().getNormalizedHash() :
                                ""));
                    }
                }
                // audioTypeInfo is always non-null here, so the else branch runs only when openNet
                // is off, and then logs just the head seconds if any.
                if (audioTypeInfo != null && KGPlayerCacheUtil.openNet) {
                    QuaroNex.getInstance().setExtraInfo("net[" + audioTypeInfo.enableHDcacheBufferSet + ";" + audioTypeInfo.firstCacheSize + ";" + audioTypeInfo.secondCacheSize + ";" + audioTypeInfo.totalCacheSize + ";hs:" + headSecondsConfig + "]");
                } else {
                    if (headSecondsConfig > 0) {
                        QuaroNex.getInstance().setExtraInfo("net[hs:" + headSecondsConfig + "]");
                    }
                }
                if (usedPbc) {
                    audioTypeInfo.enableOtherPreCacheMode = true;

                }
            }
            // Standby pre-decoding needs a play callback and preload data for the same mix id and
            // quality. It also starts only for types 0 and 17 below.
            boolean standbyFlag = (PreDecodePlayUtil.preloadData != null && media.getPlayCallback() != null);
            if (standbyFlag) {
                standbyFlag = (PreDecodePlayUtil.preloadData.getMixId() == media.getMixId()
                        && PreDecodePlayUtil.preloadData.getQuality() == media.getFileQuality());
            }

            if (audioTypeInfo.audioType == 0 ||
                    audioTypeInfo.audioType == 17) {
                audioTypeInfo.enableNormalPreload = KGPlayerCacheUtil.getInstance().isNormalPreloadEnabled();
                audioTypeInfo.enableNormalSeamlessPlay = DraneRaQueueManager.instance.isDraneRaPrefEnabled();
                // Stream swapping is enabled only in the stream branch.
                audioTypeInfo.swapStream = true;
                if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
                    PreDecodePlayUtil.setDraneRaMode2(audioTypeInfo, false, media.isListenPartPlayFlag());
                }

                if (standbyFlag) {
                    PlayerLogger.logSimple("KGPlayerManager", "startStandby2: " + media.getSongDisplayName() + ",netAudioTypeInfo:" + audioTypeInfo);
                    startStandby();
                    PreDecodePlayBiUtil.onStartStandby(media);
                }
            }
            audioTypeInfo.isAudioBook = AudiobookPayUtils.isAudiobookWrapper(media);
            if (DebugLog.debugEnabled) {
                PlayerLogger.logSimple("KGPlayerManager", "setDataSource 5801 song:" + media.getSongDisplayName() + ", streamPtr：" + this.kgPlayer2.getStreamPtr() + " audioTypeInfo:" + audioTypeInfo);
            }

            setDataSource(kgPlayer2, startMs, endMs, audioTypeInfo);
            reloadTimer.addLog("d8");
            if (DebugLog.debugEnabled)
                DebugLog.logInfoAndFile("KGPlayerManager", "setDataSource:Stream:" + streamUrlInfo.getFileSize());
            setAutoPlay(isPlay);
            setFileId(media.getFileMixId() + "");
            setSecondBufferOptimize(media.getFile().isPassiveCdn());
            prepareAsync();	//调用底层解码器播放准备方法
            reloadTimer.addLog("p3");
            // Buffer progress is tracked only for network streams. Cached streams have nothing
            // left to download.
            if (!streamUrlInfo.isCached()) {
                updateBufferProgress(songFile);
            }
        } else {//没有有效路径,也没有有效streamPtr
            // The divisor is 1024 * 1024, so for example 5,242,880 gives 5. Results of 1 or less
            // become 10. The value is compared with free space in MB.
            long fileDurationSecond = media.getFileDurationMs() / 1024 / 1024;
            if (fileDurationSecond <= 1) {
                fileDurationSecond = 10;
            }
            long freeSpace = SystemUtils.getAvailableSpaceMb();

            // Low storage is only traced here. The error handling below still runs whatever the
            // result.
            if (freeSpace < fileDurationSecond) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppContextHolder.getContext(), EasyTraceEvent.STORAGE_LOW_TRACE)
                        .setSvar1("makeStreamFail")
                        .setIvar1(fileDurationSecond + "," + freeSpace + "," + GlobalEnv.cacheRootPath)
                        .setIvar2(SystemUtils.getAvailableSpaceMb() + "/" + SystemUtils.getTotalSpaceMb()));
            }

            // For a favourite, the cloud-play flag is cleared and handleAuthFailure gets one try.
            // If it returns true, the net-play error below is skipped.
            if (preparedMedia != null && MyFavUtils.isInMyFav(preparedMedia.getMusic())) {
                preparedMedia.setPlayCaltaBex(false);
                // 云同步的歌曲，url返回无效后，重试一次云同步
                if (handleAuthFailure()) {
                    PlayerLogger.logSimple("KGPlayerManager", "非曲库的解析失败直接尝试走云盘一次 result.isValid path: " + streamUrlInfo.getUrl());
                    return;
                }
            }
            PlayerLogger.logSimple("KGPlayerManager", "playNetMusicByCorePlayer-MakeNetStreamPtrInvalid");
            ERM.getInstance().report(11649748);
            // Reached when the stream has neither a path nor a pointer and no cloud retry took
            // over.
            handleNetPlayError(-1000, 4097);
        }
    }

    /**
     * Resets the Viper effect only when the core player's effect controller is in use; otherwise
     * it does nothing.
     */
    public void resetEffectController() {
        if (isUsingCorePlayer()) {
            ((KGCoreEffectController) getEffectController()).resetViper4a();
        }
    }
}

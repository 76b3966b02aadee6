package com.zaltatro.framework.thirdplayer;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.download6.StreamUrlInfo;
import app.stats.EasyTraceReporter;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.R;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import quaronex.ThirdQuaroNexTracker;
import audio.TeFsTable;

/**
 * Third-party queue player that plays network songs through the core player or a media player and
 * keeps preloaded streams for seamless switching.
 */
public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel>
		implements PlayQueue.OnQueueChangeListener {
    private PlayStream currentStream;
    private ThirdPlayerHandler handler = new ThirdPlayerHandler(this);

    private boolean ignoreNext = false;
    private boolean isLongPressActive;
    private String replayHash;
    private long feeCheckedMixId;

    private PlayStream preparedStream = new PlayStream();
    private int cacheIndex = -1;
    private int playStateCode = -2;

    private StringBuffer logBuffer = null;
    private long realEndMs;
    private long limitDurationMs;
    private int bizInfoType = 1;
    private int currentIndex;
    private long mTempStartMs;
    private long mTempEndMs;
    private long realStartMs;
    private long lastPosition;
    private long lastPlayStartMillis = 0L;
    private String currentPath;

    /**
     * Sets the real play range. A positive pending mTempStartMs or mTempEndMs overrides the
     * matching argument. Both pending values are then zeroed, so an override applies to one call
     * only.
     */
    private void adjustRealPlayRange(@IntRange(from = Long.MIN_VALUE) long j, @IntRange(from = Long.MIN_VALUE) long j2) {
        // When the switch is set and the proxy reports support, the proxied call replaces the
        // whole method; the same pattern opens every method below.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(j, j2, this, 314146793004070L).isSupported) {
            return;
        }
        if (this.mTempStartMs > 0) {
            this.realStartMs = this.mTempStartMs;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "mRealEndMs = mTempStartMs " + this.mTempStartMs);
            }
        } else {
            this.realStartMs = j;
        }
        if (this.mTempEndMs > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", " mRealEndMs = mTempEndMs " + this.mTempEndMs);
            }
            this.realEndMs = this.mTempEndMs;
        } else {
            this.realEndMs = j2;
        }
        // An end at or before the start is turned into 0. For example, a start of 5000 with an end
        // of 3000 leaves realEndMs = 0 and realStartMs = 5000.
        if (this.realEndMs <= this.realStartMs) {
            this.realEndMs = 0;
        }
        // The overrides are reset after use, so the next call falls back to the arguments.
        this.mTempEndMs = 0;
        this.mTempStartMs = 0;
    }

    /**
     * Seamless streams keyed by getHashValue2(), so a later stream for the same hash replaces the
     * earlier one. Entries are added in playNetMusicByCorePlayer, removed on info 5 and cleared on
     * replay after an error.
     */
    private Map<String, PlayStream> playStreamMap = new ConcurrentHashMap<>();

    /**
     * Returns null for a null wrapper, a null response or a failed response. Only a failed
     * response also raises a play error, for example error code 3 becomes 10003.
     */
    private String requestPlayUrl(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(wrapper, this, 314194037645345L);
            if (_swordResult.isSupported) {
                return (String) _swordResult.result;
            }
        }
        if (wrapper == null) {
            return null;
        }
        UrlRequestor requestor = new UrlRequestor(wrapper, false, false);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "getPlayUrl UrlRequestor:" + requestor);
        }
        CommNetSongUrlInfo urlInfo = requestor.request();
        if (urlInfo == null) {
            return null;
        }
        if (urlInfo.isFailed()) {
            // request errors are reported with an offset of 10000
            onPlayError(urlInfo.getErrorCode() + 10000, urlInfo.getErrorMsg());
            return null;
        }
        return urlInfo.getUrl();
    }

    /**
     * Builds a stream for a network song and prepares the core player. Errors are raised through
     * reportError, onPlayError or onNetPlayError, and the method returns without preparing. A
     * wrapper without a file is ignored silently.
     */
    private void playNetMusicByCorePlayer(KGTalleRel wrapper, boolean z, long j, long j2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, Boolean.valueOf(z), Long.valueOf(j), Long.valueOf(j2), this, 314176857775653L).isSupported) {
            return;
        }
        KGFile file = wrapper.getFile();
        if (file == null) {
            return;
        }
        FileHolder createHolder = FileHolderFactory.createHolder("ThirdPlayer");
        createHolder.setInitiator(wrapper.getInitiator());
        // In seamless mode the file runs passively and is tagged "SeamlessPlayQueue-<index>". The
        // same label is rebuilt from the stream's index when the stream is released on info 5 in
        // handleSeamlessPlayInfo, so both sides must use the same format.
        if (isPlaySeamless()) {
            file.setPassiveMode(true);
            file.setPassiveCdn(false);
            file.setQueueType("SeamlessPlayQueue-" + getCurrentIndex());
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "使用主动模式播放");
            }
            file.setPassiveMode(false);
            file.setPassiveCdn(false);
        }

        StreamUrlInfo streamUrlInfo = LocalStreamFactory.makeFileStream(file, createHolder);
        if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
            try {
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer Thread.sleep(1000)....");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
            streamUrlInfo = LocalStreamFactory.makeFileStream(file, createHolder);
        }
        if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
            if (streamUrlInfo == null) {
                PlayErrorInfo playErrorInfo = new PlayErrorInfo();
                playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_net_music_get_failed_and_retry));
                playErrorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1003.getCode());
                reportError(playErrorInfo, -100, -100);
            } else {
                // When a stream exists but is unusable, a song that counts as cloud music gets one
                // cloud-disk attempt. The flag is cleared first so tryPlayCloudMusic(false) is not
                // repeated for it. If that attempt starts, no error is raised here.
                if (this.preparedMedia != null) {
                    if (MyFavUtils.isCloudMusic(((KGTalleRel) this.preparedMedia).getMusic())) {
                        this.preparedMedia.setPlayCaltaBex(false);
                        if (tryPlayCloudMusic(false)) {
                            PlayerLogger.logDebug("KGThirdPlayerManager", "非曲库的解析失败直接尝试走云盘一次 result.isValid path: " + streamUrlInfo.getUrl());
                            return;
                        }
                    }
                }
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer result.isValid path: " + streamUrlInfo.getUrl());
                onPlayError(8, getResourceString(R.string.info_play_failure_net_music_download_timeout));
            }
            return;
        }

        // Cached streams skip the checkCanPlay gate.
        if (streamUrlInfo.isCached() || checkCanPlay(z, false, false)) {

            AudioTypeInfo audioTypeInfo;
            // Magic-acappella quality uses audio type 15 with no segment cache or seamless flags.
            if (file.getQualityType() == AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType()) {
                audioTypeInfo = new AudioTypeInfo();
                audioTypeInfo.audioType = 15;
            } else {
                audioTypeInfo = new AudioTypeInfo(1, getLocalPlaySpeedCache());
                audioTypeInfo.enableSegmentCacheMode = true;
                if (isPlaySeamless()) {
                    audioTypeInfo.enableSeamlessPlay = true;
                }
            }
            if (streamUrlInfo.hasUrl()) {
                // Even on the URL path the local file must exist, or playback fails with code 9
                // before any state change.
                String filePath = file.getFilePath();
                if (TextUtils.isEmpty(filePath) || !FileUtil.exists(filePath)) {
                    onPlayError(9, getResourceString(R.string.info_play_failure_noexist));
                    return;
                }
                ThirdQuaroNexTracker.getInstance().onStateChange(1);
                setState2(1);
                setDataSource(streamUrlInfo.getUrl(), j, j2, audioTypeInfo);
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer-PathValid, path: " + streamUrlInfo.getUrl());
                setAutoPlay(z);
                prepareAsync();

                if (isPlaySeamless()) {
                    PlayStream playStream = new PlayStream();
                    this.preparedStream = playStream;
                    playStream.setStreamPtr(streamUrlInfo.getStreamPtr());
                    this.preparedStream.setFileKey(file.getFileKey());
                    this.preparedStream.setFileId(file.getFileId());
                    this.preparedStream.setStartMs(j);
                    this.preparedStream.setEndMs(j2);
                    this.preparedStream.setIndex(getCurrentIndex());
                    playStreamMap.put(wrapper.getHashValue2(), this.preparedStream);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("KGThirdPlayerManager", "makeSeamlessStream1 mPlayStreamMap.put index:%d, songName:%s, playStreamStr:%s ", Integer.valueOf(getCurrentIndex()), wrapper.getSongDisplayName(), this.preparedStream.getStreamPtr());
                    }
                }
            } else if (streamUrlInfo.hasStream()) {
                int state;
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer-StreamValid, isLocalStream: " + streamUrlInfo.isCached());
                PlayStream playStream2 = new PlayStream();
                this.preparedStream = playStream2;
                playStream2.setStreamPtr(streamUrlInfo.getStreamPtr());
                this.preparedStream.setFileKey(file.getFileKey());
                this.preparedStream.setFileId(file.getFileId());
                this.preparedStream.setLocalStream(streamUrlInfo.isCached());

                if (isPlaySeamless()) {
                    this.preparedStream.setStartMs(j);
                    this.preparedStream.setEndMs(j2);
                    this.preparedStream.setIndex(getCurrentIndex());
                    playStreamMap.put(wrapper.getHashValue2(), this.preparedStream);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("KGThirdPlayerManager", "makeSeamlessStream2 mPlayStreamMap.put index:%d, songName:%s, playStreamStr:%s ", Integer.valueOf(getCurrentIndex()), wrapper.getSongDisplayName(), this.preparedStream.getStreamPtr());
                    }
                }
                if (this.preparedMedia != null && ((KGTalleRel) this.preparedMedia).getSegmentInfo() != null) {
                    audioTypeInfo.hasCachedSegment = this.preparedMedia.getSegmentInfo().isCached();
                }
                // Uncached streams start in state 3 and cached ones in state 1. Only uncached
                // streams start cache-progress updates.
                if (!streamUrlInfo.isCached()) {
                    state = 3;
                } else {
                    state = 1;
                }
                setState2(state);
                setDataSource(this.preparedStream, j, j2, audioTypeInfo);
                setAutoPlay(z);
                prepareAsync();

                ThirdQuaroNexTracker.getInstance().onStateChange(state);

                if (!streamUrlInfo.isCached()) {
                    updateCacheProgress(file);
                }
            } else {
                // required free space in MB, at least 10
                long requiredMb = wrapper.getFileSize() / 1024 / 1024;
                // Sizes of 1 MB or less are raised to 10 MB. For example, 5,242,880 bytes needs 5
                // MB, while 800 KB rounds to 0 and so needs 10 MB.
                if (requiredMb <= 1) {
                    requiredMb = 10;
                }
                if (SystemUtils.getAvailableStorageMb() < requiredMb) {
                    onPlayError(7, getResourceString(R.string.no_enough_space));
                    return;
                }
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer-MakeNetStreamPtrInvalid");
                // Enough space but neither a URL nor a stream is reported as a net-play error.
                onNetPlayError(-1000, 4097);
            }
        }
    }

    private long updateLimitDuration(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(i, this, 314443145752099L);
            if (_swordResult.isSupported) {
                return (Long) _swordResult.result;
            }
        }
        // Codes 4, 5 and 6 map to 30, 60 and 90 seconds. Every other code clears the limit to 0.
        // The field is stored and also returned.
        if (i == 4) {
            this.limitDurationMs = 30000L;
        } else if (i == 5) {
            this.limitDurationMs = 60000L;
        } else if (i == 6) {
            this.limitDurationMs = 90000L;
        } else {
            this.limitDurationMs = 0L;
        }
        return this.limitDurationMs;
    }

    private void playNetMusicByMediaPlayer(KGTalleRel wrapper, boolean z, long j, long j2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, Boolean.valueOf(z), Long.valueOf(j), Long.valueOf(j2), this, 314181152742950L).isSupported) {
            return;
        }
        PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByMediaPlayer...");
        String requestPlayUrl = requestPlayUrl(wrapper);
        if (!TextUtils.isEmpty(requestPlayUrl)) {
            // requestPlayUrl blocks, so the wrapper is checked again afterwards. If the prepared
            // media changed meanwhile, the URL is dropped with no error.
            if (wrapper == this.preparedMedia) {
                setDataSource(requestPlayUrl, j, j2);
                setAutoPlay(z);
                prepareAsync();
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "当前歌曲已经发生变化");
            }
        } else {
            onPlayError(5, "请求到的url为空");
            onNetPlayError(-1000, 4096);
        }
    }

    private void prepareSeamlessPlay(@IntRange(from = 0) int i, @IntRange(from = 0) int i2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 314473210523682L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGThirdPlayerManager", "prepareSeamlessPlay startPos:%d, endPos:%d", Integer.valueOf(i), Integer.valueOf(i2));
        }
        // Runs only when 0 <= startPos <= endPos < queue size and the queue list is not empty. The
        // loop stops before endPos, so that index gets no stream. Trimming still runs when the
        // range is rejected.
        if (i <= i2 && i >= 0 && i2 < getQueueSize() && !CollectionUtils.isEmpty(getQueueList())) {
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("KGThirdPlayerManagermakeSeamlessPlayStream");
            }
            while (i < i2) {
                // The current index is skipped so the stream that is playing is not rebuilt.
                if (i == getCurrentIndex()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGThirdPlayerManager", "prepareSeamlessPlay isCurrentIndex continue-" + getCurrentIndex());
                    }
                } else {
                    KGTalleRel item = this.preparedPlayQueue.getItem(i);
                    if (item != null) {
                        makeSeamlessPlayStream(i, item);
                    }
                }
                i++;
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("KGThirdPlayerManagermakeSeamlessPlayStream");
            }
        }
        trimSeamlessPreloadStreams();
    }

    private String getErrorMessage(@IntRange(from = 0) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 314125318167585L);
            if (_swordResult.isSupported) {
                return (String) _swordResult.result;
            }
        }
        // Codes 18, 21 and 120 give the listen-buy message. Codes 121 and 123 give the
        // download-forbidden message. 19 has its own text, and every other code gives the
        // download-timeout message.
        if (i != 18) {
            if (i == 19) {
                return "无音源歌曲不支持试听";
            }
            if (i != 21) {
                if (i == 123) {
                    return getResourceString(R.string.info_play_failure_net_music_download_forbidden);
                }
                if (i == 120) {
                    return getResourceString(R.string.fees_dialog_message_listen_buy);
                }
                if (i != 121) {
                    return getResourceString(R.string.info_play_failure_net_music_download_timeout);
                }
                return getResourceString(R.string.info_play_failure_net_music_download_forbidden);
            }
        }
        return getResourceString(R.string.fees_dialog_message_listen_buy);
    }

    /**
     * Parses "key=value" pairs separated by commas. The first pair's value goes to [0] and the
     * third pair's value to [1]; the second pair is ignored. A payload with no comma is read as
     * one pair into [0]. For example, "a=12, b=x, c=120" gives {12, 120}, and "a=7" gives {7, 0}.
     * On a parse error, whatever was filled before the error is returned. Null input gives {0, 0}.
     */
    private long[] parseSeamlessErrorInfo(byte[] bArr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(bArr, this, 314498980327968L);
            if (_swordResult.isSupported) {
                return (long[]) _swordResult.result;
            }
        }
        long[] jArr = {0, 0};
        if (bArr == null) {
            return jArr;
        }
        try {
            String[] split = new String(bArr).split(",");
            if (split.length > 1) {
                String[] split2 = split[0].split("=");
                if (split2.length == 2) {
                    String trim = split2[0].trim();
                    String trim2 = split2[1].trim();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGThirdPlayerManager", "#parseSeamlessErrorInfo1  key: " + trim + ", value: " + trim2);
                    }
                    jArr[0] = Long.parseLong(trim2);
                }
                if (split.length > 2) {
                    String[] split3 = split[2].split("=");
                    if (split3.length == 2) {
                        jArr[1] = Long.parseLong(split3[1].trim());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGThirdPlayerManager", "#parseSeamlessErrorInfo2  result[1]: " + jArr[1]);
                        }
                    }
                }
            } else {
                String[] split4 = new String(bArr).split("=");
                if (split4.length == 2) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGThirdPlayerManager", "#parseSeamlessErrorInfo  parts2[1]: " + split4[1]);
                    }
                    jArr[0] = Long.parseLong(split4[1]);
                }
            }
            return jArr;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return jArr;
    }

    private void replaySeamlessOnError() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314481800458276L).isSupported) {
            return;
        }
        // Does nothing while ignoreNext is set or when nothing is current. Every preloaded stream
        // is dropped before replay. replayHash lets the next prepared event (info 2) report that
        // the replay worked; that event then clears it.
        if (!this.ignoreNext && getCurrentMedia() != null) {
            stop();
            pause();
            this.playStreamMap.clear();
            PlayerLogger.logDebug("KGThirdPlayerManager", "rePlaySeamLessWhenError: " + getCurrentMediaKey() + "hash: " + getCurrentHash());
            this.replayHash = getCurrentHash();
            playByIndex(getCurrentIndex());
        }
    }

    private void handleSeamlessPlayInfo(@IntRange(from = 0) int i, byte[] bArr) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), bArr, this, 314086663461408L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled && bArr != null) {
            DebugLog.logDebugFormat("KGThirdPlayerManager", "makeSeamlessStream handleSeamlessPlayInfo extra:%s, data:%s", Integer.valueOf(i), new String(bArr));
        }
        // 1 starts playback or records a restart for the APM tracker. 2 marks the data source
        // prepared. 3 is a stream error. 4 is completion. 5 releases a preloaded stream. Any other
        // code is ignored.
        if (i == 1) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "handleSeamlessPlayInfo switch  start  isPlaying:" + isPlaying());
            }

            if (!isPlaying()) {
                start();
            } else {
                ThirdQuaroNexTracker.getInstance().onStart();
                ThirdQuaroNexTracker.getInstance().pendingBufferStartTime = SystemClock.elapsedRealtime();
            }
            dispatchInfo("com.zaltatro.android.music.metachanged");
        } else if (i == 2) {
            if (!TextUtils.isEmpty(this.replayHash)) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.THIRD_PLAYER_EVENT).setSvar1("Third27OK").setIvar1("" + getNetPlayState()).setIvar2(this.replayHash).setIvar3(getCurrentMediaKey()).setIvar4(getCurrentHash()));
            }
            this.replayHash = null;
            this.mIsDataSourcePrepared = true;
            ThirdQuaroNexTracker.getInstance().onPrepare();
            // Silent mode is turned on once when the seamless source is prepared and left on.
            if (!isSilentMode()) {
                setSilentMode(true);
            }
            ThirdQuaroNexTracker.getInstance().onPlay();
            addSongStatus(1);
            notifyCallbacks(1);
        } else if (i == 4) {
            onCompletion();
        } else {
            String str = null;
            if (i == 3) {
                if (bArr != null) {
                    str = new String(bArr);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("KGThirdPlayerManager", "makeSeamlessStream handleSeamlessPlayInfo error extra:" + i + ", data: " + str);
                }
                long[] parseSeamlessErrorInfo = parseSeamlessErrorInfo(bArr);
                boolean z = false;
                // A pointer of 0 means the payload could not be parsed or named no stream, so the
                // error is dropped with no trace report.
                if (parseSeamlessErrorInfo[0] == 0) {
                    return;
                }
                PlayStream playStream = this.currentStream;
                // If the error is for the playing stream, it is reported and playback fails with
                // code 10. If it is for a preloaded stream, only that stream's message is set from
                // the code in the third pair, and the trace is sent with an empty media key.
                if (playStream == null || parseSeamlessErrorInfo[0] != playStream.getStreamPtr()) {
                    for (PlayStream playStream2 : this.playStreamMap.values()) {
                        if (playStream2 != null && parseSeamlessErrorInfo[0] == playStream2.getStreamPtr()) {
                            if (bArr != null) {
                                PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "handleSeamlessPlayInfo not current data: " + new String(bArr) + ", fileId: " + playStream2.getFileId());
                            }
                            playStream2.setInvalidStreamMsg(getErrorMessage((int) parseSeamlessErrorInfo[1]));
                            break;
                        }
                    }
                } else {
                    if (bArr != null) {
                        PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "handleSeamlessPlayInfo current data: " + new String(bArr) + ", fileId: " + this.preparedStream.getFileId());
                    }
                    reportTraceError(this.preparedMedia, 21, i);
                    PlayErrorInfo playErrorInfo = new PlayErrorInfo();
                    playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_mediaplayer_error));
                    playErrorInfo.setErrorCode(29);
                    reportError(playErrorInfo, 29, i);
                    this.currentStream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_net_music_download_timeout));
                    onPlayError(10, this.currentStream.getInvalidStreamMsg());
                    z = true;
                }
                EasyTraceReporter.reportDeferred(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.THIRD_PLAYER_EVENT).setSvar1("ThirdError").setIvar2(z ? getCurrentMediaKey() : "").setIvar3("" + parseSeamlessErrorInfo[1]).setIvar4(str));
            } else if (i == 5) {
                if (bArr != null) {
                    DebugLog.logErrorPair("KGThirdPlayerManager", "handleSeamlessPlayInfo removeSeamlessPreloadStream: " + new String(bArr));
                }
                long[] parseSeamlessErrorInfo2 = parseSeamlessErrorInfo(bArr);
                Iterator<PlayStream> it = this.playStreamMap.values().iterator();
                // Only the first stream with a matching pointer is released. The file is handed to
                // FileManagerFacade under its queue label, then removed through the iterator,
                // which ConcurrentHashMap allows while iterating.
                while (it.hasNext()) {
                    PlayStream playStream3 = it.next();
                    if (playStream3 != null && parseSeamlessErrorInfo2[0] == playStream3.getStreamPtr()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "handleSeamlessPlayInfo removeSeamlessPreloadStream index: " + playStream3.getIndex() + ", getStreamPtr: " + playStream3.getStreamPtr());
                        }
                        FileManagerFacade.copyFile(playStream3.getFileKey(), "SeamlessPlayQueue-" + playStream3.getIndex());
                        it.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Static accessors expose private state to other code in this package without instance
     * methods.
     */
    static long getRealEndMs(KGThirdPlayerManager manager) {
        return manager.realEndMs;
    }

    static long getRealStartMs(KGThirdPlayerManager manager) {
        return manager.realStartMs;
    }

    static int getPlayStateCode(KGThirdPlayerManager manager) {
        return manager.playStateCode;
    }

    static long getLastPlayStartMillis(KGThirdPlayerManager manager) {
        return manager.lastPlayStartMillis;
    }

    static long getLimitDurationMs(KGThirdPlayerManager manager) {
        return manager.limitDurationMs;
    }

    static void setBizInfoType(KGThirdPlayerManager manager, int type) {
        manager.bizInfoType = type;
    }

    static void setLongPressActive(KGThirdPlayerManager manager, boolean active) {
        manager.isLongPressActive = active;
    }

    static void setLogBuffer(KGThirdPlayerManager manager, StringBuffer buffer) {
        manager.logBuffer = buffer;
    }

    static boolean canListenPart(KGThirdPlayerManager manager, KGTalleRel wrapper) {
        return manager.checkCanListenPart(wrapper);
    }
}

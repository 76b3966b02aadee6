/*
 * Wraps an audio track so that a stereo track created with player type 1 or 2 is handed to a mix
 * proxy obtained from MixLayerStateManager, while any other track gets its own ReportAudioTrack.
 * The constructor creates that ReportAudioTrack only when no proxy was obtained, so exactly one of
 * the two backends is set. Each public operation first offers the call to SwordProxy when
 * SwordSwitches.switches5 is non-null and returns the proxied result if it is supported. Otherwise
 * it forwards to iMixAudioProxy when set, or else to originAudioTrack. The class also keeps local
 * bookkeeping: the last requested play state, total seconds written, a completion flag, the song
 * being played and a main-track flag derived from the player type.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer;

import android.media.AudioTrack;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixAudioUtils;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportAudioTrack;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;

public class MixAudioTrack {
    private static final String TAG = "MixAudioTrack";
    /**
     * Derived from channelConfig in the constructor; only a value of 2 lets the track use the mix
     * proxy.
     */
    int channelCount = 0;
    /**
     * True when the player type is 1; it is recomputed only by refreshIsMainTrack, so it can lag
     * behind mSeamlessPlayerType after onPlayerTypeChange.
     */
    public Boolean isMainTrackPlayer;
    //对象hash值
    public long identityHashCode;
    //当前的PlayerType，可通过onPlayerTypeChange切换
    public int mSeamlessPlayerType;
    //创建时是否为主track
    public Boolean isMainTrackOrigin;
    /**
     * Stays -1 until the first play, pause or stop; after that it holds the AudioTrack PLAYSTATE
     * constant that was requested.
     */
    private int localPlayState = -1;
    /**
     * Chooses where every forwarded call goes; it is assigned only in the constructor.
     */
    IMixAudioProxy iMixAudioProxy;
    /**
     * Created only when iMixAudioProxy is null, so in proxy mode this field stays null and must
     * not be used directly.
     */
    ReportAudioTrack originAudioTrack;
    //播放此track的歌曲
    KGTalleRel trackSong;
    /**
     * Holds the constructor parameters; the proxy's getAudioFormat and getSampleRate read their
     * answers from here.
     */
    private MixAudioTrack.TrackInfo trackInfo = new TrackInfo();
    //此track总共写入的时间
    double totalWriteTime;
    //是否已播放完成
    boolean isComplete;

    /**
     * Value holder for the creation parameters; equals and hashCode use all six fields, so two
     * tracks built with identical parameters have equal TrackInfo.
     */
    public static class TrackInfo {
        public int streamType;
        public int sampleRateInHz;
        public int channelConfig;
        public int audioFormat;
        public int bufferSizeInBytes;
        public int mode;


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TrackInfo trackInfo = (TrackInfo) o;
            return streamType == trackInfo.streamType &&
                    sampleRateInHz == trackInfo.sampleRateInHz &&
                    channelConfig == trackInfo.channelConfig &&
                    audioFormat == trackInfo.audioFormat &&
                    bufferSizeInBytes == trackInfo.bufferSizeInBytes &&
                    mode == trackInfo.mode;
        }

        @Override
        public int hashCode() {
            // Folds the fields with multiplier 31 in the same order as equals, so equal objects
            // always hash alike.
            int result = streamType;
            result = 31 * result + sampleRateInHz;
            result = 31 * result + channelConfig;
            result = 31 * result + audioFormat;
            result = 31 * result + bufferSizeInBytes;
            result = 31 * result + mode;
            return result;
        }

        @Override
        public String toString() {
            return "TrackInfo{" +
                    "streamType=" + streamType +
                    ", sampleRateInHz=" + sampleRateInHz +
                    ", channelConfig=" + channelConfig +
                    ", audioFormat=" + audioFormat +
                    ", bufferSizeInBytes=" + bufferSizeInBytes +
                    ", mode=" + mode +
                    '}';
        }
    }


    /**
     * Returns the count reported by the proxy or by ReportAudioTrack; totalWriteTime is not
     * changed here, only through countWriteTime.
     */
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Sword 代理启用时可接管此调用
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(audioData, offsetInBytes, sizeInBytes, this, 447136160803370L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.write(this, audioData, offsetInBytes, sizeInBytes);
        } else {
            return originAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
        }
    }

    /**
     * The direct path drops callInfo and passes writeMode to the three-argument ReportAudioTrack
     * write.
     */
    public int write(@NonNull ByteBuffer audioData, int sizeInBytes, int writeMode, String callInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(audioData, sizeInBytes, writeMode, callInfo, this, 447140455770667L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.write(this, audioData, sizeInBytes, writeMode, callInfo);
        } else {
            return originAudioTrack.write(audioData, sizeInBytes, writeMode);
        }
    }


    /**
     * Fills trackInfo and channelCount before calling onMixTrackCreate(this), so the manager sees
     * a populated object. identityHashCode is assigned only afterwards, so it is still 0 during
     * that call.
     */
    public MixAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode, int seamlessPlayerType) throws IllegalArgumentException {
        trackInfo.streamType = streamType;
        trackInfo.sampleRateInHz = sampleRateInHz;
        trackInfo.channelConfig = channelConfig;
        trackInfo.audioFormat = audioFormat;
        trackInfo.bufferSizeInBytes = bufferSizeInBytes;
        trackInfo.mode = mode;
        channelCount = MixAudioUtils.getChannelCountFromConfigManuallyApi23(channelConfig);
        mSeamlessPlayerType = seamlessPlayerType;
        // Both flags come from the same comparison; isMainTrackOrigin is not reassigned afterwards
        // in this class, so it keeps the role the track was created with.
        isMainTrackOrigin = isMainTrackPlayer = (seamlessPlayerType == 1);
        // Reads the static PreDecodePlayUtil field once at construction: pendingMedia for the main
        // track, preDecodedMedia otherwise. Later changes to those fields do not reach this track.
        trackSong = isMainTrackPlayer ? PreDecodePlayUtil.pendingMedia : PreDecodePlayUtil.preDecodedMedia;
        boolean hasIMixAudioProxy = false;
        boolean channelCountCheck = (channelCount == 2);
        boolean seamlessTypeCheck = (mSeamlessPlayerType == 1 || mSeamlessPlayerType == 2);
        // Both conditions are required; for example, a mono config gives channelCount 1, so the
        // error is logged and the track falls back to its own ReportAudioTrack.
        if (channelCountCheck && seamlessTypeCheck) {
            iMixAudioProxy = MixLayerStateManager.getInstance().onMixTrackCreate(this);
            // Set to true even if the manager returns null; in that case the check below still
            // creates a ReportAudioTrack.
            hasIMixAudioProxy = true;
        } else {
            MixLayerLogger.e(TAG, "iMixAudioProxy not create  ," + "paramsCheck:" + (channelCountCheck) + " ,seamlessTypeCheck:" + (seamlessTypeCheck) + " -> " + getTrackSongName() + " trackInfo:" + trackInfo);
        }
        sendCreateTrackBi(channelCountCheck, seamlessTypeCheck, hasIMixAudioProxy);
        // Fallback backend, reached when the checks failed or the manager returned no proxy.
        if (iMixAudioProxy == null) {
            originAudioTrack = new ReportAudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
        }
        identityHashCode = System.identityHashCode(this);
        DebugLog.logDebugPair(TAG, "MixAudioTrack create ," + "trackSong:" + (trackSong != null ? trackSong.getSongDisplayName() : "null") + ",channelCount:" + channelCount +
                ",isOriginMainTrack:" + isMainTrackPlayer + ",mSeamlessPlayerType:" + mSeamlessPlayerType + "\r\n ,trackInfo:" + trackInfo);
    }

    /**
     * Formats to two decimals with HALF_UP rounding, so 0.125 becomes "0.13"; it is used only to
     * build log text.
     */
    private String fmtDouble(double val) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(val, this, 447144750737964L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        DecimalFormat fnum = new DecimalFormat("0.00");
        fnum.setRoundingMode(RoundingMode.HALF_UP);
        return fnum.format(val);
    }

    /**
     * Its only effect is handing the three creation flags to SwordProxy when switches5 is
     * non-null; otherwise it does nothing.
     */
    private void sendCreateTrackBi(boolean channelCountCheck, boolean seamlessTypeCheck, boolean hasIMixAudioProxy) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy3Arg(channelCountCheck, seamlessTypeCheck, hasIMixAudioProxy, this, 447101801064490L);
        }
    }


    //统计写入字节数对应的时长
    public void countWriteTime(long byteCount) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(byteCount, this, 447114685966381L).isSupported) {
            return;
        }
        // Converts the byte count to seconds with MixAudioUtils, using the creation sample rate,
        // channel config and format, then adds the result to the running total.
        double writeTime = MixAudioUtils.calculateDurationInSeconds(byteCount, trackInfo.sampleRateInHz, trackInfo.channelConfig, trackInfo.audioFormat);
        totalWriteTime += writeTime;
        DebugLog.logDebugPair(TAG, "MixAudioTrack countWriteTime() ,byteCount:" + byteCount + " ,writeTime:" + fmtDouble(writeTime) + " ,totalWriteTime:" + fmtDouble(totalWriteTime));
    }

    public void flush() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 447149045705261L).isSupported) {
            return;
        }
        // Only the direct path logs here; in proxy mode the proxy alone handles the flush.
        if (iMixAudioProxy != null) {
            iMixAudioProxy.flush(this);
        } else {
            originAudioTrack.flush();
            DebugLog.logDebugPair(TAG, "MixAudioTrack flush() ,trackInfo:" + trackInfo);
        }
    }

    public int getAudioFormat() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447200585313833L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // In proxy mode the answer comes from the proxy, whose base implementation returns
        // trackInfo.audioFormat.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getAudioFormat(this);
        }
        int res = originAudioTrack.getAudioFormat();
        DebugLog.logDebugPair(TAG, "MixAudioTrack getAudioFormat(), res:" + res + ",trackInfo:" + trackInfo);
        return res;
    }


    public int getAudioSessionId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447123275900975L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Delegates to whichever backend was chosen at construction.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getAudioSessionId(this);
        } else {
            return originAudioTrack.getAudioSessionId();
        }
    }

    public int getChannelCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447204880281130L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // In proxy mode the value comes from the proxy, not from the channelCount field computed
        // in the constructor.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getChannelCount(this);
        }
        int res = originAudioTrack.getChannelCount();
        DebugLog.logDebugPair(TAG, "MixAudioTrack getChannelCount(), res:" + res + ",trackInfo:" + trackInfo);
        return res;
    }


    /**
     * Returns the locally recorded request rather than querying any backend, so it can differ from
     * getPlayState.
     */
    public int getLocalPlayState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447191995378735L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return localPlayState;
    }

    public String getLogTrackInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447209175248427L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds a one-line summary from the song name, hashCode, sample rate, main flag and
        // completion flag, for use in log messages.
        String str = getTrackSongName() + " " + "hash:" + this.hashCode() + " " + "sampleR:" + (this.trackInfo != null ? trackInfo.sampleRateInHz : "-1") + "| isMain:" + this.isMainTrackPlayer + " " + "complete:" + isComplete;
        return str;
    }

    public ReportAudioTrack getOriginAudioTrack() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447118980933678L);
            if (result.isSupported) {
                return (ReportAudioTrack) result.result;
            }
        }
        // The local field is null in proxy mode, so the proxy decides which ReportAudioTrack, if
        // any, to return.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getOriginAudioTrack(this);
        } else {
            return originAudioTrack;
        }
    }


    public int getPlayState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447174815509547L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Asks the backend for its actual play state, unlike getLocalPlayState.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getPlayState(this);
        }
        int res = originAudioTrack.getPlayState();
        DebugLog.logDebugPair(TAG, "MixAudioTrack getPlayState(), res:" + res + ",trackInfo:" + trackInfo);
        return res;
    }

    public int getPlaybackHeadPosition() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447170520542250L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Delegates to whichever backend was chosen at construction.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getPlaybackHeadPosition(this);
        } else {
            return originAudioTrack.getPlaybackHeadPosition();
        }
    }

    public int getSampleRate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447179110476844L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // In proxy mode the base proxy implementation returns trackInfo.sampleRateInHz.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getSampleRate(this);
        }
        int res = originAudioTrack.getSampleRate();
        DebugLog.logDebugPair(TAG, "MixAudioTrack getSampleRate(), res:" + res + ",trackInfo:" + trackInfo);
        return res;
    }

    public int getState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447166225574953L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Unlike the other getters, this one logs the result on both the proxy and the direct
        // path.
        int res;
        if (iMixAudioProxy != null) {
            res = iMixAudioProxy.getState(this);
        } else {
            res = originAudioTrack.getState();
        }
        DebugLog.logDebugPair(TAG, "MixAudioTrack getState(), res:" + res + ",trackInfo:" + trackInfo);
        return res;
    }

    public MixAudioTrack.TrackInfo getTrackInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447097506097193L);
            if (result.isSupported) {
                return (TrackInfo) result.result;
            }
        }
        // Returns the live object, so changes a caller makes to it affect this track and what the
        // proxy reads.
        return trackInfo;
    }

    public KGTalleRel getTrackSong() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447110390999084L);
            if (result.isSupported) {
                return (KGTalleRel) result.result;
            }
        }
        return trackSong;
    }

    public String getTrackSongName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447106096031787L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the literal text "null" when no song was captured at construction.
        return trackSong != null ? trackSong.getSongDisplayName() : "null";
    }

    public int getUnderrunCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447183405444141L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Delegates to whichever backend was chosen at construction.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.getUnderrunCount(this);
        }
        int res = originAudioTrack.getUnderrunCount();
        DebugLog.logDebugPair(TAG, "MixAudioTrack getUnderrunCount(), res:" + res + ",trackInfo:" + trackInfo);
        return res;
    }


    public boolean isComplete() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 447084621194798L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reflects only the last value passed to onComplete; it starts false.
        return isComplete;
    }

    public void onComplete(boolean isComplete) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isComplete, this, 447080326227501L).isSupported) {
            return;
        }
        DebugLog.logErrorPair(TAG, "onComplete " + isComplete + " -> " + getTrackSongName());
        // Accepts false as well, so completion can be cleared again.
        this.isComplete = isComplete;
    }


    public void onPlayerTypeChange(int playerType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(playerType, this, 447088916162095L).isSupported) {
            return;
        }
        // Updates only the type; isMainTrackPlayer keeps its old value until refreshIsMainTrack is
        // called.
        mSeamlessPlayerType = playerType;
        DebugLog.logErrorPair(TAG, "onPlayerTypeChange " + playerType + " -> " + getTrackSongName());
    }


    public void pause() throws IllegalStateException {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 447187700411438L).isSupported) {
            return;
        }
        // The local state is recorded before forwarding, so it changes even if the backend call
        // then throws IllegalStateException.
        setLocalPlayState(AudioTrack.PLAYSTATE_PAUSED);
        if (iMixAudioProxy != null) {
            iMixAudioProxy.pause(this);
        } else {
            originAudioTrack.pause();
            MixLayerLogger.d(TAG, "MixAudioTrack pause()," + "trackInfo:" + trackInfo);
        }
    }


    public void play() throws IllegalStateException {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 447127570868776L).isSupported) {
            return;
        }
        // The local state is set before forwarding, as in pause.
        setLocalPlayState(AudioTrack.PLAYSTATE_PLAYING);
        if (iMixAudioProxy != null) {
            iMixAudioProxy.play(this);
        } else {
            originAudioTrack.play();
            DebugLog.logDebugPair(TAG, "MixAudioTrack play()," + "trackInfo:" + trackInfo);
        }
    }

    public void refreshIsMainTrack() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 447093211129896L).isSupported) {
            return;
        }
        // Re-derives the main flag from the current player type, using the same rule as the
        // constructor (type 1 means main).
        isMainTrackPlayer = (mSeamlessPlayerType == 1);
        DebugLog.logErrorPair(TAG, "refreshIsMainTrack " + isMainTrackPlayer + " -> " + getTrackSongName());
    }


    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 447131865836073L).isSupported) {
            return;
        }
        // localPlayState and the other local fields are left as they are after release.
        if (iMixAudioProxy != null) {
            iMixAudioProxy.release(this);
        } else {
            originAudioTrack.release();
            DebugLog.logDebugPair(TAG, "MixAudioTrack release()," + "trackInfo:" + trackInfo);
        }
    }


    /**
     * Requires API level N because it forwards to the AudioTrack buffer-resizing call added in
     * that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public int setBufferSizeInFrames(int bufferSizeInFrames) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bufferSizeInFrames, this, 447161930607656L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.setBufferSizeInFrames(this, bufferSizeInFrames);
        }
        MixLayerLogger.d(TAG, "MixAudioTrack setBufferSizeInFrames(), bufferSizeInFrames:" + bufferSizeInFrames + " ,trackInfo:" + trackInfo);
        return originAudioTrack.setBufferSizeInFrames(bufferSizeInFrames);
    }

    public void setLocalPlayState(int state) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(state, this, 447196290346536L).isSupported) {
            return;
        }
        // Public, so code outside play, pause and stop can also overwrite the recorded state.
        localPlayState = state;
        DebugLog.logDebugPair(TAG, "MixAudioTrack setLocalPlayState(), state:" + state + ",trackInfo:" + trackInfo);
    }


    public int setStereoVolume(float leftGain, float rightGain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(leftGain, rightGain, this, 447157635639855L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // In proxy mode the gains go to the proxy; otherwise they are applied to the device track
        // after logging.
        if (iMixAudioProxy != null) {
            return iMixAudioProxy.setStereoVolume(this, leftGain, rightGain);
        }
        DebugLog.logDebugPair(TAG, "MixAudioTrack setStereoVolume() ,leftGain:" + leftGain + ",rightGain:" + rightGain + ",trackInfo:" + trackInfo);
        return originAudioTrack.setStereoVolume(leftGain, rightGain);
    }

    public void stop() throws IllegalStateException {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 447153340672558L).isSupported) {
            return;
        }
        // The local state becomes STOPPED before forwarding, as in pause and play.
        setLocalPlayState(AudioTrack.PLAYSTATE_STOPPED);
        if (iMixAudioProxy != null) {
            iMixAudioProxy.stop(this);
        } else {
            originAudioTrack.stop();
            MixLayerLogger.d(TAG, "MixAudioTrack stop() ," + "trackInfo:" + trackInfo);
        }
    }
}

/*
 * Wraps one shared ReportAudioTrack that every MixAudioTrack writes into, reached through the
 * lazily created singleton. onMixTrackCreate builds the track from a MixAudioTrack's TrackInfo,
 * and rebuilds it only after clean has flagged it. write then forwards PCM data and counts the
 * frames written, so the backlog can be worked out as frames written minus the playback head, then
 * logged and reported when it drops below 0.9 s. Playback head readings can be shifted by
 * headPositionOffset, and registered ITrackCallBack listeners hear about play, pause, stop and
 * flush.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer;

import android.media.AudioTrack;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleProcessor;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixAudioUtils;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerBiSender;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqlive.module.videoreport.dtreport.audio.playback.ReportAudioTrack;

import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CallTrackManager {

    private static final String TAG = "CallTrackManager";
    private static CallTrackManager sInstance;
    /**
     * Listeners in registration order; addTrackCallBack keeps out null and duplicates.
     */
    private List<ITrackCallBack> mCallBacks = new ArrayList<>();
    /**
     * The single output track shared by all MixAudioTrack callers; null until the first
     * onMixTrackCreate.
     */
    public ReportAudioTrack targetAudioTrack;
    /**
     * Format the current track was built from; it is set in the same step as targetAudioTrack, so
     * it is non-null whenever the track is.
     */
    public volatile MixAudioTrack.TrackInfo targetTrackInfo;
    /**
     * Bytes per frame (channels times bytes per sample) used to turn write results into frame
     * counts, e.g. stereo 16-bit gives 2 × 2 = 4.
     */
    public int frameSizeInBytes;
    /**
     * Counts getUnderrunCount calls that saw a positive result, not the sum of the underruns.
     */
    public int totalUnderRunCount = 0;
    /**
     * Last left/right gains passed to setStereoVolume; reset to 1 whenever a new track is built.
     */
    public float[] volume = new float[2];

    /**
     * Number of low-buffer warnings raised by write; every third one goes to MixLayerLogger.
     */
    public int warringCount;
    /**
     * Set by clean so the next onMixTrackCreate releases and rebuilds the track; cleared by every
     * onMixTrackCreate.
     */
    public boolean createNewTrack;

    /**
     * Armed when the buffer drops under 0.9 s, so the "buffer full" report fires once per
     * recovery, not on every write.
     */
    boolean notifyLogBufferAre = false;
    /**
     * Frames, not bytes, written since the last track creation, clean or flush.
     */
    private long totalWriteSize;
    private int writeLogCount;
    /**
     * Cleared only by pause; play and clean set it, stop leaves it alone.
     */
    private boolean isPlaying = true;

    private ITrackWriteCallBack iTrackWriteCallBack;

    /**
     * Head position subtracted by getPlaybackHeadPositionWithOffset; onSecondPlay captures it and
     * flush zeroes it.
     */
    public int headPositionOffset;

    /**
     * Returns the head minus bufferSize, clamped to 0, e.g. head 48000 and bufferSize 4096 give
     * 43904. If the head can't be read (-1), the result is 0, and it is -1 only when no track
     * exists.
     */
    public int getPlaybackHeadPosition(MixAudioTrack mixAudioTrack, long bufferSize) {
        if (targetAudioTrack == null) {
            return -1;
        }
        int ret = getPlaybackHeadPosition();
        //扣除偏移后的播放头，最小为 0
        int fixRet = (int) Math.max(0, ret - bufferSize);
        if (DebugLog.getReportLogEnabled()) {
            logCheckCount("getPlaybackHeadPosition, res:" + ret + " offset:" + bufferSize
                    + " targetAudioTrack_playstate:" +
                    targetAudioTrack.getPlayState() + " -> " + mixAudioTrack.getLogTrackInfo());
        }

        return fixRet;
    }

    public int write(MixAudioTrack mixAudioTrack, ByteBuffer audioData, int sizeInBytes, int writeMode, String msg, String tag) {
        // The write result picks the log level by tag, and the log only runs when report logging
        // is on and some data was written.
        int wres = write(mixAudioTrack, audioData, sizeInBytes, writeMode, msg);
        if (DebugLog.getReportLogEnabled() && wres > 0) {
            String logMsg = "track_write-> type:" + tag + " res:" + wres + " name: bufferTime:" + getBufferAreaTime() + " " + mixAudioTrack.getTrackSongName() +
                    " main:" + mixAudioTrack.isMainTrackPlayer
                    + "\n resampleCacheInfo:" + ResampleProcessor.getInstance().getDebugInfo();
            if ("track_mix".equals(tag)) {
                DebugLog.logWarning(TAG, logMsg);
            } else if ("mainState".equals(tag)) {
                DebugLog.logDebugPair(TAG, logMsg);
            } else if ("mix_mainPlay".equals(tag)) {
                DebugLog.logInfoWithStack(TAG, logMsg);
            } else if ("mix_standbyPlay".equals(tag)) {
                DebugLog.logErrorPair(TAG, logMsg);

            } else {
                DebugLog.logVerbose(TAG, logMsg);
            }
        }
        return wres;
    }

    /**
     * Returns -1 when no track exists, when the track isn't initialized, or when the native call
     * throws, so callers can treat -1 as "unknown".
     */
    public int getPlaybackHeadPosition() {
        int ret = -1;
        if (targetAudioTrack != null && getState(null) == AudioTrack.STATE_INITIALIZED) {
            try {
                ret = targetAudioTrack.getPlaybackHeadPosition();
            } catch (Throwable e) {
                DebugLog.logThrowableError(e);
            }
        }

        return ret;
    }

    /**
     * Needs onMixTrackCreate to have run first, because targetAudioTrack, frameSizeInBytes and
     * targetTrackInfo are used without null or zero checks.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public int write(MixAudioTrack mixAudioTrack, ByteBuffer audioData, int sizeInBytes, int writeMode, String msg) {
        int wres = targetAudioTrack.write(audioData, sizeInBytes, writeMode);
        // The listener receives the raw AudioTrack.write result, which can be a negative error
        // code.
        if (iTrackWriteCallBack != null) {
            iTrackWriteCallBack.onWrite(mixAudioTrack, wres);
        }
        // Integer division turns bytes into frames, e.g. 4096 bytes at 4 bytes per frame adds
        // 1024.
        totalWriteSize += wres / frameSizeInBytes;
        //缓冲剩余的帧
        long bufferAre = getBufferArea();
        // Backlog in seconds, e.g. 22050 buffered frames at 44100 Hz give 0.5. A -1 backlog (head
        // unknown) gives a negative time, which counts as below 0.9.
        float bufferAreTime = bufferAre / (float) targetTrackInfo.sampleRateInHz;

        if (bufferAreTime < 0.9F) {
            notifyLogBufferAre = true;
        }
        // Logs and reports once when the buffer climbs back above 0.9 s after having been below
        // it, then disarms until the next drop.
        if (notifyLogBufferAre && bufferAreTime > 0.9F) {
            MixLayerLogger.e(TAG, "缓冲区已填满" + " ->" + mixAudioTrack.getLogTrackInfo() + "" +
                    " \r\n write_res:" + wres + " totalWriteSize:" + totalWriteSize + " writeMode:" + writeMode
                    + " warringCount:" + warringCount
                    + " \r\n mixAudioTrack info:" + mixAudioTrack.getTrackInfo()
                    + " \r\n targetTrackInfo = " + targetTrackInfo +
                    " \r\n bufferAre = " + bufferAre + " bufferAreTime = " + bufferAreTime
                    + " \r\n msg:" + msg);
            MixLayerBiSender.sendMixLayerBi("TRACK_BUFFER_FULL", bufferAreTime+"");
            notifyLogBufferAre = false;
        }

        // Warns only after more than one second of frames has been written, so the normal fill-up
        // at start or after a flush is not flagged.
        if (bufferAreTime < 0.9F && totalWriteSize > targetTrackInfo.sampleRateInHz) {
            String logMsg = "=====>>>bufferAreTime_warning !!! bufferAre < sampleRateInHz" + " ->" + mixAudioTrack.getLogTrackInfo() + "" +
                    " \r\n write_res:" + wres + " totalWriteSize:" + totalWriteSize + " writeMode:" + writeMode
                    + " warringCount:" + warringCount
                    + " \r\n mixAudioTrack info:" + mixAudioTrack.getTrackInfo()
                    + " \r\n targetTrackInfo = " + targetTrackInfo +
                    " \r\n bufferAre = " + bufferAre + " bufferAreTime = " + bufferAreTime
                    + " \r\n msg:" + msg +
                    " \r\n bufferInfo:" + ResampleProcessor.getInstance().getDebugInfo();
            warringCount++;
            // Routes every third warning to MixLayerLogger and the rest to DebugLog, while the BI
            // event is sent every time.
            if (warringCount % 3 == 0) {
                MixLayerLogger.e(TAG, logMsg);
            } else {
                DebugLog.logErrorPair(TAG, logMsg);
            }
            MixLayerBiSender.sendTrackBufferWarringBI(bufferAreTime);
        }

        if (DebugLog.getReportLogEnabled()) {
            // Extra diagnostics, including queue state, when report logging is on and the backlog
            // is 0.5 s or less.
            if (totalWriteSize > targetTrackInfo.sampleRateInHz && bufferAreTime <= 0.5F) {
                String logMsg = "=====>>>write debug log ->" + mixAudioTrack.getLogTrackInfo() + "" +
                        " \r\n write_res:" + wres + " totalWriteSize:" + totalWriteSize + " writeMode:" + writeMode
                        + " warringCount:" + warringCount
                        + " \r\n    mixAudioTrack info:" + mixAudioTrack.getTrackInfo()
                        + " \r\n    targetTrackInfo = " + targetTrackInfo +
                        " \r\n bufferAre = " + bufferAre
                        + " \r\n    msg:" + msg +
                        " \r\n    bufferInfo:" + ResampleProcessor.getInstance().getDebugInfo() +
                        " \r\n    queueTrackLog:" + MixLayerStateManager.getInstance().queueTrackLog()
                        + " \r\n bufferAreTime ==== " + bufferAreTime;
                if (bufferAreTime <= 0.5F) {
                    MixLayerLogger.e(TAG, logMsg);
                } else {
                    MixLayerLogger.d(TAG, logMsg);
                }
            }
            writeLogCount++;
        }
        return wres;
    }

    private int logCount;

    //每隔50条采样打印（生命周期内）
    private boolean canLog() {
        return logCount % 50 == 0;
    }

    private String fmtDouble(double num) {
        // Two decimals with half-up rounding, e.g. 0.125 becomes "0.13".
        DecimalFormat fmt = new DecimalFormat("0.00");
        fmt.setRoundingMode(RoundingMode.HALF_UP);
        return fmt.format(num);
    }

    /**
     * Double-checked lazy creation, so all callers share one instance and one track.
     */
    public static CallTrackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallTrackManager.class) {
                if (sInstance == null) {
                    sInstance = new CallTrackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every call advances the counter, logged or not, which keeps the 1-in-50 sampling steady.
     */
    private void logCheckCount(String log) {
        if (canLog()) {
            DebugLog.logDebugPair(TAG, log);
        }
        logCount++;
    }

    /**
     * Runs the action on each listener in turn on the caller's thread; the list is a plain
     * ArrayList with no locking.
     */
    private void notifyCallBacks(ExecuteTrackCallBack callBack) {
        for (ITrackCallBack cb : mCallBacks) {
            callBack.execute(cb);
        }
    }

    public void addTrackCallBack(ITrackCallBack callBack) {
        if (callBack != null && !mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    //计算出大致的缓冲区
    public int calBufferAreSize() {
        return (int) (totalWriteSize - getPlaybackHeadPosition());

    }

    /**
     * Doesn't release anything here; it only marks the existing track so the next onMixTrackCreate
     * replaces it.
     */
    public synchronized void clean() {
        totalWriteSize = 0;
        isPlaying = true;
        if (targetAudioTrack != null) {
            MixLayerLogger.d(TAG, "clean targetAudioTrack:" + targetAudioTrack + " targetTrackInfo:" + targetTrackInfo);
            createNewTrack = true;
        }

    }

    //确保播放了
    public void ensureTrackPlay() {
        // Failures are logged and sent to the crash reporter instead of being rethrown.
        if (targetAudioTrack != null) {
            try {
                targetAudioTrack.play();
            } catch (Throwable throwable) {
                DebugLog.logThrowableError(throwable);
                KGUncaughtHandler.sendCrashToBugTree(throwable);
            }
        }
    }

    //重置偏移与写入计数，并清空缓冲区
    public void flush(MixAudioTrack mixAudioTrack) {
        if (DebugLog.getReportLogEnabled()) {
            MixLayerLogger.d(TAG, "flush song->" + mixAudioTrack.getLogTrackInfo());
        }
        headPositionOffset = 0;
        totalWriteSize = 0L;

        notifyCallBacks((cb) -> cb.onFlush(mixAudioTrack));

        targetAudioTrack.flush();
    }

    public int getAudioSessionId(MixAudioTrack mixAudioTrack) {
        if (targetAudioTrack == null) {
            return 0;
        }
        return targetAudioTrack.getAudioSessionId();
    }

    //获取当前缓冲区积压的帧数
    public long getBufferArea() {
        if (targetAudioTrack == null) {
            return -1;
        }
        int playBackHead = getPlaybackHeadPosition();
        if (playBackHead == -1) {
            return -1;
        }
        return totalWriteSize - playBackHead;
    }

    //获取缓冲区积压时间
    public long getBufferAreaTime() {
        if (targetAudioTrack == null) {
            return -1;
        }
        long bufferRames = getBufferArea();
        return (bufferRames * 1000) / targetTrackInfo.sampleRateInHz;
    }

    public int getChannelCount(MixAudioTrack mixAudioTrack) {
        if (targetAudioTrack == null) {
            return 0;
        }
        int ret = targetAudioTrack.getChannelCount();
        DebugLog.logDebugPair(TAG, "getChannelCount, res:" + ret + " -> " + mixAudioTrack.getLogTrackInfo());
        return ret;
    }

    public String getDebugInfo() {
        return "trackDebugInfo:" +
                " bufferAreTime:" + getBufferAreaTime() +
                " totalWriteSize:" + totalWriteSize
                + " underrunCount:" + totalUnderRunCount
                + " bufferWarringCount:" + warringCount;
    }

    public ReportAudioTrack getOriginAudioTrack(MixAudioTrack mixAudioTrack) {
        return targetAudioTrack;
    }

    /**
     * Without a track, it falls back to the caller's own local state, or 0 when no caller is
     * given.
     */
    public int getPlayState(MixAudioTrack mixAudioTrack) {
        if (targetAudioTrack == null) {
            return mixAudioTrack != null ? mixAudioTrack.getLocalPlayState() : 0;
        }
        return targetAudioTrack.getPlayState();
    }

    /**
     * Head relative to the point stored by onSecondPlay or setHeadPositionOffset, clamped at 0.
     * For example, head 88200 with offset 44100 at 44100 Hz gives 44100, logged as time 1000 ms
     * against c_time 2000 ms.
     */
    public int getPlaybackHeadPositionWithOffset(MixAudioTrack mixAudioTrack) {
        if (targetAudioTrack == null) {
            return -1;
        }
        int ret = getPlaybackHeadPosition();

        //修正播放头
        int fixRet = Math.max(0, ret - headPositionOffset);

        if (DebugLog.getReportLogEnabled()) {
            mixAudioTrack.getTrackInfo();
            long time = (fixRet * 1000L) / targetAudioTrack.getSampleRate();
            long c_time = (ret * 1000L) / targetAudioTrack.getSampleRate();
            logCheckCount("getPlaybackHeadPositionWithOffset, res:" + ret + " headPosition:" + headPositionOffset
                    + " TrackPlayState:" + targetAudioTrack.getPlayState()
                    + " fixRes:" + fixRet + " -> " + mixAudioTrack.getLogTrackInfo()
                    + "\r\n targetTrackInfo:" + targetTrackInfo
                    + "\r\n songTrackinfo:" + mixAudioTrack.getTrackInfo()
                    + "\r\n time:" + time + " c_time:" + c_time);
        }
        return fixRet;
    }

    /**
     * 0 until a track format has been set.
     */
    public int getSampleRate() {
        if (targetTrackInfo == null) {
            return 0;
        }
        return targetTrackInfo.sampleRateInHz;
    }

    public synchronized int getState(MixAudioTrack mixAudioTrack) {
        if (targetAudioTrack == null) {
            return -1;
        }
        return targetAudioTrack.getState();
    }

    public long getTotalWriteSize() {
        return totalWriteSize;

    }

    /**
     * A positive result adds just one to totalUnderRunCount and is logged at a higher level.
     */
    public int getUnderrunCount(MixAudioTrack mixAudioTrack) {
        if (targetAudioTrack == null) {
            return 0;
        }
        int result = targetAudioTrack.getUnderrunCount();
        String logMsg = "getUnderrunCount, res:" + result + " -> " + mixAudioTrack.getLogTrackInfo() +
                " warringCount:" + warringCount + " totalWriteSize:" + totalWriteSize + " \r\n mixAudioTrack info:" + mixAudioTrack.getTrackInfo()
                + " \r\n targetTrackInfo = " + targetTrackInfo;
        if (result > 0) {
            totalUnderRunCount++;
            MixLayerLogger.d(TAG, logMsg);
        } else {
            DebugLog.logDebugPair(TAG, logMsg);
        }

        return result;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Starts the track only if it isn't already playing; it notifies no listeners and leaves
     * isPlaying unchanged.
     */
    public void onMixStatePlay(MixAudioTrack mixAudioTrack) {
        if (targetAudioTrack == null) {
            return;
        }
        int pState = targetAudioTrack.getPlayState();
        if (targetAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {

            MixLayerLogger.e(TAG, "onMixStatePlay  targetAudioTrack start play()," +
                    "cause  pState:" + pState + "->" + mixAudioTrack.getLogTrackInfo());
            targetAudioTrack.play();
        }
        MixLayerLogger.d(TAG, "onMixStatePlay" + "->" + mixAudioTrack.getLogTrackInfo());
    }

    /**
     * Reuses the existing track unless there is none or clean asked for a new one. A rebuild
     * releases the old track first, takes the caller's format, and resets the write count and
     * volume.
     */
    public synchronized void onMixTrackCreate(MixAudioTrack trackInfo) {
        if (targetAudioTrack == null || createNewTrack) {
            if (targetAudioTrack != null) {
                targetAudioTrack.release();
            }
            targetTrackInfo = trackInfo.getTrackInfo();
            // Frame size comes from the channel mask and sample format, e.g. stereo PCM 16-bit
            // gives 2 × 2 = 4 bytes.
            frameSizeInBytes = MixAudioUtils.getChannelCountFromConfigManuallyApi23(targetTrackInfo.channelConfig) *
                    MixAudioUtils.getBytePerSample(targetTrackInfo.audioFormat);
            targetAudioTrack = new ReportAudioTrack(targetTrackInfo.streamType, targetTrackInfo.sampleRateInHz,
                    targetTrackInfo.channelConfig, targetTrackInfo.audioFormat,
                    targetTrackInfo.bufferSizeInBytes, targetTrackInfo.mode);
            MixLayerLogger.d(TAG, "offerTrack create targetAudioTrack state:" + getState(null)
                    + " createNewTrack:" + createNewTrack + "-> " + trackInfo.getLogTrackInfo()
                    + "\n -> " + targetTrackInfo);
            // An initialization failure is only reported; the uninitialized track is kept, so head
            // reads return -1 until a rebuild.
            if (targetAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                MixLayerBiSender.sendMixLayerBi("AudioTrackInitFailed",
                        getState(null) + "",
                        targetTrackInfo.sampleRateInHz + "",
                        targetTrackInfo.audioFormat + "",
                        targetTrackInfo.bufferSizeInBytes + "");
            }
            totalWriteSize = 0;
            volume[0] = 1;
            volume[1] = 1;
        }
        createNewTrack = false;
    }

    /**
     * Captures the current head so the offset-based positions restart from zero at this point; -1
     * is stored if the head can't be read.
     */
    public void onSecondPlay(MixAudioTrack mixAudioTrack) {
        DebugLog.logDebugPair(TAG, "onSecondPlay - >" + mixAudioTrack.getLogTrackInfo());
        //记录当前播放头作为偏移
        headPositionOffset = getPlaybackHeadPosition();


    }

    /**
     * Listeners are told before the track pauses; a missing track is tolerated here.
     */
    public void pause(MixAudioTrack mixAudioTrack) {
        MixLayerLogger.e(TAG, "pause ->" + mixAudioTrack.getLogTrackInfo()
                + " track_state:" + getState(null));
        notifyCallBacks((cb) -> cb.onPause(mixAudioTrack));
        if (targetAudioTrack != null) {
            targetAudioTrack.pause();
        }
        isPlaying = false;

    }

    /**
     * Unlike pause, it calls the track without a null check, and listeners hear about it only
     * after play() succeeds.
     */
    public void play(MixAudioTrack mixAudioTrack) {
        targetAudioTrack.play();
        MixLayerLogger.d(TAG, "play song->" + mixAudioTrack.getLogTrackInfo()
                + " track_state:" + getState(null));
        notifyCallBacks((cb) -> cb.onPlay(mixAudioTrack));
        isPlaying = true;
    }

    public void removeTrackCallBack(ITrackCallBack callBack) {
        mCallBacks.remove(callBack);
    }

    /**
     * Passes straight to the track with no null check and returns its result.
     */
    public int setBufferSizeInFrames(MixAudioTrack mixAudioTrack, int bufferSizeInFrames) {

        MixLayerLogger.e(TAG, "setBufferSizeInFrames = bufferSizeInFrames:" + bufferSizeInFrames + " ->" + mixAudioTrack.getLogTrackInfo());
        return targetAudioTrack.setBufferSizeInFrames(bufferSizeInFrames);
    }

    public void setHeadPositionOffset(int headPositionOffset) {
        this.headPositionOffset = headPositionOffset;
        MixLayerLogger.d(TAG, "setHeadPositionOffset mixHeadPositionOffset->"
                + this.headPositionOffset + " targetAudioTrack.getPlaybackHeadPosition():"
                + (targetAudioTrack != null ? getPlaybackHeadPosition() : "null"));
    }

    /**
     * Gains are remembered before being applied, and onMixTrackCreate later resets them to 1.
     */
    public int setStereoVolume(MixAudioTrack mixAudioTrack, float leftGain, float rightGain) {
        MixLayerLogger.e(TAG, "_setStereoVolume leftGain:" + leftGain + " rightGain:" + rightGain
                + " -> " + mixAudioTrack.getLogTrackInfo());
        volume[0] = leftGain;
        volume[1] = rightGain;
        return targetAudioTrack.setStereoVolume(leftGain, rightGain);
    }

    public void setTrackWriteCallBack(ITrackWriteCallBack callBack) {
        this.iTrackWriteCallBack = callBack;
    }

    /**
     * Pauses instead of stopping the track, so play can resume it; isPlaying is not cleared, and a
     * track must exist.
     */
    public void stop(MixAudioTrack mixAudioTrack) {
        MixLayerLogger.e(TAG, "stop = pause ->" + mixAudioTrack.getLogTrackInfo()
                + " track_state:" + getState(null));
        notifyCallBacks((cb) -> cb.onStop(mixAudioTrack));
        targetAudioTrack.pause();
    }

    /**
     * Lets notifyCallBacks take one lambda that calls a single listener method.
     */
    interface ExecuteTrackCallBack {
        void execute(ITrackCallBack callBack);
    }

    /**
     * Lifecycle events for the shared track, each passed the MixAudioTrack that caused it.
     */
    public interface ITrackCallBack {
        void onPlay(MixAudioTrack mixAudioTrack);

        void onFlush(MixAudioTrack mixAudioTrack);

        void onPause(MixAudioTrack mixAudioTrack);

        void onStop(MixAudioTrack mixAudioTrack);

    }

    /**
     * Called after every write with the raw result from AudioTrack.write.
     */
    public interface ITrackWriteCallBack {
        void onWrite(MixAudioTrack mixAudioTrack, int writeSize);
    }
}

/*
 * Implements the mixing playback state for a MixAudioTrack, where a main track and a secondary
 * (standby) track are either written straight through CallTrackManager or blended by
 * TrackMixController. ByteBuffer writes go through the shared ResampleProcessor with this state's
 * resampledConsumer registered. On each call that consumer decides whether mixing is on, using the
 * resampler buffer rates and MixTransitionManager's start check. Playback state changes reset or
 * carry over the static counters, which every instance shares, and hand a head position offset to
 * CallTrackManager when mixing ends.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.state;

import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.mixer.TrackMixController;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.IResampledConsumer;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleProcessor;
import com.zaltatro.common.player.kugouplayer.mixlayer.transition.MixTransitionManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixLayerLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.KGPlayerManager;

import java.nio.ByteBuffer;

public class MixStatePlayback extends BaseStatePlayBack {

    public String  TAG = "MixStatePlayback";
    /**
     * Whether writes currently go through TrackMixController; it is changed only through
     * setStartMix, so every change is logged with its source.
     */
    boolean isStartMix = false;

    /**
     * No resize is applied in this state; the request is only logged and 0 is returned.
     */
    @Override
    public int setBufferSizeInFrames(MixAudioTrack mixAudioTrack,int bufferSizeInFrames) {

        DebugLog.logErrorPair(getTAG(), "MixState setBufferSizeInFrames");
        return 0;
    }

    @Override
    public int getPlayState(MixAudioTrack mixAudioTrack) {
        // A secondary track reports its own local state, while the main track's state is asked of
        // CallTrackManager.
        if(!mixAudioTrack.isMainTrackPlayer){
            return mixAudioTrack.getLocalPlayState();
        }
        return CallTrackManager.getInstance().getPlayState(mixAudioTrack);
    }

    @Override
    public int setStereoVolume(MixAudioTrack mixAudioTrack,float leftGain, float rightGain) {
        float[] volume = CallTrackManager.getInstance().volume;
        // Only the main track forwards, and only when a requested gain is above the current shared
        // gain on either side. With the current gain at 0.5 and 0.5, a request of 0.8 and 0.4
        // forwards because 0.8 > 0.5, while 0.3 and 0.4 is only logged and returns 0.
        if(mixAudioTrack.isMainTrackPlayer && (volume[0] < leftGain || volume[1] < rightGain )){
            return CallTrackManager.getInstance().setStereoVolume(mixAudioTrack, leftGain, rightGain);
        }
        DebugLog.logErrorPair(getTAG(), "MixState setStereoVolume leftGain:" + leftGain + " rightGain:" + rightGain);
        return 0;
    }

    /**
     * Stop, pause and flush leave the shared output untouched in this state and only log; pause
     * logs the same text as setBufferSizeInFrames.
     */
    @Override
    public void stop(MixAudioTrack mixAudioTrack) {
        DebugLog.logErrorPair(getTAG(), "MixState stop");
    }

    @Override
    public void pause(MixAudioTrack mixAudioTrack) {
        DebugLog.logErrorPair(getTAG(), "MixState setBufferSizeInFrames");
    }

    @Override
    public void flush(MixAudioTrack mixAudioTrack) {
        DebugLog.logErrorPair(getTAG(), "MixState flush");
    }

    @Override
    public int getPlaybackHeadPosition(MixAudioTrack mixAudioTrack) {
        // A secondary track counts from posWhenMix on the shared hardware head. It reports 0 while
        // mixWriteSize is 0, that is, until a mixed secondary write has added data.
        if (!mixAudioTrack.isMainTrackPlayer) {
            int playbackHeadPosition = CallTrackManager.getInstance().getPlaybackHeadPosition();
            int res = mixWriteSize  == 0? 0 : playbackHeadPosition - posWhenMix;
            // The time is only used in the log; for example, res 22050 at 44100 Hz gives 500 ms.
            long time = res * 1000L / CallTrackManager.getInstance().getSampleRate();
            DebugLog.logInfoWithStack(getTAG(), "getPlaybackHeadPosition mixHeadPositionOffset-> " + "getPlaybackHeadPosition" + " mixWriteSize: " + mixWriteSize + " posWhenMix:" + posWhenMix + " res:" + res  + " cpos:" + playbackHeadPosition+ " time:" + time + " -->" + " " + mixAudioTrack.getTrackSongName());
            return res;
        }
        return CallTrackManager.getInstance().getPlaybackHeadPositionWithOffset(mixAudioTrack);
    }

    /**
     * Byte-array writes are not accepted in this state and report 0 bytes written.
     */
    @Override
    public int write(MixAudioTrack mixAudioTrack, byte[] audioData, int offsetInBytes, int sizeInBytes) {
        return 0;
    }

    @Override
    public void play(MixAudioTrack mixAudioTrack) {
        MixLayerLogger.e(getTAG(), "MixState play mixHeadPositionOffset" + " SecondaryWriteCount:" + secondaryWriteCount);
        // The secondary write counter is cleared before CallTrackManager is told of the play, so
        // counting for this mix starts at zero; both channels are then set to full gain.
        secondaryWriteCount = 0;
        CallTrackManager.getInstance().onMixStatePlay(mixAudioTrack);
        CallTrackManager.getInstance().setStereoVolume(mixAudioTrack, 1.0f, 1.0f);
        DebugLog.logErrorPair(getTAG(), "MixState play");
    }

    @Override
    public void onPlayBackStateChange(int lastPlayBackState, int state) {
        DebugLog.logDebugPair(getTAG(), "MixStatePlayback onPlayBackStateChange state: " + state + " lastPlayBackState:" + lastPlayBackState);
        // State 0 ends mixing and resets the main-track mix count, so in the next mix the
        // secondary track is held back again for the first main writes.
        if(state == 0){
            setStartMix(false, "onPlayBackStateChange");
            maiPlayMixCount = 0;
        }
        // Going from 3 to 0 publishes mixHeadPositionOffset to CallTrackManager. If secondary
        // writes did happen, the offset kept from before is reused unchanged, since nothing else
        // in this class assigns it.
        if(lastPlayBackState == 3 && state == 0) {
            // 混音期间备用音轨一次都没写入过，则以当前硬件头部位置作为偏移
            if (secondaryWriteCount == 0) {
                mixHeadPositionOffset = CallTrackManager.getInstance().getPlaybackHeadPosition();
                MixLayerLogger.e(getTAG(), "混音时没有写入过standbyTrack的数据-> set mixHeadPositionOffset:" +  mixHeadPositionOffset+ " lastPlayBackState;" + lastPlayBackState);
            }
            CallTrackManager.getInstance().setHeadPositionOffset(mixHeadPositionOffset);
            secondaryWriteCount = 0;
            MixLayerLogger.d(getTAG(), "onPlayBackStateChange-> mixHeadPositionOffset setHeadPositionOffset : " + mixHeadPositionOffset + " lastPlayBackState:" + lastPlayBackState);
        } else if(state == 3 && lastPlayBackState != 5){
            mixWriteSize = 0;
            posWhenMix = 0;
            TrackMixController.getInstance().resetState();
            int playbackHeadPosition = CallTrackManager.getInstance().getPlaybackHeadPosition() ;
            MixLayerLogger.d(getTAG(), "onPlayBackStateChange mixHeadPositionOffset State.STATE_CROSS-> pos  : " +
                    playbackHeadPosition);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int write(MixAudioTrack mixAudioTrack,@NonNull ByteBuffer byteBuffer, int i, int i1, String s) {
        // The consumer is re-registered on the shared processor before every write, as onPick also
        // does, so this state's consumer is the one in place.
        ResampleProcessor.getInstance().setConsumer(resampledConsumer);
        int res = ResampleProcessor.getInstance().write(mixAudioTrack, byteBuffer, i, i1, s);
        // Only secondary-track writes are logged here.
        if (DebugLog.getReportLogEnabled() && !mixAudioTrack.isMainTrackPlayer) {
            DebugLog.logInfo("MixState_write -> " + mixAudioTrack.getLogTrackInfo() + " res:" + res + " total:" + mixWriteSize + " secondaryWriteCount:" + secondaryWriteCount + "\r\n resampleCacheInfo:" + ResampleProcessor.getInstance().getDebugInfo());
        }
        return res;
    }

    /**
     * Static, so every MixStatePlayback shares them. mixWriteSize totals the secondary track's
     * mixed writes since its first one in the mix, and posWhenMix is the head position that
     * getPlaybackHeadPosition subtracts.
     */
    static int mixWriteSize = 0;
    static int posWhenMix = 0;


    @Override
    public void onPick(MixAudioTrack mixAudioTrack) {
        // Registering on pick means the resampler has this state's consumer before the first
        // write.
        ResampleProcessor.getInstance().setConsumer(resampledConsumer);
    }

    /**
     * Number of main-track writes made while mixing; the secondary track is held back while it is
     * 2 or less.
     */
    int maiPlayMixCount;

    /**
     * Takes each resampled chunk and returns the amount written, or 0 when the track is held back
     * or gives way.
     */
    private final IResampledConsumer resampledConsumer = new IResampledConsumer() {
        @Override
        public int write(MixAudioTrack mixAudioTrack, ByteBuffer byteBuffer, int i, int i1, String s) {
            if (DebugLog.getReportLogEnabled()) {
                long currentPosition = KGPlayerManager.getInstance().getCurrentPosition();
                logCheckCount("===>>> write_CurrentPosition MIX_State = p:" + PlayerUtils.formatDuration(currentPosition) + " -> " + mixAudioTrack.getTrackSongName());
            }
            // Only main-track writes refresh the completion flag, so a secondary write sees the
            // value from the latest main write.
            if(mixAudioTrack.isMainTrackPlayer){
                isMainTrackComplete = mixAudioTrack.isComplete();
            }
            // After the main track completes, mixing is dropped once its resampled buffer rate
            // falls to 0 or below, so later writes take the direct path below instead of mixing
            // against an empty main buffer.
            if ((isMainTrackComplete && isStartMix)) {
                float bufferRate = ResampleProcessor.getInstance().fetchBufferRate(true);
                if (bufferRate <= 0) {
                    long currentPosition = KGPlayerManager.getInstance().getCurrentPosition();
                    if(DebugLog.getReportLogEnabled() ){
                        float floate_bufferRate = ResampleProcessor.getInstance().fetchBufferRate(false);
                        DebugLog.logInfoWithStack(getTAG(), "==>>>>>>>>>>>>>>>>>>>>>> 防止主播放末尾无数据时造成卡顿 _standbyBufferRate-> " + floate_bufferRate + " mainBufferRate-> " +bufferRate+ " p:" + PlayerUtils.formatDuration(currentPosition) + " isStartMix:" +isStartMix + " trackBufferTime:" + CallTrackManager.getInstance().getBufferAreaTime());
                    }
                    setStartMix(false, "0" + " p:" + PlayerUtils.formatDuration(currentPosition));
                }
            } else if (!isStartMix) {
                float mainTrackRate = ResampleProcessor.getInstance().fetchBufferRate(true);
                float standbyTrackRate = ResampleProcessor.getInstance().fetchBufferRate(false);
                long currentPosition = KGPlayerManager.getInstance().getCurrentPosition();
                // Mixing begins only when both buffers have data, the transition manager reports
                // the start point, and the standby rate is above 0.9. For example, 0.95 starts
                // mixing, while 0.8 leaves it off and the check repeats on the next write.
                if (mainTrackRate > 0 && standbyTrackRate > 0) {
                    if (MixTransitionManager.getInstance().isStartMix(currentPosition)) {
                        setStartMix(standbyTrackRate > 0.9f, "1 " + " p:" + PlayerUtils.formatDuration(currentPosition));
                    } else {
                        // Keeps the flag as it is, which is false on this branch, and only logs
                        // the check.
                        setStartMix(isStartMix, "2" + " p:" + PlayerUtils.formatDuration(currentPosition));
                    }
                }
                if(isStartMix) {
                    MixLayerLogger.e(getTAG(), "===>>>>>>>>>>>>>>>>>>>>>>2 write_CurrentPosition MIX_State = p:" + PlayerUtils.formatDuration(currentPosition) + " cur-> " + mixAudioTrack.getLogTrackInfo() + " isStartMix===> " + isStartMix + "\n resampleCacheInfo:" + ResampleProcessor.getInstance().getDebugInfo());
                    // The current transition config is pushed to the mixer on the write that turns
                    // mixing on.
                    TrackMixController.getInstance().updateMixTransitionConfig(MixTransitionManager.getInstance().getCurrentMixTransitionConfig());
                }
            }
            if (isStartMix) {
                long tm = SystemClock.elapsedRealtime();
                // Because the check is <= 2, the secondary track waits until the main track has
                // made three mixed writes and the count reaches 3.
                if (!mixAudioTrack.isMainTrackPlayer && maiPlayMixCount <= 2) {
                    //等待两个循环周期，让主音频可以确保预加载到预加载缓冲区
                    return 0;
                }
                if (mixAudioTrack.isMainTrackPlayer) {
                    maiPlayMixCount++;
                }
                int write = TrackMixController.getInstance().write(mixAudioTrack, byteBuffer, i, i1, s);
                if (!mixAudioTrack.isMainTrackPlayer) {
                    // The first secondary write of a mix replaces any old total instead of adding
                    // to it. A write of 0 leaves the counter at 0, so the next write replaces the
                    // total again.
                    if(secondaryWriteCount == 0){
                        mixWriteSize = write;
                    } else {
                        mixWriteSize += write;
                    }

                    if (write > 0) {
                        secondaryWriteCount++;
                    }
                }
                long usedTime = SystemClock.elapsedRealtime() - tm;
                if (DebugLog.getReportLogEnabled()) {
                    long sampleRate = CallTrackManager.getInstance().getSampleRate();
                    // For example, 4410 written at 44100 Hz is 100 ms of audio; if the write took
                    // 20 ms the rate is 5, which is under 10, so it is logged. A usedTime of 0
                    // makes the float rate infinite, and nothing is logged.
                    long writeResTime = (long) (write * 1000f / sampleRate);
                    float rate = writeResTime / ((float) usedTime);
                    if (rate < 10 && write > 0) {
                        DebugLog.logInfoWithStack(getTAG(), "mix_write_usedTime:" + usedTime + " writeResTime:" + writeResTime + " rate:" + rate +" SecondaryWriteCount: " + secondaryWriteCount + " sampleRate:" + sampleRate + "\r\n res: " + write + " total_mixWriteSize:" + mixWriteSize + " mixAudioTrack: " + mixAudioTrack.getTrackSongName());
                    }
                }
                return write;
            } else {
                // Outside mixing, the main track writes straight to CallTrackManager.
                if (mixAudioTrack.isMainTrackPlayer) {
                    return CallTrackManager.getInstance().write(mixAudioTrack, byteBuffer, i, i1, s, "mix_mainPlay");
                }
                // The secondary track gives way whenever the resampler reports that the main track
                // is about to write, returning 0 without writing.
                boolean mainTrackWillWrite = ResampleProcessor.getInstance().mainTrackWillWrite();
                if (mainTrackWillWrite) {
                    return 0;
                }
                int res = CallTrackManager.getInstance().write(mixAudioTrack, byteBuffer, i, i1, s, "mix_standbyPlay");
                if(DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair(getTAG(), "MixStatePlayback_write-> mainTrackWillWrite:" + mainTrackWillWrite + " res:" + res + " trackBufferTime:" + CallTrackManager.getInstance().getBufferAreaTime() + " mixAudioTrack: " + mixAudioTrack.getLogTrackInfo()+ " resampleCacheInfo:" + ResampleProcessor.getInstance().getDebugInfo());
                }
                return res;
            }
        }
    };

    /**
     * Static count of positive secondary writes in the current mix; it is cleared in play and on
     * going from state 3 to 0.
     */
    static int secondaryWriteCount = 0;

    /**
     * Completion state last read from the main track.
     */
    boolean isMainTrackComplete;

    // only every tenth message is logged
    private void logCheckCount(String info) {
        // logCount is read before it is incremented, so the 1st, 11th and 21st calls are the ones
        // logged.
        if (logCount++ % 10 == 0) {
            DebugLog.logInfoWithStack(getTAG(), info);
        }
    }

    /**
     * Sole setter of isStartMix; from labels the check that caused the change.
     */
    private void setStartMix(boolean b, String from) {
        isStartMix = b;
        DebugLog.logErrorPair(TAG, "setStartMix: " + b + " from:" + from);
    }

    /**
     * Static head offset handed to CallTrackManager when mixing ends.
     */
    static int mixHeadPositionOffset = 0;
    private int logCount = 0;

    /**
     * Estimates a head position as the current hardware head plus the buffered area size, for
     * example 10000 + 4096 = 14096; the underrun count is only logged and does not change the
     * result.
     */
    private int calcHeadPositionOffset(MixAudioTrack mixAudioTrack) {
        int pos = CallTrackManager.getInstance().getPlaybackHeadPosition();
        int underCount = CallTrackManager.getInstance().getUnderrunCount(mixAudioTrack);
        int bufferAreSize = CallTrackManager.getInstance().calBufferAreSize();
        int ret = pos + (bufferAreSize);
        MixLayerLogger.e(getTAG(), "calcHeadPositionOffset mixHeadPositionOffset finalPos:" + ret +" underCount:" +underCount+ " currPos:" + pos + " bufferAreSize:" + bufferAreSize + "\r\n targetTrackInfo:" + CallTrackManager.getInstance().targetTrackInfo+"\r\n mixAudioTrackInfo:" + mixAudioTrack.getTrackInfo() + "\r\n ->" + mixAudioTrack.getTrackSongName());
        return ret;
    }

    public String getTAG() {
        return TAG;
    }
}

/*
 * Playback state for the main track. PCM written as a ByteBuffer goes to the shared
 * ResampleProcessor, whose output comes back through resampledConsumer and is written into
 * CallTrackManager with the "mainState" label. writeCount adds up what each resampled write
 * returns and is reset when the main track flushes. Pause, stop, flush, buffer size and head
 * position work only for the main track; other tracks are logged and ignored. play is passed on
 * for any track, stereo volume also passes for a non-main track when the MixLayerStateManager
 * queue size is exactly 1, and every method first defers to SwordProxy when switches5 is set and
 * the proxy reports support.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.state;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.player.kugouplayer.mixlayer.CallTrackManager;
import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.IResampledConsumer;
import com.zaltatro.common.player.kugouplayer.mixlayer.resampler.ResampleProcessor;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;

public class MainStatePlayback extends BaseStatePlayBack {
    public static final String TAG = "MainStatePlayback";
    /**
     * Running sum of the values ResampleProcessor.write returned for main-track writes: 4096 then
     * 2048 gives 6144. A main-track flush sets it back to 0. Being an int, it wraps past
     * Integer.MAX_VALUE.
     */
    int writeCount = 0;

    private int logCount;

    /**
     * Receives the resampler's output. There is one instance per state object, and it is bound as
     * the resampler's consumer before every main-track write and in onPick.
     */
    private final IResampledConsumer resampledConsumer = new IResampledConsumer() {
        @Override
        public int write(MixAudioTrack audioTrack, ByteBuffer byteBuffer, int length, int bytesPerFrame, String log) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult swordResult = SwordProxy.proxy5Arg(audioTrack, byteBuffer, Integer.valueOf(length), Integer.valueOf(bytesPerFrame),
                        log, this, 446242807592490L);
                if (swordResult.isSupported) {
                    return ((Integer) swordResult.result).intValue();
                }
            }
            // A non-main track writes nothing here and reports 0, even if it reaches this
            // consumer.
            if (!audioTrack.isMainTrackPlayer) {
                return 0;
            }
            // The extra "mainState" argument labels this write in CallTrackManager as coming from
            // the main state. The length and bytesPerFrame values are passed through unchanged.
            return CallTrackManager.getInstance().write(audioTrack, byteBuffer, length, bytesPerFrame, log, "mainState");
        }
    };

    @Override
    public int write(MixAudioTrack audioTrack, byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(audioTrack, audioData, Integer.valueOf(offsetInBytes),
                    Integer.valueOf(sizeInBytes), this, 446195562951215L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }

        // Outside the proxy, byte-array data is not written anywhere and 0 is reported, so only
        // the ByteBuffer overload feeds audio into the mix.
        return 0;
    }

    @Override
    @RequiresApi(api = 21)
    public int write(MixAudioTrack audioTrack, @NonNull ByteBuffer audioData, int sampleSizeInBytes, int channelCount, String log) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy5Arg(audioTrack, audioData, Integer.valueOf(sampleSizeInBytes), Integer.valueOf(channelCount),
                    log, this, 446204152886313L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        // Non-main tracks are rejected before the resampler is touched, so they change neither its
        // consumer nor writeCount.
        if (!audioTrack.isMainTrackPlayer) {
            DebugLog.logError("===>Main playback write not main track -> " + audioTrack.getTrackSongName());
            return 0;
        }
        // ResampleProcessor is a singleton, so the consumer is set again before each write. The
        // resampled output then reaches this state's resampledConsumer even if another consumer
        // was set since the last write.
        ResampleProcessor.getInstance().setConsumer(this.resampledConsumer);
        // The caller gets back the value the resampler returns, not sizeInBytes of the input, and
        // that same value is what writeCount adds up.
        int writeSize = ResampleProcessor.getInstance().write(audioTrack, audioData, sampleSizeInBytes, channelCount, log);
        this.writeCount += writeSize;
        return writeSize;
    }

    private void logCheckCount(String log) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(log, this, 446199857919016L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Same one-in-ten rule as in CrossPauseStatePlayback: the 1st, 11th and 21st calls are
        // logged, because the count is read before it is incremented.
        int i = this.logCount;
        this.logCount = i + 1;
        if (i % 10 == 0) {
            DebugLog.logInfoWithStack(TAG, log);
        }
    }

    @Override
    public void flush(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(audioTrack, this, 446212742820907L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // A flush from a non-main track returns early and leaves writeCount and the shared output
        // untouched.
        if (!audioTrack.isMainTrackPlayer) {
            DebugLog.logErrorPair(TAG, " notMainTrack can not call flush -> " + audioTrack.getLogTrackInfo());
            return;
        }
        // writeCount is cleared before the manager flush, so counting restarts at 0 for data
        // written after the flush.
        this.writeCount = 0;
        CallTrackManager.getInstance().flush(audioTrack);
    }

    @Override
    public int getPlayState(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(audioTrack, this, 446229922690095L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        // A non-main track reports its own local play state, not the shared output's state.
        if (!audioTrack.isMainTrackPlayer) {
            return audioTrack.getLocalPlayState();
        }
        return CallTrackManager.getInstance().getPlayState(audioTrack);
    }

    @Override
    public int getPlaybackHeadPosition(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(audioTrack, this, 446238512625193L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Non-main tracks get position 0 after an error log. The main track's position comes from
        // CallTrackManager.getPlaybackHeadPositionWithOffset.
        if (!audioTrack.isMainTrackPlayer) {
            DebugLog.logErrorPair(TAG,
                    "MainStatePlayback getPlaybackHeadPosition not main track -> " + audioTrack.getLogTrackInfo());
            return 0;
        }
        return CallTrackManager.getInstance().getPlaybackHeadPositionWithOffset(audioTrack);
    }

    @Override
    public void onPick(MixAudioTrack track) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(track, this, 446208447853610L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Rebind the resampler output to this state's consumer
        ResampleProcessor.getInstance().setConsumer(this.resampledConsumer);
    }

    @Override
    public void onPlayBackStateChange(int newState, int from) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(newState, from, this, 446186973016621L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Only from == 0 triggers ensureTrackPlay; any other previous state is ignored, as in
        // CrossPauseStatePlayback.
        if (from == 0) {
            CallTrackManager.getInstance().ensureTrackPlay();
        }
    }

    @Override
    public void pause(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(audioTrack, this, 446234217657896L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Pause is limited to the main track. Others are logged with their track info and ignored.
        if (!audioTrack.isMainTrackPlayer) {
            DebugLog.logErrorPair(TAG, " notMainTrack can not call pause() -> " + audioTrack.getLogTrackInfo());
            return;
        }
        CallTrackManager.getInstance().pause(audioTrack);
    }

    @Override
    public void play(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(audioTrack, this, 446191267983918L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // As in CrossPauseStatePlayback, play has no main-track check and is passed on for any
        // track.
        CallTrackManager.getInstance().play(audioTrack);
    }

    @Override
    public int setBufferSizeInFrames(MixAudioTrack track, int bufferSizeInFrames) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy2Arg(track, bufferSizeInFrames, this, 446225627722798L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        // A non-main track's buffer size is not applied, and 0 is returned after an error log.
        if (!track.isMainTrackPlayer) {
            DebugLog.logErrorPair(TAG, " notMainTrack can not call setBufferSizeInFrames -> " + track.getLogTrackInfo());
            return 0;
        }
        return CallTrackManager.getInstance().setBufferSizeInFrames(track, bufferSizeInFrames);
    }

    @Override
    public int setStereoVolume(MixAudioTrack audioTrack, float leftGain, float rightGain) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(audioTrack, leftGain, rightGain, this, 446221332755501L);
            if (swordResult.isSupported) {
                return ((Integer) swordResult.result).intValue();
            }
        }
        // A non-main track is refused only while the state queue size is not 1. With a queue size
        // of 1 the call goes through to CallTrackManager; with 2 it is logged and 0 is returned.
        if (!audioTrack.isMainTrackPlayer && MixLayerStateManager.getInstance().getQueueSize() != 1) {
            DebugLog.logErrorPair(TAG, " notMainTrack can not call setStereoVolume -> " + audioTrack.getLogTrackInfo() + " leftGain:" + leftGain + " rightGain:" + rightGain);
            return 0;
        }
        return CallTrackManager.getInstance().setStereoVolume(audioTrack, leftGain, rightGain);
    }

    @Override
    public void stop(MixAudioTrack audioTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(audioTrack, this, 446217037788204L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // Only the main track can stop the shared output; a stop from any other track is logged
        // and dropped.
        if (!audioTrack.isMainTrackPlayer) {
            DebugLog.logErrorPair(TAG, " notMainTrack can not call stop -> " + audioTrack.getLogTrackInfo());
            return;
        }
        CallTrackManager.getInstance().stop(audioTrack);
    }

}

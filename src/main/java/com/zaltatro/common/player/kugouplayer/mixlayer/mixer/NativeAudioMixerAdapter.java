/*
 * Implements IAudioMixer by forwarding work to a NativeAudioMixer. The mixer is created lazily on
 * the first mix call from that call's output format, using the LONGEST_TRACK strategy. Each mix
 * call maps every input's trackIdentify to a native track id, creating the track and scheduling
 * its fade ramp the first time it is seen. It then mixes all inputs in one batch into the output
 * buffer. trackRecord holds that identify-to-id mapping. clear drops all tracks, and release also
 * frees the mixer, so the next mix starts over. The progress listener is stored so a mixer created
 * later still receives it.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAudioMixerAdapter implements IAudioMixer {
    private static final String TAG = "NativeAudioMixerAdapter";

    /**
     * Null until the first mix and again after release; volatile so the double-checked locks in
     * initMixer and release see the latest value.
     */
    private volatile NativeAudioMixer audioMixer;
    /**
     * An entry is added only after the native mixer has created the track successfully.
     */
    private Map<Long,Integer> trackRecord = new ConcurrentHashMap<>();

    private volatile AudioMixerProgressListener progressListener;

    /**
     * Only the first call's format configures the mixer; later calls with a different
     * outputTrackInfo change nothing. The lock is the class object, so it is shared by all
     * instances.
     */
    private void initMixer(MixAudioTrack.TrackInfo firstTrack) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg( firstTrack, this, 446693779165227L);
            if(proxyResult.isSupported){
                return;
            }
        }
        if (audioMixer == null) {
            synchronized (NativeAudioMixerAdapter.class) {
                if (audioMixer == null) {
                    audioMixer = new NativeAudioMixer(firstTrack.sampleRateInHz,
                            getChannelCount(firstTrack.channelConfig),
                            firstTrack.audioFormat,
                            NativeAudioMixer.MixStrategy.LONGEST_TRACK);
                    // Applies a listener that was set before the mixer existed.
                    if (progressListener != null) {
                        audioMixer.setProgressListener(progressListener);
                    }
                }
            }
        }
    }

    /**
     * Returns the native track id for trackIdentify, creating the track on first use with a buffer
     * of 50 ms converted to frames. Returns -1 when creation fails; nothing is recorded in that
     * case, so the next call tries again.
     */
    private int checkAndAddTrack(long trackIdentify, MixAudioTrack.TrackInfo trackInfo, FadeInOutConfig fadeInOutConfig) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg( trackIdentify, trackInfo, fadeInOutConfig, this, 446698074132524L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        boolean contain = trackRecord.containsKey(trackIdentify);
        if(!contain){
            DebugLog.logDebugPair(TAG,"Creating new track: " + trackIdentify);
            int trackId  = audioMixer.addTrack(
                    trackInfo.sampleRateInHz,
                    getChannelCount(trackInfo.channelConfig),
                    trackInfo.audioFormat,
                    NativeAudioMixer.msToFrames(50,trackInfo.sampleRateInHz)
            );
            if(trackId<=0){
                DebugLog.logDebugPair(TAG,"Failed to create track");
                return -1;
            }
            DebugLog.logDebugPair(TAG,"scheduleGainRamp: " + fadeInOutConfig);
            // The ramp is scheduled once, at creation, with a linear curve; a different
            // fadeInOutConfig sent later for the same identify is not applied.
            audioMixer.scheduleGainRamp(
                    trackId,
                    fadeInOutConfig.starMs,
                    fadeInOutConfig.fadeDuration,
                    fadeInOutConfig.fadeStartGain,
                    fadeInOutConfig.fadeEndGain,
                    NativeAudioMixer.CurveType.LINEAR
            );
            trackRecord.put(trackIdentify,trackId);
            return trackId;
        }else {
            // get can return null if clear ran after containsKey, hence the -1 fallback.
            Integer trackId = trackRecord.get(trackIdentify);
            return trackId != null ? trackId : -1;
        }
    }

    @Override
    public int mix(List<TrackBuffer> inputs, MixAudioTrack.TrackInfo outputTrackInfo, ByteBuffer outBuffer) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg( inputs, outputTrackInfo, outBuffer, this, 446676599295535L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        long startTime = System.currentTimeMillis();
        ((Buffer) outBuffer).clear();
        outBuffer.order(ByteOrder.nativeOrder());
        initMixer(outputTrackInfo);

        List<BatchTrackInput> batchTrackInputs = new ArrayList<>(inputs.size());
        for (TrackBuffer trackBuffer : inputs) {
            // A -1 from a failed track creation is still passed on to mixBatch.
            int trackId = checkAndAddTrack(trackBuffer.trackIdentify, trackBuffer.info,trackBuffer.fadeInOutConfig);
            int arrayLength = trackBuffer.inputBuffer.remaining();
            // absoluteStartPosition is in bytes and is converted to frames using this track's own
            // channel count and format, not the output's.
            int absoluteStartFrame = NativeAudioMixer.maxFramesFromBytes(trackBuffer.absoluteStartPosition,getChannelCount(trackBuffer.info.channelConfig),trackBuffer.info.audioFormat);
            BatchTrackInput batchTrackInput = new BatchTrackInput(trackId,trackBuffer.inputBuffer, arrayLength,absoluteStartFrame);
            batchTrackInputs.add(batchTrackInput);
            DebugLog.logDebugPair(TAG,"trackId: " + trackId + ", inputRemaining: " + arrayLength  + ", absoluteStartFrame: " + absoluteStartFrame);
        }
        int channelCount = getChannelCount(outputTrackInfo.channelConfig);
        int audioFormat = outputTrackInfo.audioFormat;
        int arrayLength = outBuffer.remaining();
        // Caps how many frames the native mixer may write, based on the output buffer's byte
        // capacity.
        int maxFrames = NativeAudioMixer.maxFramesFromBytes(arrayLength, channelCount, audioFormat);
        int outFrames = audioMixer.mixBatch( outBuffer, maxFrames, batchTrackInputs);
        final int outBytes = NativeAudioMixer.bytesFromFrames(outFrames, channelCount, audioFormat);
        ((Buffer) outBuffer).position(outBytes);
        ((Buffer) outBuffer).flip();
        DebugLog.logDebugPair(TAG,
                "outRemaining: " + arrayLength +
                ", maxFrames: " + maxFrames +
                ", outFrames: " + outFrames +
                ", outBytes: " + outBytes +
                ", cost: " + (System.currentTimeMillis() - startTime));
        return outBytes;
    }


    /**
     * channelConfig is treated as a bitmask with one bit per channel, so counting set bits gives
     * the channel count, for example 12 (binary 1100) gives 2.
     */
    private int getChannelCount(int channelConfig) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg( channelConfig, this, 446702369099821L);
            if(proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        return Integer.bitCount(channelConfig);
    }

    @Override
    public void clear() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg( this, 446685189230633L);
            if(proxyResult.isSupported){
                return;
            }
        }
        Map<Long, Integer> tmp = new HashMap<>(trackRecord);
        trackRecord.clear();
        for (Map.Entry<Long, Integer> longIntegerEntry : tmp.entrySet()) {
            try {
                audioMixer.removeTrack(longIntegerEntry.getValue());
            } catch (Exception e) {
                DebugLog.logErrorPair(TAG,"Failed to remove track: " + longIntegerEntry.getKey());
            }
        }
    }

    @Override
    public void release() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg( this, 446689484197930L);
            if(proxyResult.isSupported){
                return;
            }
        }
        if (audioMixer != null) {
            synchronized (NativeAudioMixerAdapter.class) {
                if (audioMixer != null) {
                    clear();
                    audioMixer.setProgressListener(null);
                    audioMixer.release();
                    audioMixer = null;
                }
            }
        }
    }

    @Override
    public void setProcessorProgressListener(AudioMixerProgressListener progressCallback) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg( progressCallback, this, 446680894263336L);
            if(proxyResult.isSupported){
                return;
            }
        }
        // Stored even when no mixer exists yet, so initMixer can attach it later.
        this.progressListener = progressCallback;
        // read the volatile field once so a concurrent release cannot null it between check and use
        NativeAudioMixer audioMixer = this.audioMixer;
        if(audioMixer!=null){
            audioMixer.setProgressListener(progressCallback);
        }
    }
}

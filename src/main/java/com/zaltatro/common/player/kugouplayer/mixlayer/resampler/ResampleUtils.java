package com.zaltatro.common.player.kugouplayer.mixlayer.resampler;

import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;
import com.zaltatro.common.player.kugouplayer.mixlayer.utils.MixAudioUtils;

/**
 * Size arithmetic of PCM between a track's format and the mix target's format. A frame is one
 * sample of every channel; "samples" below count per channel, i.e. frames. A format without
 * channels or rate gives 0.
 */
public class ResampleUtils {

    private static int frameSize(MixAudioTrack.TrackInfo info) {
        if (info == null) {
            return 0;
        }
        return MixAudioUtils.getChannelCountFromConfigManuallyApi23(info.channelConfig)
                * MixAudioUtils.getBytePerSample(info.audioFormat);
    }

    /** Bytes of one second of audio in this format. */
    public static int calculateOneSecondBufferSizes(MixAudioTrack.TrackInfo info) {
        return info == null ? 0 : info.sampleRateInHz * frameSize(info);
    }

    public static int calculateBytesFromSamples(int samples, MixAudioTrack.TrackInfo info) {
        return samples * frameSize(info);
    }

    /** Input bytes trimmed down to whole frames. */
    public static int calculateMaxReadableBytes(int bytes, MixAudioTrack.TrackInfo source) {
        int frame = frameSize(source);
        return frame <= 0 ? 0 : bytes / frame * frame;
    }

    /** Most output samples that these input bytes can give once resampled (rounded up). */
    public static int calculateMaxPossibleOutputSamples(int inputBytes, MixAudioTrack.TrackInfo source,
                                                        MixAudioTrack.TrackInfo target) {
        int frame = frameSize(source);
        if (frame <= 0 || source.sampleRateInHz <= 0 || target == null) {
            return 0;
        }
        long inputFrames = inputBytes / frame;
        return (int) ((inputFrames * target.sampleRateInHz + source.sampleRateInHz - 1) / source.sampleRateInHz);
    }

    /** Input bytes (whole frames) whose resampled output fits in outputBytes of the target. */
    public static int calculateRequiredInputBytesFromOutputBytes(int outputBytes, MixAudioTrack.TrackInfo source,
                                                                 MixAudioTrack.TrackInfo target) {
        int targetFrame = frameSize(target);
        if (targetFrame <= 0 || target.sampleRateInHz <= 0 || source == null) {
            return 0;
        }
        long outputFrames = outputBytes / targetFrame;
        long inputFrames = outputFrames * source.sampleRateInHz / target.sampleRateInHz;
        return (int) (inputFrames * frameSize(source));
    }

    /** A head position counted in target frames, as frames of the track's own rate. */
    public static int restoreHeadPosition(int headPosition, MixAudioTrack.TrackInfo track,
                                          MixAudioTrack.TrackInfo target) {
        if (track == null || target == null || target.sampleRateInHz <= 0
                || track.sampleRateInHz == target.sampleRateInHz) {
            return headPosition;
        }
        return (int) ((long) headPosition * track.sampleRateInHz / target.sampleRateInHz);
    }
}

package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Mixes the PCM of several tracks into one output buffer (TrackMixController's mixer).
 */
public interface IAudioMixer {
    /** Mixes the inputs into outBuffer (readable from 0 afterwards) and returns the mixed byte count. */
    int mix(List<TrackBuffer> inputs, MixAudioTrack.TrackInfo outputTrackInfo, ByteBuffer outBuffer);

    /** Drops the tracks the mixer holds. */
    void clear();

    /** Frees the mixer; the next mix starts a new one. */
    void release();

    void setProcessorProgressListener(AudioMixerProgressListener listener);
}

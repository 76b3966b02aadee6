package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

import java.nio.ByteBuffer;

/**
 * One track's input to NativeAudioMixer.mixBatch: length bytes of buffer from its position, whose
 * first frame is frame absoluteStartFrame of the track.
 */
public class BatchTrackInput {
    public final int trackId;
    public final ByteBuffer buffer;
    public final int length;
    public final int absoluteStartFrame;

    public BatchTrackInput(int trackId, ByteBuffer buffer, int length, int absoluteStartFrame) {
        this.trackId = trackId;
        this.buffer = buffer;
        this.length = length;
        this.absoluteStartFrame = absoluteStartFrame;
    }
}

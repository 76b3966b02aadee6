package com.zaltatro.common.player.kugouplayer.mixlayer.resampler;

import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;

import java.nio.ByteBuffer;

/** Takes the resampled audio of a track (to its output): answers the bytes taken, negative on error. */
public interface IResampledConsumer {

    int write(MixAudioTrack audioTrack, ByteBuffer byteBuffer, int length, int writeMode, String log);
}

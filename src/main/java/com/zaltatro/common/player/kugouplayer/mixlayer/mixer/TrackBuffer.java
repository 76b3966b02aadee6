package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

import com.zaltatro.common.player.kugouplayer.mixlayer.MixAudioTrack;

import java.nio.ByteBuffer;

/**
 * One track's PCM for a mix round: the readable bytes of inputBuffer, the track they belong to
 * (trackIdentify), their format, the gain asked for, where they start in the track (bytes written
 * so far) and the track's fade.
 */
public class TrackBuffer {
    public ByteBuffer inputBuffer;
    public long trackIdentify;
    public MixAudioTrack.TrackInfo info;
    public float gain;
    public int absoluteStartPosition;
    public FadeInOutConfig fadeInOutConfig;
}

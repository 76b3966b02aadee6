package com.zaltatro.common.player.kugouplayer;

/**
 * The core player's audio output track. The core records its last write and read info here for
 * the playback reports; null until the core has written anything.
 */
public class NativeAudioTrack {
    public static volatile StringBuilder sWriteInfoSb;
    public static volatile StringBuilder sReadInfoSb;
}

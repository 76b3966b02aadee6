package com.zaltatro.common.player.kugouplayer;

/**
 * The core player's audio output track. The core records its last write and read info here for
 * the playback reports; null until the core has written anything.
 */
public class NativeAudioTrack {
    public static volatile StringBuilder sWriteInfoSb;
    public static volatile StringBuilder sReadInfoSb;

    /** The core's mask of sample rates the built-in output track cannot play (two bits a rate, as the USB sound card's mask). */
    public static native long getUnSupportedSampleRates();
}

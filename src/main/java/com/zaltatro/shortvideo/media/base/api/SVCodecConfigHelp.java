package com.zaltatro.shortvideo.media.base.api;

/**
 * Target bitrates (bit/s) of the short-video encoder for 540p (qhd), 720p (hd) and 1080p (fhd)
 * output, set from the remote transcode config when the plugin registers. Defaults 6, 8 and 12
 * Mbit/s, as that config's defaults.
 */
public class SVCodecConfigHelp {

    private static volatile int qhdBitRate = 6 * 1000 * 1000;
    private static volatile int hdBitRate = 8 * 1000 * 1000;
    private static volatile int fhdBitRate = 12 * 1000 * 1000;

    public static void setQhdBitRate(int bitRate) {
        qhdBitRate = bitRate;
    }

    public static void setHdBitRate(int bitRate) {
        hdBitRate = bitRate;
    }

    public static void setFhdBitRate(int bitRate) {
        fhdBitRate = bitRate;
    }
}

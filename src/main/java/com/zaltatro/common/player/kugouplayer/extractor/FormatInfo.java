package com.zaltatro.common.player.kugouplayer.extractor;

/**
 * Format of one stream as the native ffmpeg extractor reports it (FfmpegExtractor
 * native_getFormatInfo): codec mime, video size, rotation, duration and parameter sets (sps, pps,
 * vps), or audio sample rate, channels, profile, bit rate, duration and codec extra data.
 * Durations are in ms.
 */
public class FormatInfo {
    public String mime;
    public int width;
    public int height;
    public int rotateAngle;
    public long vidoeDuration;
    public byte[] sps;
    public byte[] pps;
    public byte[] vps;
    public int sampleRate;
    public int channelCount;
    public int profile;
    public int bitRate;
    public long audioDuraion;
    public byte[] audioExtradata;
}

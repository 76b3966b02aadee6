package com.zaltatro.common.player.kugouplayer;

/** A PCM format handed to the core (read there by field name): sample rate, channels, sample format. */
public class AudioParams {
    public int sample_rate;
    public int channels;
    public int sample_fmt;
}

package com.zaltatro.common.player.fxplayer;

/**
 * Format of the decoded PCM that the live player hands to
 * {@code FxLivePlayer.onPlayAudioDataCallback} and fills in {@code getAudioDataFormat}; the native
 * player writes the fields.
 */
public class AudioParam {
    public int sample_rate;
    public int channels;
}

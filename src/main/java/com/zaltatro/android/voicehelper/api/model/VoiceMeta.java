package com.zaltatro.android.voicehelper.api.model;

/**
 * Format of the audio a voice device sends: compression ("PCM", "OPUS"), channel count and sample
 * rate ("16K"). Part of a device's AiVoice info (DeviceInfo).
 */
public class VoiceMeta {
    private String compress;
    private int channel;
    private String sample_rate;

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getSampleRate() {
        return sample_rate;
    }

    public void setSampleRate(String sampleRate) {
        this.sample_rate = sampleRate;
    }

    @Override
    public String toString() {
        return "VoiceMeta{compress=" + compress + ", channel=" + channel + ", sample_rate=" + sample_rate + '}';
    }
}

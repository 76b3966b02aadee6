package com.zaltatro.android.voicehelper.dingdang.model;

import com.google.gson.annotations.SerializedName;

/**
 * Audio format of a TVS recognition request: compression, channel count and sample rate (e.g.
 * "16K"), filled from the device's VoiceMeta.
 */
public class DDVoiceMeta {
    private String compress;
    private int channel;
    @SerializedName("sample_rate")
    private String sampleRate;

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
        return sampleRate;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Override
    public String toString() {
        return "DDVoiceMeta{compress=" + compress + ", channel=" + channel + ", sampleRate=" + sampleRate + "}";
    }
}

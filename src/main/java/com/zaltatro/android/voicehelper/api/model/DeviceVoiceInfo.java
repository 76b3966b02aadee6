package com.zaltatro.android.voicehelper.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Voice settings of one known old-protocol headset, found by its Bluetooth name
 * (app.voice.VoiceDeviceLookup): how it talks to the app (AT vendor broadcasts, HFP audio or SPP
 * with OPUS audio), its VAD mode (DeviceInfo.VAD_CLOUD / VAD_MANUAL), whether it has a light,
 * and the texts and pictures of its intro dialog.
 */
public class DeviceVoiceInfo {
    /** Control through the vendor AT headset broadcasts, audio over HFP. */
    public static final int PROTOCOL_AT = 2;
    /** Control and OPUS audio over SPP (DeviceInfo builds an SPP profile for this value). */
    public static final int PROTOCOL_SPP = 3;

    private String name;
    private int protocol;
    @SerializedName("vad_model")
    private int vadModel;
    @SerializedName("support_light")
    private boolean supportLight;
    @SerializedName("guide_tips")
    private String guideTips;
    @SerializedName("intro_img_url")
    private String introImgUrl;
    @SerializedName("device_img_url")
    private String deviceImgUrl;

    public String getName() {
        return name;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getVadModel() {
        return vadModel;
    }

    public boolean isSupportLight() {
        return supportLight;
    }

    public String getGuideTips() {
        return guideTips;
    }

    public String getIntroImgUrl() {
        return introImgUrl;
    }

    public String getDeviceImgUrl() {
        return deviceImgUrl;
    }

    public boolean isProtocolAT() {
        return protocol == PROTOCOL_AT;
    }

    /** Audio comes over HFP as PCM for every protocol but SPP, which sends OPUS. */
    public boolean isUseHFP() {
        return protocol != PROTOCOL_SPP;
    }
}

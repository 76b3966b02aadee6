package com.zaltatro.android.voicehelper.dingdang.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of one streaming TVS recognition request: the audio format, the session id (empty for
 * the opening request), the byte offset of this chunk, the VAD and end-of-audio flags and the
 * chunk as Base64.
 */
public class VoiceRequestPayload {
    @SerializedName("voice_meta")
    private DDVoiceMeta voiceMeta;
    @SerializedName("session_id")
    private String sessionId;
    private int index;
    @SerializedName("open_vad")
    private boolean openVad;
    @SerializedName("voice_finished")
    private boolean voiceFinished;
    @SerializedName("voice_base64")
    private String voiceBase64;

    public void setVoiceMeta(DDVoiceMeta voiceMeta) {
        this.voiceMeta = voiceMeta;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOpenVad(boolean openVad) {
        this.openVad = openVad;
    }

    public void setVoiceFinished(boolean voiceFinished) {
        this.voiceFinished = voiceFinished;
    }

    public void setVoiceBase64(String voiceBase64) {
        this.voiceBase64 = voiceBase64;
    }

    /** Leaves out the audio itself, giving only its length. */
    @Override
    public String toString() {
        return "VoiceRequestPayload{voiceMeta=" + voiceMeta + ", sessionId=" + sessionId + ", index=" + index
                + ", openVad=" + openVad + ", voiceFinished=" + voiceFinished + ", voiceBase64.length="
                + (voiceBase64 == null ? 0 : voiceBase64.length()) + "}";
    }
}

package com.zaltatro.android.voicehelper.dingdang.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a TVS speech synthesis request: the payload carries the synthesized audio as Base64.
 */
public class TtsResult {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "TtsResult{payload=" + payload + "}";
    }

    public static class Payload {
        @SerializedName("speech_base64")
        private String speechBase64;

        public String getSpeechBase64() {
            return speechBase64;
        }

        /** Gives only the audio's length. */
        @Override
        public String toString() {
            return "Payload{speechBase64.length=" + (speechBase64 == null ? 0 : speechBase64.length()) + "}";
        }
    }
}

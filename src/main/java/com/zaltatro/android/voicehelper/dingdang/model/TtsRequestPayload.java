package com.zaltatro.android.voicehelper.dingdang.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a TVS speech synthesis request: the output format, the text, the index of this
 * request and whether the whole text is synthesized in one request.
 */
public class TtsRequestPayload {
    @SerializedName("speech_meta")
    private SpeechMeta speechMeta;
    private Content content;
    private int index;
    @SerializedName("single_request")
    private boolean singleRequest;

    public void setSpeechMeta(SpeechMeta speechMeta) {
        this.speechMeta = speechMeta;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSingleRequest(boolean singleRequest) {
        this.singleRequest = singleRequest;
    }

    /** Output audio format, e.g. "MP3". */
    public class SpeechMeta {
        private String compress;

        public void setCompress(String compress) {
            this.compress = compress;
        }
    }

    /** The text to speak. */
    public class Content {
        private String text;

        public Content(String text) {
            this.text = text;
        }
    }
}

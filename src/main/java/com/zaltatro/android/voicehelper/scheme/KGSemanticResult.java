package com.zaltatro.android.voicehelper.scheme;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;

/**
 * Semantic result handed back to third-party callers as JSON (broadcast by SemanticResultHelper,
 * bundled by VoiceResultConverter): source status, result type, result code and message, the text
 * spoken, the slots hit and the result data.
 */
public class KGSemanticResult {
    private int status;
    private int type;
    private int code;
    private String message;
    private String tts;
    /** Kept as a Gson tree so the slots serialize as a plain JSON array. */
    private JsonElement hitSlots;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTts() {
        return tts;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public void setHitSlots(JSONArray hitSlots) {
        this.hitSlots = hitSlots == null ? null : new JsonParser().parse(hitSlots.toString());
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

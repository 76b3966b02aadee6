package com.zaltatro.android.voicehelper.scheme;

import com.google.gson.JsonElement;

/**
 * Semantic slots a third-party app sends instead of voice text (KGMusicApiService
 * "kgSemanticSlots"): the domain and intent, and the slot values. A control request (playback
 * command such as pause or next) is run locally through ActionFactory; any other request is sent
 * to the server for search.
 */
public class SemanticSlots {
    private String domain;
    private String intent;
    private JsonElement slots;

    public String getDomain() {
        return domain;
    }

    public String getIntent() {
        return intent;
    }

    public JsonElement getSlots() {
        return slots;
    }

    /** True for the control domain (playback commands). */
    public boolean isControl() {
        return "control".equals(domain);
    }
}

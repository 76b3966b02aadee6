package com.zaltatro.framework.setting.operator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a saved play queue: the song's queue id (its mix id as text) and its music hash.
 * Saved as {"a": mixId, "b": hash}, the form the queue stores read back.
 */
public class QueueKey {

    private final String mixId;
    private final String hash;

    public QueueKey(String mixId, String hash) {
        this.mixId = mixId;
        this.hash = hash;
    }

    public String getMixId() {
        return mixId;
    }

    public String getHash() {
        return hash;
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("a", mixId);
            object.put("b", hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}

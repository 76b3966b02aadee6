package com.zaltatro.android.share.countersign.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * What CounterSignShareHelper.showShareDialog hands to CounterSignActivity through the memory cache
 * ("meme_cache_mem_bundle"): the share type (0 = nothing to share, the page closes) and the share
 * arguments by key ("params", "params1", ...).
 */
public class ShareAttributes {
    private int type;
    private final Map<String, Object> params = new HashMap<>();

    public void setType(int type) {
        this.type = type;
    }

    /** The share type set with setType. */
    public int getFlags() {
        return type;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    /** The argument put under key, or null. */
    public Object getExtra(String key) {
        return params.get(key);
    }
}

/*
 * Holds a song recommendation entity with its cached pages and turns the whole object into JSON
 * and back through the shared song-recommendation Gson, so the cache can be stored as a string and
 * restored.
 */
package com.zaltatro.android.recommend.songrec;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class RecSongCache implements PtcBaseEntity {
    public SongRecEntity entity;
    public List<RecSongCachePage> pageList = new ArrayList<>();

    public RecSongCache(SongRecEntity entity) {
        this.entity = entity;
    }

    public static RecSongCache createFromJson(String json) {
        // Null or empty input gives null rather than an empty cache. Malformed JSON is reported
        // and also gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Gson gson = SongRecGsonHolder.INSTANCE.getGson();
            return gson.fromJson(json, RecSongCache.class);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    public String toJson() {
        Gson gson = SongRecGsonHolder.INSTANCE.getGson();
        return gson.toJson(this);
    }
}

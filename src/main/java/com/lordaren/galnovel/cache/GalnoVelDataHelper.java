package com.lordaren.galnovel.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordaren.galnovel.GalnoVelEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved data of each web session (page): the server's eTag and template tag of the cached
 * html, its sha1 and size, until when the cache may be used without asking the server, and until
 * when the accelerated service is unavailable for it. Kept in the engine's preferences by session id.
 */
public class GalnoVelDataHelper {
    private static final String SP_NAME = "galnovel_session_data";

    /** One session's saved data; a fresh instance (no cache) has empty tags and times 0. */
    public static class SessionData {
        public String sessionId;
        public String eTag;
        public String templateTag;
        public String htmlSha1;
        public long htmlSize;
        public long expiredTime;
        public long unavailableTime;
    }

    private static SharedPreferences prefs() {
        return GalnoVelEngine.getInstance().getRuntime().getContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The saved data of this session, or an empty SessionData of this id when none is saved. */
    public static SessionData getSessionData(String sessionId) {
        SessionData data = new SessionData();
        data.sessionId = sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            return data;
        }
        String text = prefs().getString(sessionId, null);
        if (text == null) {
            return data;
        }
        try {
            JSONObject json = new JSONObject(text);
            data.eTag = json.optString("eTag");
            data.templateTag = json.optString("templateTag");
            data.htmlSha1 = json.optString("htmlSha1");
            data.htmlSize = json.optLong("htmlSize");
            data.expiredTime = json.optLong("expiredTime");
            data.unavailableTime = json.optLong("unavailableTime");
        } catch (JSONException ignored) {
            // An unreadable record counts as no cache.
        }
        return data;
    }

    /** Saves (or replaces) the data of its session. */
    public static void saveSessionData(SessionData data) {
        if (data == null || TextUtils.isEmpty(data.sessionId)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("eTag", data.eTag);
            json.put("templateTag", data.templateTag);
            json.put("htmlSha1", data.htmlSha1);
            json.put("htmlSize", data.htmlSize);
            json.put("expiredTime", data.expiredTime);
            json.put("unavailableTime", data.unavailableTime);
            prefs().edit().putString(data.sessionId, json.toString()).apply();
        } catch (JSONException ignored) {
            // Nothing saved.
        }
    }

    /** Marks the accelerated service unavailable for this session until the given time (ms). */
    public static void setSonicUnavailableTime(String sessionId, long unavailableTime) {
        SessionData data = getSessionData(sessionId);
        data.unavailableTime = unavailableTime;
        saveSessionData(data);
    }

    /** Drops the saved data of this session. */
    public static void removeSessionData(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            prefs().edit().remove(sessionId).apply();
        }
    }

    /** Drops the saved data of every session. */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}

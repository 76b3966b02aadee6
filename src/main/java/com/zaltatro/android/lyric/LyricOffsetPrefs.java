/*
 * Persists lyric timing offsets in a cached preferences file named "LyricOffset". getOffset and
 * putOffset keep one long per hash key. saveLyricOffset keeps a JSON array under
 * LYR_ALL_OFFSET_JSON with one record per track label: it parses the stored array and updates the
 * record whose "path" equals the label, or appends a new one. saveOffsetJson writes the whole
 * array back each time.
 */
package com.zaltatro.android.lyric;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.DebugLog;
import track.TrackExtra;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LyricOffsetPrefs extends CachedSharedPreferences {

    protected LyricOffsetPrefs(String fileName) {
        super(fileName);
    }

    /**
     * Holder idiom: the JVM initializes the holder class once, on the first getPrefs call, which
     * creates the single instance.
     */
    private static class InstanceHolder {

        private static final LyricOffsetPrefs instance = new LyricOffsetPrefs("LyricOffset");

        static LyricOffsetPrefs getInstance() {
            return instance;
        }
    }

    public static LyricOffsetPrefs getPrefs() {
        return InstanceHolder.getInstance();
    }

    /**
     * Null or empty hash returns 0 without a lookup; an unknown hash also yields the default 0.
     */
    public static long getOffset(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return 0;
        }
        return LyricOffsetPrefs.getPrefs().getLong(hash, 0);
    }

    public static void saveLyricOffset(TrackExtra trackExtra) {
        if (trackExtra == null) {
            return;
        }
        String string = getPrefs().getString("LYR_ALL_OFFSET_JSON", "");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LyricOffset", "allListData  LYR_ALL_OFFSET_JSON:" + string);
        }
        // An empty stored string starts a fresh array with this track as its only record.
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONArray jsonArray = new JSONArray(string);
                // Only the first record whose "path" matches is updated; later duplicates are left
                // as they are.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null && TextUtils.equals(jsonObject.optString("path"), trackExtra.getLabel())) {
                        saveOffsetJson(trackExtra, jsonArray, jsonObject, false);
                        return;
                    }
                }
                saveOffsetJson(trackExtra, jsonArray, new JSONObject(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                saveOffsetJson(trackExtra, new JSONArray(), new JSONObject(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The record maps path to getLabel, ext1 to getPath, ext2 to getUrl and offset to getSize; any
     * exception is printed and the write skipped.
     */
    private static void saveOffsetJson(TrackExtra lyricOffset, JSONArray jsonArray, JSONObject jsonObject, boolean add) throws JSONException {
        try {
            jsonObject.put("path", lyricOffset.getLabel());
            jsonObject.put("ext1", lyricOffset.getPath());
            jsonObject.put("ext2", lyricOffset.getUrl());
            jsonObject.put("offset", lyricOffset.getSize());
            // With add false the object is already inside the array, so editing it in place
            // updates the array before serialization.
            if (add) {
                jsonArray.put(jsonObject);
            }
            String json = jsonArray.toString();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LyricOffset", "add: " + add + "   jsonObject: " + jsonObject.toString() + "    LYR_ALL_OFFSET_JSON:" + json);
            }
            getPrefs().putString("LYR_ALL_OFFSET_JSON", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putOffset(String hash, @IntRange(from = -9223372036854775808L) long offset) {
        // A null or empty hash is ignored, matching getOffset's 0 for such keys.
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        LyricOffsetPrefs.getPrefs().putLong(hash, offset);
    }
}

package com.lordaren.galnovel.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordaren.galnovel.GalnoVelEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved js bundle list: one record per bundle id (tag, url, refresh flag, local path, sha1),
 * kept in the engine's preferences so a later page finds its bundle without downloading.
 */
public class GalnoVelBundleHelper {
    private static final String SP_NAME = "galnovel_bundle";

    /** One downloaded js bundle of a page. */
    public static class SessionBundle {
        private String bundleId;
        private String bundleTag;
        private String bundleUrl;
        private boolean bundleRefresh = true;
        private String bundlePath;
        private String bundleSha1;

        public String getBundleId() {
            return bundleId;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public String getBundleTag() {
            return bundleTag;
        }

        public void setBundleTag(String bundleTag) {
            this.bundleTag = bundleTag;
        }

        public String getBundleUrl() {
            return bundleUrl;
        }

        public void setBundleUrl(String bundleUrl) {
            this.bundleUrl = bundleUrl;
        }

        public boolean getBundleRefresh() {
            return bundleRefresh;
        }

        public void setBundleRefresh(boolean bundleRefresh) {
            this.bundleRefresh = bundleRefresh;
        }

        public String getBundlePath() {
            return bundlePath;
        }

        public void setBundlePath(String bundlePath) {
            this.bundlePath = bundlePath;
        }

        public String getBundleSha1() {
            return bundleSha1;
        }

        public void setBundleSha1(String bundleSha1) {
            this.bundleSha1 = bundleSha1;
        }
    }

    private static SharedPreferences prefs() {
        return GalnoVelEngine.getInstance().getRuntime().getContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** The saved bundle of this id, or null when none is saved. */
    public static SessionBundle getBundle(String bundleId) {
        if (TextUtils.isEmpty(bundleId)) {
            return null;
        }
        String text = prefs().getString(bundleId, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            SessionBundle bundle = new SessionBundle();
            bundle.bundleId = bundleId;
            bundle.bundleTag = json.optString("tag");
            bundle.bundleUrl = json.optString("url");
            bundle.bundleRefresh = json.optBoolean("refresh", true);
            bundle.bundlePath = json.optString("path");
            bundle.bundleSha1 = json.optString("sha1");
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Saves (or replaces) the record of this bundle id. */
    public static boolean saveBundle(String bundleId, SessionBundle bundle) {
        if (TextUtils.isEmpty(bundleId) || bundle == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("tag", bundle.bundleTag);
            json.put("url", bundle.bundleUrl);
            json.put("refresh", bundle.bundleRefresh);
            json.put("path", bundle.bundlePath);
            json.put("sha1", bundle.bundleSha1);
            return prefs().edit().putString(bundleId, json.toString()).commit();
        } catch (JSONException e) {
            return false;
        }
    }

    public static void removeBundle(String bundleId) {
        if (!TextUtils.isEmpty(bundleId)) {
            prefs().edit().remove(bundleId).apply();
        }
    }

    /** Drops every saved bundle record. */
    public static void clear() {
        prefs().edit().clear().apply();
    }
}

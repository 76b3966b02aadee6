/*
 * Keeps the set of music-library ids already synced to the cloud as a string set under one key in
 * the "my_fav_user_id" shared preferences. getMusicLibIds reads it, containsMusicLibId tests
 * membership through it, and addMusicLibId rewrites the whole set with one more id. Each method
 * first defers to SwordProxy when switches4 is non-null and the proxy supports the call.
 */
package com.zaltatro.framework.mymusic.cloudtool;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.Set;

import app.context2.AppState;

/**
 * 缓存已经同步过云盘的 musiclibid
 */
public class CloudSyncMusicIdStore {

    public static Set<String> getMusicLibIds() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 316315751520807L);
            if (result.isSupported) {
                return (Set) result.result;
            }
        }
        SharedPreferences sharedPreferences = AppState.getContext().getSharedPreferences("my_fav_user_id", 0);
        // Returns null, not an empty set, when nothing has been stored yet.
        return sharedPreferences.getStringSet("CLOUD_SYNC_PLAYLIST_MUSICLIBID", null);
    }

    public static boolean containsMusicLibId(String id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 316311456553510L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Set<String> set = getMusicLibIds();
        // Empty ids and "0" are never reported as synced, even if such a value had been stored.
        if (set == null || TextUtils.isEmpty(id) || "0".equals(id)) {
            return false;
        } else {
            return set.contains(id);
        }
    }

    public static void addMusicLibId(String musicLibId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(musicLibId, null, 316307161586213L).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = AppState.getContext()
                .getSharedPreferences("my_fav_user_id", 0)
                .edit();
        Set<String> set = getMusicLibIds();
        HashSet<String> result;
        if (set == null) {
            result = new HashSet<>();
        } else {
            // The stored set is copied before adding, since SharedPreferences forbids changing the
            // instance getStringSet returns and may not persist such a change.
            result = new HashSet<>(set);
        }
        result.add(musicLibId);
        editor.putStringSet("CLOUD_SYNC_PLAYLIST_MUSICLIBID", result);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
    }
}

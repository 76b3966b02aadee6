/*
 * Keeps one process-wide, lazily created instance that holds in-memory lists of songs and of
 * KGTalleRel wrappers, each grouped under a string key. Callers append arrays under a key with the
 * add methods. Later they take the whole list back with the matching remove method, which also
 * drops the key, so each list is handed over only once. Every method first offers its arguments
 * and a call id to SwordProxy when SwordSwitches.switches4 is set. If the proxy result reports
 * isSupported, that result is used and the local body is skipped.
 */
package com.zaltatro.framework.valrenix;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.netmusic.bills.entity.SingerAlbum;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;

public class AppInfo2 {
    /**
     * Volatile so that a thread that sees a non-null reference in the unsynchronized first check
     * also sees a fully constructed object.
     */
    private static volatile AppInfo2 instance;
    private HashMap<String, ArrayList<KGSong>> songCache = new HashMap<String, ArrayList<KGSong>>();
    private HashMap<String, ArrayList<KGSong>> queuedSongCache = new HashMap<String, ArrayList<KGSong>>();

    private HashMap<String, ArrayList<KGTalleRel>> wrapperCache = new HashMap<String, ArrayList<KGTalleRel>>();
    private HashMap<String, ArrayList<SingerAlbum>> albumCache = new HashMap<String, ArrayList<SingerAlbum>>();

    private AppInfo2() {}

    public static AppInfo2 getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyAction = SwordProxy.proxy0Arg(null, 369002116126242L);
            if (proxyAction.isSupported) {
                return (AppInfo2) proxyAction.result;
            }
        }
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating one.
        if (instance == null) {
            synchronized (AppInfo2.class) {
                if (instance == null) {
                    instance = new AppInfo2();
                }
            }
        }
        return instance;
    }

    public void addSongs(String cacheKey, KGSong[] songs) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(cacheKey, songs, this, 369023590962727L).isSupported) {
                return;
            }
        }

        // A null or empty key, a null array or a zero-length array is ignored, so this method
        // never maps a key to an empty list.
        if (!TextUtils.isEmpty(cacheKey) && songs != null && songs.length > 0) {
            ArrayList<KGSong> cache = songCache.get(cacheKey);
            // Appends rather than replaces, and keeps duplicates: addSongs("a", [s1]) followed by
            // addSongs("a", [s1, s2]) leaves [s1, s1, s2] under "a".
            if (cache == null) {
                cache = new ArrayList<KGSong>();
                songCache.put(cacheKey, cache);
            }
            for (KGSong song : songs) {
                cache.add(song);
            }
        }
    }

    public void addWrappers(String cacheKey, KGTalleRel[] songs) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(cacheKey, songs, this, 369036475865122L).isSupported) {
                return;
            }
        }

        // Same rules as addSongs, applied to the separate wrapper map.
        if (!TextUtils.isEmpty(cacheKey) && songs != null && songs.length > 0) {
            ArrayList<KGTalleRel> cache = wrapperCache.get(cacheKey);
            if (cache == null) {
                cache = new ArrayList<KGTalleRel>();
                wrapperCache.put(cacheKey, cache);
            }
            for (KGTalleRel song : songs) {
                cache.add(song);
            }
        }
    }

    public ArrayList<KGSong> removeSongs(String cacheKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyAction = SwordProxy.proxy1Arg(cacheKey, this, 369032180897825L);
            if (proxyAction.isSupported) {
                return (ArrayList<KGSong>) proxyAction.result;
            }
        }
        ArrayList<KGSong> cache = null;
        // Returns null for an empty key or a key that was never added. Otherwise it returns the
        // list and removes its key, so a second call with the same key returns null.
        if (!TextUtils.isEmpty(cacheKey)) {
            cache = songCache.get(cacheKey);
            songCache.remove(cacheKey);
        }
        return cache;
    }

    public ArrayList<KGTalleRel> removeWrappers(String cacheKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyAction = SwordProxy.proxy1Arg(cacheKey, this, 369049360767013L);
            if (proxyAction.isSupported) {
                return (ArrayList<KGTalleRel>) proxyAction.result;
            }
        }
        ArrayList<KGTalleRel> cache = null;
        // Mirrors removeSongs for the wrapper map.
        if (!TextUtils.isEmpty(cacheKey)) {
            cache = wrapperCache.get(cacheKey);
            wrapperCache.remove(cacheKey);
        }
        return cache;
    }

}

/*
 * Caches tracker data in memory for the whole process: resource tracker entries that expire, and
 * tracker results looked up without regard to case. Callers get the one shared instance from
 * getInstance, store entries with the put methods and read them with the get methods. Each map has
 * its own lock, so reads and writes on one map never wait for the other. As in every method here,
 * when SwordSwitches.switches5 is set and the SwordProxy hook reports the call as supported, the
 * hook's result is returned and the normal body is skipped.
 */
package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.entity.ResourceTrackerInfo;
import com.zaltatro.common.filemanager.entity.TrackerResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class TrackerInfoCache {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares these two maps.
     */
    private static TrackerInfoCache instance = new TrackerInfoCache();

    /**
     * Keyed by ResourceTrackerInfo.getKey() exactly as stored; entries stay until an expired one
     * is looked up.
     */
    private HashMap<String, ResourceTrackerInfo> resourceInfos = new HashMap<>();

    /**
     * Keys are stored lower-cased, so "ABC" and "abc" refer to the same entry and a later put
     * replaces the earlier one.
     */
    private HashMap<String, TrackerResult> trackerResults = new HashMap<>();

    /**
     * Returns the entry only while it is not expired; a null or expired entry gives null, and the
     * expired one is removed so the next lookup also misses.
     */
    private ResourceTrackerInfo getValidInfo(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 506307926122027L);
            if (result.isSupported) {
                return (ResourceTrackerInfo) result.result;
            }
        }
        // The check, read and remove happen under one lock so another thread cannot swap the entry
        // between the expiry test and the removal.
        synchronized (this.resourceInfos) {
            ResourceTrackerInfo resourceTrackerInfo = this.resourceInfos.get(key);
            if (resourceTrackerInfo == null) {
                return null;
            }
            if (!resourceTrackerInfo.isExpired()) {
                return resourceTrackerInfo;
            }
            // expired entries are evicted on lookup
            this.resourceInfos.remove(key);
            return null;
        }
    }

    public static TrackerInfoCache getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 506290746252335L);
            if (result.isSupported) {
                return (TrackerInfoCache) result.result;
            }
        }
        return instance;
    }

    /**
     * Looks up by the key built with buildKey(key, null, -1), so only entries whose getKey()
     * produced that same form are found here.
     */
    public ResourceTrackerInfo getResourceInfo(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 506299336187433L);
            if (result.isSupported) {
                return (ResourceTrackerInfo) result.result;
            }
        }
        return getValidInfo(ResourceTrackerInfo.buildKey(key, null, -1));
    }

    public TrackerResult getTrackerResult(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 506316516056621L);
            if (result.isSupported) {
                return (TrackerResult) result.result;
            }
        }
        // Empty or null keys return null before the lock, which also keeps toLowerCase from being
        // called on null.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (this.trackerResults) {
            // The lookup key is lower-cased to match how putTrackerResult stores keys, so the
            // match ignores case.
            return this.trackerResults.get(key.toLowerCase());
        }
    }

    /**
     * Null entries and entries with an empty key are dropped; a second entry with the same key
     * replaces the first.
     */
    public void putResourceInfo(ResourceTrackerInfo resourceTrackerInfo) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(resourceTrackerInfo, this, 506295041220136L).isSupported) {
            if (resourceTrackerInfo != null) {
                String key = resourceTrackerInfo.getKey();
                if (!TextUtils.isEmpty(key)) {
                    synchronized (this.resourceInfos) {
                        this.resourceInfos.put(key, resourceTrackerInfo);
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Same rules as putResourceInfo, but the key is lower-cased before storing so getTrackerResult
     * can match it without regard to case.
     */
    public void putTrackerResult(TrackerResult trackerResult) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(trackerResult, this, 506312221089324L).isSupported) {
            if (trackerResult != null) {
                String key = trackerResult.getKey();
                if (!TextUtils.isEmpty(key)) {
                    synchronized (this.trackerResults) {
                        this.trackerResults.put(key.toLowerCase(), trackerResult);
                    }
                    return;
                }
                return;
            }
        }
    }
}

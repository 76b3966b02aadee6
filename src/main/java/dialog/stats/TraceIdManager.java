/*
 * Keeps three thread-safe lookups keyed by dialog id (trace id, trace name and business id) behind
 * a synchronized singleton that the reporters share. The getters fall back to "", 0 or null for
 * unknown ids.
 */
package dialog.stats;

import android.text.TextUtils;

import app.degrade.AbTestUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * traceId管理类
 */
public class TraceIdManager {
    private final ConcurrentHashMap<String, String> traceIds;
    private final ConcurrentHashMap<String, String> traceNames;
    private final ConcurrentHashMap<String, Integer> bizIds;
    private static volatile TraceIdManager instance;

    public synchronized static TraceIdManager getInstance(){
        if (instance == null) {
            instance = new TraceIdManager();
        }
        return instance;
    }

    private TraceIdManager(){
        traceIds = new ConcurrentHashMap<>();
        traceNames = new ConcurrentHashMap<>();
        bizIds = new ConcurrentHashMap<>();
    }

    public int getBizId(String id) {
        // Returns 0 for an empty id, for an unknown id, or whenever the AB flag is set, whatever
        // was stored.
        if (TextUtils.isEmpty(id) || AbTestUtil.containsAdFlag("TraceIdUtil_skip_bizId")) {
            return 0;
        }
        Integer i = bizIds.get(id);
        return (i != null ? i : 0);
    }

    public String getTraceName(String id) {
        // An id of "0" is treated like a missing id.
        if (TextUtils.isEmpty(id) || TextUtils.equals(id, "0")) {
            return "";
        }
        String i = traceNames.get(id);
        return (i != null ? i : "");
    }

    public String getTraceId(String id) {
        if (id == null) {
            return "";
        }
        // Unlike the other getters, an unknown non-null id yields null rather than "".
        return traceIds.get(id);
    }

    public void putBizId(String id, int bizId) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // A non-positive business id removes the entry, so a later getBizId returns 0.
        if (bizId > 0) {
            bizIds.put(id, bizId);
        } else {
            bizIds.remove(id);
        }
    }

    public void putTraceName(String id, String traceName) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!TextUtils.isEmpty(traceName)) {
            traceNames.put(id, traceName);
        } else {
            traceNames.remove(id);
        }
    }

    public void putTraceId(String id, String traceId) {
        // ConcurrentHashMap throws NullPointerException for a null id or trace id, and an empty
        // trace id is stored as is.
        traceIds.put(id, traceId);
    }
}

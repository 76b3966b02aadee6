package com.zaltatro.framework.service.ipc.iservice.statis.apm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import android.os.SystemClock;
import android.util.Log;

/**
 * The APM event store of this process, one store per client type (1 the default and the
 * auto-APM clients). Details are collected per event with recordWithDetail; recordEvent closes the
 * event: its details, the client's tags and the time go out as one JSON record through logcat
 * (tag "ApmStatis"), and the event starts empty again. getStringForTime opens the event at a time
 * (elapsed ms, as AutoApmTracker does): the record carries it as "start" and its close time as "end".
 * Values (putString/putLong) are kept until replaced; string values are also kept by index of
 * arrival for the index lookup.
 */
public final class ApmStatisService {
    private static final String TAG = "ApmStatis";

    private static final class Store {
        final Map<String, Map<String, String>> details = new HashMap<>();
        final Map<String, String> tags = new LinkedHashMap<>();
        final Map<String, String> strings = new HashMap<>();
        final Map<String, Long> longs = new HashMap<>();
        final Map<String, Map<Long, String>> stringsByTime = new HashMap<>();
    }

    private static final Map<Integer, Store> STORES = new HashMap<>();

    private ApmStatisService() {
    }

    private static Store store(int type) {
        Store store = STORES.get(type);
        if (store == null) {
            store = new Store();
            STORES.put(type, store);
        }
        return store;
    }

    public static synchronized void recordWithDetail(int type, String event, String key, String value) {
        Map<String, String> details = store(type).details.get(event);
        if (details == null) {
            details = new LinkedHashMap<>();
            store(type).details.put(event, details);
        }
        details.put(key, value);
    }

    public static synchronized void recordEvent(int type, String event) {
        Store store = store(type);
        Map<String, String> details = store.details.remove(event);
        if (details != null && details.containsKey("start") && !details.containsKey("end")) {
            details.put("end", String.valueOf(SystemClock.elapsedRealtime()));
        }
        JSONObject record = new JSONObject();
        try {
            record.put("type", type);
            record.put("event", event);
            record.put("time", System.currentTimeMillis());
            for (Map.Entry<String, String> tag : store.tags.entrySet()) {
                record.put(tag.getKey(), tag.getValue());
            }
            if (details != null) {
                for (Map.Entry<String, String> detail : details.entrySet()) {
                    record.put(detail.getKey(), detail.getValue());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, record.toString());
    }

    public static synchronized void putString(int type, String key, String value) {
        Store store = store(type);
        store.strings.put(key, value);
        Map<Long, String> byTime = store.stringsByTime.get(key);
        if (byTime == null) {
            byTime = new LinkedHashMap<>();
            store.stringsByTime.put(key, byTime);
        }
        byTime.put(System.currentTimeMillis(), value);
    }

    public static synchronized void putLong(int type, String key, long value) {
        store(type).longs.put(key, value);
    }

    /** "" when nothing was put under the key. */
    public static synchronized String getStringValue(int type, String key) {
        String value = store(type).strings.get(key);
        return value == null ? "" : value;
    }

    /** 0 when nothing was put under the key. */
    public static synchronized long getLongValue(int type, String key) {
        Long value = store(type).longs.get(key);
        return value == null ? 0L : value;
    }

    /** A tag goes into every record the client closes from now on. */
    public static synchronized void addTag(int type, String key, String value) {
        store(type).tags.put(key, value);
    }

    /** Opens the event at the time (elapsed ms); answers the key the event is filled under. */
    public static synchronized String getStringForTime(int type, String key, long time) {
        recordWithDetail(type, key, "start", String.valueOf(time));
        return key;
    }

    /** The index-th value put under the key (0 the first); "" when there are fewer. */
    public static synchronized String getStringForIndex(int type, String key, int index) {
        Map<Long, String> byTime = store(type).stringsByTime.get(key);
        if (byTime == null || index < 0 || index >= byTime.size()) {
            return "";
        }
        int i = 0;
        for (String value : byTime.values()) {
            if (i++ == index) {
                return value;
            }
        }
        return "";
    }
}

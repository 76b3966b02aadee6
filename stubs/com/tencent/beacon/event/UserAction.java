// Stand-in for the beacon analytics SDK (reports events to a server; not served by any registry here): records user events. No server is
// reached here: an event for a started app key or a registered tunnel is kept in memory (the last
// MAX_KEPT ones) and reported as accepted; any other is refused.
package com.tencent.beacon.event;

import android.content.Context;

import com.tencent.beacon.upload.TunnelInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UserAction {
    public static final int MAX_KEPT = 500;

    private static final Set<String> KEYS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Deque<Map<String, String>> EVENTS = new ArrayDeque<>();

    private UserAction() {
    }

    public static String getSDKVersion() {
        return "4.1.2";
    }

    public static void registerAppKey(String appKey) {
        KEYS.add(appKey);
    }

    public static boolean registerTunnel(TunnelInfo tunnel) {
        if (tunnel == null || tunnel.appKey == null || tunnel.appKey.isEmpty()) {
            return false;
        }
        KEYS.add(tunnel.appKey);
        return true;
    }

    public static boolean onUserActionToTunnel(String appKey, String eventCode, Map<String, String> params,
            boolean isDirectReport, boolean isRealReport) {
        return keep(appKey, eventCode, params);
    }

    public static boolean onDTUserAction(Context context, String eventCode, boolean isSuccess, long elapse, long size,
            Map<String, String> params, boolean isRealTime, boolean immediatelyUpload) {
        for (String key : KEYS) {
            return keep(key, eventCode, params);
        }
        return false;
    }

    public static boolean onDTUserActionToTunnel(Context context, String appKey, String eventCode, Map<String, String> params,
            boolean isRealTime, boolean immediatelyUpload) {
        return keep(appKey, eventCode, params);
    }

    /** The kept events, oldest first; each holds its params plus "appKey" and "eventCode". */
    public static List<Map<String, String>> keptEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static boolean keep(String appKey, String eventCode, Map<String, String> params) {
        if (appKey == null || !KEYS.contains(appKey) || eventCode == null) {
            return false;
        }
        Map<String, String> event = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        event.put("appKey", appKey);
        event.put("eventCode", eventCode);
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_KEPT) {
                EVENTS.removeFirst();
            }
            EVENTS.addLast(event);
        }
        return true;
    }
}

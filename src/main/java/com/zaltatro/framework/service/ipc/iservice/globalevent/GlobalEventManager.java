package com.zaltatro.framework.service.ipc.iservice.globalevent;

import android.os.Bundle;
import android.os.IBinder;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide events by number: callbacks register for an event id and get every event sent with it
 * (with its bundle), on the sender's thread; the "@twin:EventHub" service hands each event on to
 * the other process's callbacks. A few events have their own senders: network state,
 * online config changed, a named message, a proxy error.
 */
public class GlobalEventManager {
    private static final String TAG = "GlobalEventManager";

    /** Network became available or not; bundle "available". */
    public static final int EVENT_NETWORK_STATE = 1;
    /** A named message; bundle "msg". */
    public static final int EVENT_MESSAGE = 2;
    /** The online config changed (H5OfflinePkgManager refreshes on it). */
    public static final int EVENT_CONFIG_CHANGED = 3;
    /** The carrier proxy failed; bundle "status". */
    public static final int EVENT_PROXY_ERROR = 4;
    /** The "Wi-Fi only" network setting was switched; no bundle values. */
    public static final int EVENT_WIFI_ONLY_CHANGED = 5;

    private static volatile GlobalEventManager instance;

    private final Map<Integer, List<EventCallback>> callbacks = new HashMap<>();
    private volatile boolean networkAvailable = true;

    public static GlobalEventManager getInstance() {
        if (instance == null) {
            synchronized (GlobalEventManager.class) {
                if (instance == null) {
                    instance = new GlobalEventManager();
                }
            }
        }
        return instance;
    }

    /** Adds the callback for the event id (the same callback once). */
    public void register(int what, EventCallback callback) {
        if (callback == null) return;
        synchronized (callbacks) {
            List<EventCallback> list = callbacks.get(what);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(what, list);
            }
            if (!list.contains(callback)) list.add(callback);
        }
    }

    /** Removes every callback of the event id. */
    public void unregister(int what) {
        synchronized (callbacks) {
            callbacks.remove(what);
        }
    }

    /** Removes this callback of the event id. */
    public void unregister(int what, EventCallback callback) {
        synchronized (callbacks) {
            List<EventCallback> list = callbacks.get(what);
            if (list != null) {
                list.remove(callback);
                if (list.isEmpty()) callbacks.remove(what);
            }
        }
    }

    /**
     * Hands the event to every callback of its id, and through the "@twin:EventHub" service to the
     * other process; gives how many got it here.
     */
    public int sendEvent(int what, Bundle bundle) {
        IBinder service = ServiceBridge.getBinderOrNull("@twin:EventHub");
        if (service instanceof GlobalEventService) {
            return ((GlobalEventService) service).sendEvent(what, bundle);
        }
        return deliverLocal(what, bundle);
    }

    /** Hands the event to this process's callbacks of its id only; gives how many got it. */
    int deliverLocal(int what, Bundle bundle) {
        List<EventCallback> targets;
        synchronized (callbacks) {
            List<EventCallback> list = callbacks.get(what);
            targets = list == null ? new ArrayList<EventCallback>() : new ArrayList<>(list);
        }
        for (EventCallback callback : targets) {
            try {
                callback.onEvent(what, bundle);
            } catch (Exception e) {
                DebugLog.logError(TAG, "event " + what + " callback failed: " + e);
            }
        }
        return targets.size();
    }

    public void setNetworkAvailable(boolean available) {
        boolean changed = networkAvailable != available;
        networkAvailable = available;
        if (changed) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("available", available);
            sendEvent(EVENT_NETWORK_STATE, bundle);
        }
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void notifyConfigChanged() {
        sendEvent(EVENT_CONFIG_CHANGED, new Bundle());
    }

    public void notifyWifiOnlyChanged() {
        sendEvent(EVENT_WIFI_ONLY_CHANGED, new Bundle());
    }

    public void dispatch(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        sendEvent(EVENT_MESSAGE, bundle);
    }

    public void dispatchProxyError(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        sendEvent(EVENT_PROXY_ERROR, bundle);
    }
}

package com.zaltatro.common.network;

import okhttp3.EventListener;

/**
 * Holds the OkHttp EventListener the shared clients report call events to (set by
 * Ipv6DnsResolver to record DNS lookups); EventListener.NONE until set.
 */
public class EventListenerManager {

    private static volatile EventListenerManager instance;

    private volatile EventListener eventListener = EventListener.NONE;

    public static EventListenerManager getInstance() {
        if (instance == null) {
            synchronized (EventListenerManager.class) {
                if (instance == null) {
                    instance = new EventListenerManager();
                }
            }
        }
        return instance;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener == null ? EventListener.NONE : eventListener;
    }
}

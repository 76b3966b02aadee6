// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the event link between a card's script and the app: register hears an event the script sends,
// postEvent sends an event to the script. With no script engine nothing is ever sent or heard;
// the listeners are only kept until unregister/release.
package com.tencent.vectorlayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class VLEventBus {
    public interface IVLEventListener {
        void onEvent(String eventId, JSONObject eventParam);
    }

    private final ConcurrentHashMap<String, IVLEventListener> listeners = new ConcurrentHashMap<>();

    public void register(String eventId, IVLEventListener listener) {
        if (eventId != null && listener != null) {
            listeners.put(eventId, listener);
        }
    }

    public void unregister(String eventId) {
        if (eventId != null) {
            listeners.remove(eventId);
        }
    }

    /** No script to receive the event. */
    public void postEvent(String eventId, JSONObject params) throws JSONException {
    }

    /** The bus as the script's eventBus module takes it (the bus itself here). */
    public VLEventBus asIEventBus() {
        return this;
    }

    public void release() {
        listeners.clear();
    }
}

// Stand-in for the Tencent Cloud face-verify SDK's data collector (com.tencent.cloud.huiyansdkface.analytics, shrunk to
// a_2; no registry serves it): it keeps the report address, the debug switch and the common properties it is given,
// and b (init) succeeds once it has a context and a config; c/d (track, track at once) send nothing, since no
// collection service runs here.
package com.tencent.cloud.huiyansdkface.analytics;

import android.content.Context;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private volatile String appId = "";
    private volatile String reportUrl = "";
    private volatile boolean debug;
    private volatile boolean initialized;
    private final ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    /** Sets the app id and the address reports go to. */
    public void a(String appId, String url) {
        this.appId = appId == null ? "" : appId;
        this.reportUrl = url == null ? "" : url;
    }

    /** Initializes the collector; false without a context or a config. */
    public boolean b(Context context, Object config) {
        initialized = context != null && config != null;
        return initialized;
    }

    /** Tracks an event (batched); nothing is sent here. */
    public void c(Context context, String event, String detail, Properties props) {
    }

    /** Tracks an event to be sent at once; nothing is sent here. */
    public void d(Context context, String event, String detail, Properties props) {
    }

    public void e(boolean debugMode) {
        this.debug = debugMode;
    }

    /** Sets a property sent with every event; a null key or value is ignored. */
    public void f(String key, String value) {
        if (key != null && value != null) {
            properties.put(key, value);
        }
    }
}

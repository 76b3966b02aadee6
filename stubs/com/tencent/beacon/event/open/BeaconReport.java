// Stand-in for the beacon analytics SDK (reports events to a server; not served by any registry here): the SDK entry: app version,
// channel, device ids and start. No server is reached here; UserAction keeps the events.
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.beacon.base.util.BeaconLogger;
import com.tencent.beacon.event.UserAction;

public final class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    private volatile boolean started;
    private String appVersion;
    private String channel;
    private String q16;
    private String q36;
    private BeaconLogger logger;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public String getSDKVersion() {
        return UserAction.getSDKVersion();
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannelID(String appKey, String channel) {
        this.channel = channel;
    }

    public void setOstar(String q16, String q36) {
        this.q16 = q16;
        this.q36 = q36;
    }

    public void setLogger(BeaconLogger logger) {
        this.logger = logger;
    }

    public void start(Context context, String appKey, BeaconConfig config) throws BeaconInitException {
        if (context == null || appKey == null || appKey.isEmpty()) {
            throw new BeaconInitException("no context or app key");
        }
        UserAction.registerAppKey(appKey);
        started = true;
        if (logger != null) {
            logger.i("beacon", "started " + appKey + " version " + appVersion + " channel " + channel);
        }
    }

    public boolean isStarted() {
        return started;
    }
}

// Stand-in for the beacon analytics SDK (reports events to a server; not served by any registry here): start options (none set by the app).
package com.tencent.beacon.event.open;

public final class BeaconConfig {
    private BeaconConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public BeaconConfig build() {
            return new BeaconConfig();
        }
    }
}

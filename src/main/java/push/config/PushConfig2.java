/*
 * Reads the ack request interval in seconds from ConfigStore, defaulting to 600.
 */
package push.config;

import config.ConfigStore;

public class PushConfig2 {
    public static final long getAckRequestIntervalSec() {
        return ConfigStore.getLong("ack_request_interval_sec", 600L); /* in sec */
    }
}

package talvarix.internal;

/**
 * Keys under which StatsReporter keeps, in SettingsManager's KV store, the fingerprint of the
 * connection config it last uploaded and when it did.
 */
public final class PrefKeys {
    public static final String reportedValues = "reported_values";
    public static final String reportedTime = "reported_time";

    private PrefKeys() {
    }
}

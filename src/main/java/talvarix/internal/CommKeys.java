package talvarix.internal;

/**
 * Keys of values the SDK keeps in its own KvStore.
 */
public final class CommKeys {
    /**
     * Server time (ms) of the first plugin-condition query answered (NetCheckRunner); the plugin
     * throttle counts install days from it.
     */
    public static final String KEY_FIRST_QUERY_TIME = "key_first_query_time";

    private CommKeys() {
    }
}

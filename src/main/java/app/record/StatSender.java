package app.record;

/**
 * Direct upload of one signed trace line (TraceReporter's sign-and-send path, used while the
 * statistics service is up and the network is usable). No address for that direct upload is known
 * here, so every send answers failure: TraceReporter then hands the line to the statistics service
 * (or its cache file) as it does for any failed send.
 */
public class StatSender {

    /** Whether the line was delivered; always false, as there is no server to deliver it to. */
    public boolean send(String content) {
        return false;
    }
}

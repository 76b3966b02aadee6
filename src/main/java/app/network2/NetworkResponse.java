package app.network2;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Data and headers of a network response.
 */
public class NetworkResponse implements Serializable {
    /**
     * Http status code.
     */
    public final int statusCode;

    /**
     * Raw data from this response.
     */
    public final byte[] data;

    /**
     * Response headers.
     */
    public final Map<String, String> headers;

    /**
     * True if the server returned a 304 (Not Modified).
     */
    public final boolean notModified;

    /**
     * Network roundtrip time in milliseconds.
     */
    public final long networkTimeMs;

    /**
     * Creates a new network response.
     *
     * @param statusCode    the HTTP status code
     * @param data          Response body
     * @param headers       Headers returned with this response, or null for none
     * @param notModified   True if the server returned a 304 and the data should be taken from cache
     * @param networkTimeMs Round-trip network time to receive network response
     */
    public NetworkResponse(
            int statusCode,
            byte[] data,
            Map<String, String> headers,
            boolean notModified,
            long networkTimeMs
    ) {
        this.statusCode = statusCode;
        this.data = data;
        // Headers are kept as passed and may be null. Serializing requires the map and its
        // contents to be serializable.
        this.headers = headers;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    public NetworkResponse(byte[] data) {
        // Treated as a fresh 200 response, not a 304, with an empty header map and zero network
        // time.
        this(200, data, Collections.<String, String>emptyMap(), false, 0);
    }

    /**
     * Same defaults as above, but the caller's headers are stored as given.
     */
    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false, 0);
    }
}

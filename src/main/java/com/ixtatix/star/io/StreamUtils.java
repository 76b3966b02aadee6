package com.ixtatix.star.io;

import java.io.Closeable;

/**
 * Stream helpers of the SDK.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream; null is ignored and a failure to close is swallowed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}

package stream;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the bytes the process has written to disk from download streams (skin backgrounds and
 * the like), for traffic and storage statistics.
 */
public final class StreamWriteMode {
    private static final AtomicLong WRITTEN = new AtomicLong();

    private StreamWriteMode() {
    }

    /** Adds one write of the given length. */
    public static void onWrite(long length) {
        if (length > 0) {
            WRITTEN.addAndGet(length);
        }
    }

    /** Bytes written since the start (or the last reset). */
    public static long getWrittenBytes() {
        return WRITTEN.get();
    }

    public static void reset() {
        WRITTEN.set(0);
    }
}

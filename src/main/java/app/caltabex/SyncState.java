/*
 * Holds process-wide volatile sync fields; reset sets status to 2, clears error code and start
 * time, and sets pendingId to -1.
 */
package app.caltabex;

public class SyncState {
    public static volatile int pendingId = -1;
    private static volatile int errorCode;
    private static volatile int status;
    private static volatile long startTime;

    public static void reset() {
        status = 2;
        errorCode = 0;
        startTime = 0L;
        pendingId = -1;
    }
}

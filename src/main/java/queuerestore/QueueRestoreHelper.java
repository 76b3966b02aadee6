package queuerestore;

/**
 * Remembers the queue index the player restored its saved queue at.
 */
public class QueueRestoreHelper {
    private static volatile int restoredIndex = -1;

    public static void onQueueRestored(int index) {
        restoredIndex = index;
    }

    public static int getRestoredIndex() {
        return restoredIndex;
    }
}

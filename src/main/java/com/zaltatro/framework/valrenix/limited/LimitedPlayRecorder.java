package com.zaltatro.framework.valrenix.limited;

/**
 * Remembers the queue index at which the limited-play records were restored with the queue.
 */
public class LimitedPlayRecorder {
    private static volatile int restoredIndex = -1;

    public static void onQueueRestored(int index) {
        restoredIndex = index;
    }

    public static int getRestoredIndex() {
        return restoredIndex;
    }
}

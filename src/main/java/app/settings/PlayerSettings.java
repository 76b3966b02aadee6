package app.settings;

/**
 * Switch state of the radio channel player (PlayQueueManager), kept for the process: whether the
 * current channel switch was made by the user (only a manual switch shows the no-network toast),
 * and whether playback waits for the next songs to arrive before moving on. Both start false;
 * PlayQueueManager clears both once the awaited songs are in.
 */
public class PlayerSettings {

    private static volatile boolean manualSwitch;
    private static volatile boolean waitingNext;

    public static boolean isManualSwitch() {
        return manualSwitch;
    }

    public static void setManualSwitch(boolean value) {
        manualSwitch = value;
    }

    public static boolean isWaitingNext() {
        return waitingNext;
    }

    public static void setWaitingNext(boolean value) {
        waitingNext = value;
    }
}

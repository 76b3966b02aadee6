package draderex;

/**
 * How long (in seconds) a song of a collection must play before the play counts for that
 * collection (PlaybackTask compares the record's play time in ms with thresholdSeconds * 1000).
 * load() is called before the value is read; no config key for it is known in the tree, so the
 * value stays at its default of 30 seconds (the example in PlaybackTask).
 */
public class PlayDurationConfig {

    public static int thresholdSeconds = 30;

    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
    }
}

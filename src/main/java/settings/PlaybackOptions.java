package settings;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The KTV player's boolean playback options, as the KTV module sets them through KtvService
 * (setConfig: option name and value). Kept for the life of the process; setting an option again
 * replaces its value.
 */
public final class PlaybackOptions {

    private static final ConcurrentHashMap<String, Boolean> OPTIONS = new ConcurrentHashMap<>();

    private PlaybackOptions() {
    }

    /** A null option name is ignored. */
    public static void set(String option, boolean enabled) {
        if (option == null) {
            return;
        }
        OPTIONS.put(option, enabled);
    }
}

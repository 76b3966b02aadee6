package app.musicalnote;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-task counts of completions made locally and not yet reflected in the task profile's
 * done_count; MusicalNoteTaskManager adds them to done_count and clears them when a profile is
 * restored.
 */
public final class MusicTaskCount {

    public static final MusicTaskCount INSTANCE = new MusicTaskCount();

    private final Map<Integer, Integer> counts = new ConcurrentHashMap<>();

    private MusicTaskCount() {
    }

    /** The local count of the task, 0 when none is recorded. */
    public int getCount(int taskId) {
        Integer count = counts.get(taskId);
        return count == null ? 0 : count;
    }

    public void reset() {
        counts.clear();
    }
}

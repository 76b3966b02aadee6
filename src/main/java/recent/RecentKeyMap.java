package recent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The keys (song hashes) recently put forward for play, each with the time it was stored
 * (RecentPlayCache holds one per process and consumes keys from it).
 */
public class RecentKeyMap {
    private final Map<String, Long> keyMap = new ConcurrentHashMap<>();

    public Map<String, Long> getKeyMap() {
        return keyMap;
    }
}

package precheck;

/**
 * Holds whether pre-caching of the next songs is blocked; it is not blocked until something blocks it.
 */
public class PreCacheChecker {
    private static volatile PreCacheChecker instance;

    private volatile boolean blocked;

    public static PreCacheChecker getInstance() {
        if (instance == null) {
            synchronized (PreCacheChecker.class) {
                if (instance == null) {
                    instance = new PreCacheChecker();
                }
            }
        }
        return instance;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}

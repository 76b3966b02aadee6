package pelmelix.common.gourd;

/**
 * Stand-in for the vendor's plugin host link. The host that would load the SDK's plugins and
 * provide its services is not available here: no plugin version is supported and no service is
 * provided (getService answers null).
 */
public final class GourdEnv {
    private static volatile GourdEnv instance;

    private GourdEnv() {
    }

    public static GourdEnv getInstance() {
        if (instance == null) {
            synchronized (GourdEnv.class) {
                if (instance == null) {
                    instance = new GourdEnv();
                }
            }
        }
        return instance;
    }

    /** Whether the host supports a plugin built for SDK version sVersion; no host, so none is. */
    public static boolean isSupport(int sVersion) {
        return false;
    }

    /** The host's service of the given type, or null when the host does not provide it. */
    public <T> T getService(Class<T> type) {
        return null;
    }
}

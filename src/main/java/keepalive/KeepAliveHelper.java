package keepalive;

/**
 * Whether the keep-alive mode (the app keeping its process alive in the background) is on; off until
 * switched on.
 */
public class KeepAliveHelper {
    private static volatile boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}

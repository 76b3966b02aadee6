package policy;

/**
 * The download policy flags read by the player and settings. Nothing is free to download and
 * nothing is restricted until the policy says so.
 */
public class DownloadPolicy {
    private static volatile boolean freeDownloadAllowed;
    private static volatile boolean restricted;

    public static boolean isFreeDownloadAllowed() {
        return freeDownloadAllowed;
    }

    public static boolean isRestricted() {
        return restricted;
    }

    public static void setRestricted(boolean value) {
        restricted = value;
    }
}

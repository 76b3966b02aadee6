package app.carrier.terms;

/**
 * Lets the bind-phone prompt after a login open at most once until it is reset, and never while a
 * login for a TME partner app is running (KgUserLoginAndRegActivity begins/ends that session).
 * In-process state only.
 */
public final class DialogShowTracker {
    private static boolean partnerLogin;
    private static boolean taken;

    private DialogShowTracker() {
    }

    /** A login for a TME partner app starts: no bind-phone prompt until end(). */
    public static synchronized void begin() {
        partnerLogin = true;
    }

    public static synchronized void end() {
        partnerLogin = false;
    }

    /** True when the bind-phone prompt may open now. */
    public static synchronized boolean canShow() {
        return !partnerLogin && !taken;
    }

    public static boolean shouldShow() {
        return canShow();
    }

    /** Takes the one allowed prompt: true when it may open (and marks it taken). */
    public static synchronized boolean tryTake() {
        if (!canShow()) {
            return false;
        }
        taken = true;
        return true;
    }

    /** A login dialog opens: a new login, so its bind-phone prompt may open again. */
    public static void onDialogShow() {
        reset();
    }

    /** The bind-phone page has opened (or closed): the next login may prompt again. */
    public static synchronized void reset() {
        taken = false;
    }
}

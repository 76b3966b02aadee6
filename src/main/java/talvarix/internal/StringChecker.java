package talvarix.internal;

/** String checks for the bridge task parameters. */
public final class StringChecker {

    private StringChecker() {
    }

    /** True for null, empty, or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}

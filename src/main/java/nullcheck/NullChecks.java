/*
 * Throws NullPointerException carrying the given message on null, and otherwise returns the value
 * so it can be used inline.
 */
package nullcheck;

public final class NullChecks {
    public static <T> T requireNonNull(T value, String str) {
        if (value == null) {
            throw new NullPointerException(str);
        }
        return value;
    }
}

/*
 * Exposes one static boolean flag, assigned true once during class initialization.
 */
package app.config9;

public final class ConfigFlags {
    public static final boolean enabled;

    static {
        enabled = true;
    }
}

/*
 * Wraps one public, mutable boolean enabled flag that the constructor sets.
 */
package app.config7;

/**
 * 启用标志
 */
public class EnabledFlag {
    public boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Wraps a single boolean flag that is fixed at construction.
 */
package misc;

/**
 * 持有一个标志
 */
public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}

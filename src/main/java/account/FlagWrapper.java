/*
 * Mutable holder of a single boolean, set by the constructor and writable through the public
 * field.
 */
package account;

public class FlagWrapper {
    public boolean enabled;

    public FlagWrapper(boolean enabled) {
        this.enabled = enabled;
    }
}

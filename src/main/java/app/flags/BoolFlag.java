/*
 * Wraps one boolean supplied at construction, with no accessors.
 */
package app.flags;

public class BoolFlag {
    private boolean flag;

    public BoolFlag(boolean flag) {
        this.flag = flag;
    }
}

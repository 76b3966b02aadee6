/*
 * Plain mutable holder for an enabled switch, a count and a flag; the two-argument constructor
 * sets flag to false.
 */
package app.misc5;

public class ToggleCount {
    public boolean enabled;
    public int count;
    public boolean flag;

    public ToggleCount(boolean enabled, int count) {
        this(enabled, count, false);
    }

    public ToggleCount(boolean enabled, int count, boolean flag) {
        this.enabled = enabled;
        this.count = count;
        this.flag = flag;
    }
}

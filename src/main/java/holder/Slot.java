/*
 * Holds one public mutable int value, which starts at 0.
 */
package holder;

public class Slot {
    public int value;
}

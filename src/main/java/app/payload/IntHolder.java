/*
 * Wraps one mutable int value, set by the constructor and public afterward.
 */
package app.payload;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}

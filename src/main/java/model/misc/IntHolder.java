/*
 * Holds one int set at construction and exposes it read-only.
 */
package model.misc;

public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}

/*
 * Holds one int, fixed at construction and exposed through getValue.
 */
package welvanix.holder;

public class IntWrapper {
    private int value;

    public int getValue() {
        return this.value;
    }

    public IntWrapper(int value) {
        this.value = value;
    }
}

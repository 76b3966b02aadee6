package app.util3;

/**
 * Holds an int value, -1 unless one is given.
 */
public class ValueHolder {

    private int value;

    public ValueHolder() {
        // -1 stands for no value given.
        this(-1);
    }

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}

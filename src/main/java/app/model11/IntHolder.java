package app.model11;

/**
 * Event: one int, read as the public field value.
 */
public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}

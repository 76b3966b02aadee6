package reward;

/**
 * EventBus event carrying one int: the id of the musical-note task whose stage progress was just
 * updated from the server.
 */
public class IntValueHolder {
    private final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

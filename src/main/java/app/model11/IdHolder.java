package app.model11;

/**
 * Event: the id (card position) that was tapped.
 */
public class IdHolder {
    private final int id;

    public IdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

package app.model11;

/**
 * Event: one index (page state: 1 resumes, 0 stops).
 */
public class IndexHolder {
    private final int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

package app.model11;

/**
 * Event: the song avatar bitmap changed; subscribers reload it when count is 0 (the only value posted).
 */
public class Counter {
    private int count;

    public int getCount() {
        return count;
    }
}

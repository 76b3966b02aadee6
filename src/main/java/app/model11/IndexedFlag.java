package app.model11;

/**
 * Event: an index with a flag. The flag is true when the full-screen page posted it, false when the
 * template panel did; isFlagged and isSelected both read it.
 */
public class IndexedFlag {
    private final int index;
    private final boolean flag;

    public IndexedFlag(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFlagged() {
        return flag;
    }

    public boolean isSelected() {
        return flag;
    }
}

package batch;

/**
 * Sync state of a local ktv song record (LocalSongInfo.syncState, parceled as its int value).
 * Only the initial state, not yet synced, is named by the code.
 */
public enum BatchPhase {
    No(0);

    private final int value;

    BatchPhase(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

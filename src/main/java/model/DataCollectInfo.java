package model;

/**
 * A batch whose send failed, as the cache remembers it on the batch's last row: that row's id,
 * the time of the first attempt, and the id of the batch's first row. The batch spans the row
 * ids from getStartTime to getEndTime.
 */
public class DataCollectInfo {
    private final long id;
    private final long firstPostTime;
    private final long lastSentBeginId;

    public DataCollectInfo(long id, long firstPostTime, long lastSentBeginId) {
        this.id = id;
        this.firstPostTime = firstPostTime;
        this.lastSentBeginId = lastSentBeginId;
    }

    public long getId() {
        return id;
    }

    public long getFirstPostTime() {
        return firstPostTime;
    }

    /** First row id of the batch. */
    public long getStartTime() {
        return lastSentBeginId;
    }

    /** Last row id of the batch. */
    public long getEndTime() {
        return id;
    }
}

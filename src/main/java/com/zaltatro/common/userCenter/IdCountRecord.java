package com.zaltatro.common.userCenter;

/**
 * Posted on the event bus when a user's follow or favourite state changes: the user id, the
 * count (1 added, 2 removed), the kind of change, and whether the user did it.
 */
public class IdCountRecord {

    private final long id;
    private final int count;
    private final int type;
    private final boolean byUser;
    /** Set on a record that clears the count of the id. */
    public boolean enabled;

    public IdCountRecord(long id, int count, int type) {
        this(id, count, type, false);
    }

    public IdCountRecord(long id, int count, int type, boolean byUser) {
        this.id = id;
        this.count = count;
        this.type = type;
        this.byUser = byUser;
    }

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}

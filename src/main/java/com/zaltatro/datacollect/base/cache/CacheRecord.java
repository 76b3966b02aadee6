package com.zaltatro.datacollect.base.cache;

/**
 * One cached event: channel type, event id, payload and creation time (the time also serves as
 * the record's id for deletion).
 */
public class CacheRecord {
    private final String type;
    private final String eventId;
    private final String data;
    private final long time;

    public CacheRecord(String type, String eventId, String data, long time) {
        this.type = type;
        this.eventId = eventId;
        this.data = data;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }
}

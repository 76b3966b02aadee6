package com.zaltatro.common.datacollect.vo;

import android.text.TextUtils;

/**
 * A file the file watch saw deleted: FileWatchMonitor hands one to its process's collector
 * (postFileEvent) for each deletion. The record it sends is the deleted path; an event without a
 * path says nothing and is filtered.
 */
public class DataRecord extends FileEvent {

    private final String path;

    private DataRecord(String path) {
        super(EventType.FileDelete);
        this.path = path;
        this.viewPath = path;
    }

    public static DataRecord fromPath(String path) {
        return new DataRecord(path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean isFiltered() {
        return TextUtils.isEmpty(path);
    }

    @Override
    public Object getSentResult() {
        return path;
    }

    @Override
    public String toString() {
        return eventType + " " + path + " @" + createTime;
    }
}

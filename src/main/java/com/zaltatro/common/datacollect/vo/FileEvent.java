package com.zaltatro.common.datacollect.vo;

/**
 * Base of the file events of the file watch; the collector drops an event that says it is
 * filtered.
 */
public abstract class FileEvent extends BaseEvent2 {

    protected FileEvent(EventType eventType) {
        super(eventType);
    }

    public abstract boolean isFiltered();
}

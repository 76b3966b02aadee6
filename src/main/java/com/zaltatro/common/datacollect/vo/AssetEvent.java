package com.zaltatro.common.datacollect.vo;

/**
 * Base of the events about the user's assets (downloads, shares, ...), which the collector
 * takes as they are (EventCollector.submitAll).
 */
public abstract class AssetEvent extends BaseEvent2 {

    protected AssetEvent(EventType eventType) {
        super(eventType);
    }

    protected AssetEvent(EventType eventType, String eventName) {
        super(eventType, eventName);
    }
}

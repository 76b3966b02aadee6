/*
 * Builds one event for the configured bizId and fills its fields by name through
 * EventFieldAccessor. putField and put return this instance so calls can be chained, and
 * toCacheString then serializes the event for caching.
 */
package com.zaltatro.datacollect.starlink;

import com.zaltatro.datacollect.DataCollectConfig;
import events.DataEvent2;
import factory.EventFactory;
import logger.Logger2;

public class StarlinkEvent {
    final DataEvent2 event;

    StarlinkEvent(String eventId) {
        event = EventFactory.getInstance().createEvent(DataCollectConfig.bizId);
        event.setEventId(eventId);
    }

    public static StarlinkEvent create(String eventId) {
        // A zero bizId throws only when debug logging is on; otherwise an event is still created
        // for bizId 0.
        if (DataCollectConfig.bizId == 0) {
            if (Logger2.debugEnabled) {
                throw new RuntimeException("没有startlink bizId");
            }
        }
        return new StarlinkEvent(eventId);
    }

    public String getEventId() {
        return event.getEventId();
    }

    public String toCacheString() {
        return DataEvent2.toCacheString(event);
    }

    private interface Setter<T> {
    }

    public StarlinkEvent putField(String key, String value) {
        // The boolean from setField is ignored, so an unknown key leaves the event unchanged apart
        // from a logged error.
        EventFieldAccessor.setField(event, key, value);
        return this;
    }

    /** Same as putField (the form most callers use). */
    public StarlinkEvent put(String key, String value) {
        return putField(key, value);
    }
}

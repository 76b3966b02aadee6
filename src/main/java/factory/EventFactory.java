package factory;

import com.google.protobuf.GeneratedMessageV3;
import com.zaltatro.datacollect.starlink.eventcreator.IEventCreator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import events.DataEvent2;

/**
 * Creates the event type registered for a bizId (one IEventCreator per product).
 */
public class EventFactory {
    private static final EventFactory instance = new EventFactory();

    private final Map<Integer, IEventCreator> creators = new ConcurrentHashMap<>();

    public static EventFactory getInstance() {
        return instance;
    }

    public void register(int bizId, IEventCreator creator) {
        creators.put(bizId, creator);
    }

    /**
     * A bizId with no registered creator gets an event without fields that builds no message, so
     * it is never cached or sent.
     */
    public DataEvent2 createEvent(int bizId) {
        IEventCreator creator = creators.get(bizId);
        if (creator == null) {
            return new UnregisteredEvent();
        }
        return creator.create();
    }

    static class UnregisteredEvent extends DataEvent2 {
        UnregisteredEvent() {
            super(null);
        }

        @Override
        public GeneratedMessageV3 getSentResult() {
            return null;
        }
    }
}

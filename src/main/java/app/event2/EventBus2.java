/*
 * Routes each event to at most one handler, registered per event class in a concurrent map so that
 * registering and dispatching can happen on different threads. Registering a class again replaces
 * its earlier handler.
 */
package app.event2;

import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEvent;
import com.zaltatro.modulecmt.impl.ui.shadowfragment.IEventHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus2 {

    private final Map<Class<? extends IEvent>, IEventHandler> handlers = new ConcurrentHashMap<>();

    public void register(Class<? extends IEvent> eventClazz, IEventHandler handler) {
        handlers.put(eventClazz, handler);
    }

    public void dispatch(IEvent event) {
        // The lookup uses the event's exact runtime class, so a handler registered for a supertype
        // is not found; unmatched events are dropped silently.
        final IEventHandler handler = handlers.get(event.getClass());

        if (handler == null) {
            return;
        }

        handler.handleEvent(event);
    }
}

package com.zaltatro.modulecmt.impl.ui.shadowfragment;

/**
 * Takes the events the shared bus (app.event2.EventBus2) dispatches for the event classes it was
 * registered under.
 */
public interface IEventHandler {
    void handleEvent(IEvent event);
}

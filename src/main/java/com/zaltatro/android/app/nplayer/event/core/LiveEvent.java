package com.zaltatro.android.app.nplayer.event.core;

/**
 * An event of the player page posted on the live-event bus; listeners register per event class
 * (LiveEventListener.eventType), so the class itself is what an event says.
 */
public interface LiveEvent {
}

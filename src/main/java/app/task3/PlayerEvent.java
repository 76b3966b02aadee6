/*
 * Passes an event type, together with either an object array or a whichPlayer int, straight to
 * EventMessage.
 */
package app.task3;

import app.event5.EventMessage;

public class PlayerEvent extends EventMessage {
    public PlayerEvent(int eventType, Object[] obj) {
        super(eventType, obj);
    }

    public PlayerEvent(int eventType, int whichPlayer) {
        super(eventType, whichPlayer);
    }
}

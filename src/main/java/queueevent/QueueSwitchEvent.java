package queueevent;

/**
 * Posted on the EventBus when the playback service switches to another play queue; pending is
 * false once the service has made the switch.
 */
public class QueueSwitchEvent {

    public final boolean pending;

    public QueueSwitchEvent(boolean pending) {
        this.pending = pending;
    }
}

package ksevent;

/**
 * Posted on the EventBus with the status of a face verification the web page started.
 */
public class KsStatusEvent {
    public final int status;

    public KsStatusEvent(int status) {
        this.status = status;
    }
}

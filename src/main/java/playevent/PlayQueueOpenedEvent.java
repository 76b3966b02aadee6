package playevent;

/**
 * Posted on the EventBus when a new play queue has been opened and starts playing.
 */
public class PlayQueueOpenedEvent {
}

package misc;

/** Posted on the EventBus (main thread) after the minors-mode state was synced and changed. */
public class MinorsModeChangedEvent {
}

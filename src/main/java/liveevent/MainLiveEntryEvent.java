package liveevent;

/** Posted on the EventBus when the live entry switch of the main page changed. */
public class MainLiveEntryEvent {
}

package liveevent;

/** Posted on the EventBus when the live song bubble entry switch of the main page changed. */
public class MainLiveSongBubbleEntryEvent {
}

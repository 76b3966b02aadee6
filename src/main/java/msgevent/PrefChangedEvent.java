package msgevent;

/** Posted on the EventBus when a message setting switch was clicked: its key and new checked state. */
public class PrefChangedEvent {
    public final String key;
    public final boolean checked;

    public PrefChangedEvent(String key, boolean checked) {
        this.key = key;
        this.checked = checked;
    }
}

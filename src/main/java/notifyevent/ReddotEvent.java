package notifyevent;

/** Posted on the EventBus when the red dot reminder switch changes: the new state, and whether the user changed it. */
public class ReddotEvent {
    public final boolean enabled;
    public final boolean byUser;

    public ReddotEvent(boolean enabled, boolean byUser) {
        this.enabled = enabled;
        this.byUser = byUser;
    }
}

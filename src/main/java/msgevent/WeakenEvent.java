package msgevent;

/** Posted on the EventBus when the "weaken notifications" switch changes; on is the new state. */
public class WeakenEvent {
    public final boolean on;

    public WeakenEvent(boolean on) {
        this.on = on;
    }
}

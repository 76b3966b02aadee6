package notifyevent;

/** Posted on the EventBus when "no notices from users I don't follow" changes; on is the new state. */
public class NoDisturbEvent {
    public final boolean on;

    public NoDisturbEvent(boolean on) {
        this.on = on;
    }
}

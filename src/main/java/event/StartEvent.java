package event;

/**
 * A start event (type 5): network is true for the start PushManager posts when it starts (it
 * then sets ConnectedState), false for one posted through postEvent; mode is the posted event's
 * mode (1: a connectivity change), and forceReset asks a mode 1 start to reset the connection.
 * Type and delay come from the wrapped event.
 */
public class StartEvent extends PushEvent {
    public final boolean network;
    public final int mode;
    public final boolean forceReset;

    public StartEvent(boolean network, int mode, boolean forceReset, PushEvent event) {
        super(event.type, event.delay, event.pingStartTime);
        this.network = network;
        this.mode = mode;
        this.forceReset = forceReset;
    }

    @Override
    public String toString() {
        return "StartEvent{network=" + network + ", mode=" + mode + ", forceReset=" + forceReset + ", " + super.toString() + "}";
    }
}

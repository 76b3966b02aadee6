package app.event;

/**
 * Posted on the EventBus by ForegroundMonitor when the app comes to the foreground (true) or goes
 * to the background (false).
 */
public class ForegroundChangeEvent {

    public final boolean foreground;

    public ForegroundChangeEvent(boolean foreground) {
        this.foreground = foreground;
    }
}

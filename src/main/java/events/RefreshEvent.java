package events;

/**
 * Posted on the EventBus when the floating task hub has moved or changed, so views showing the
 * float tasks redraw.
 */
public class RefreshEvent {
}

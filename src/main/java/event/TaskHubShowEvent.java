package event;

/** Posted (EventBus) when the floating task hub shows its items. */
public class TaskHubShowEvent {
}

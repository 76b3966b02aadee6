package reward;

/**
 * EventBus event: the user's musical-note task profile was fetched and stored anew.
 */
public class TaskProfileUpdatedEvent {
}

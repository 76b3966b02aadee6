package app.event;

/**
 * EventBus event: the user's status changed (EventBusSubject hands it to its observers' onUserEvent).
 */
public class UserEvent {
}

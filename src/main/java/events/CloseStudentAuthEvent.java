package events;

/**
 * Posted on the EventBus when the student authentication web flow is over, so its pages close.
 */
public class CloseStudentAuthEvent {
}

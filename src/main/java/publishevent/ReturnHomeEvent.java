package publishevent;

/**
 * Posted when the user backs out of the publish flow (cover edit "NEXT" flow): the short-video
 * pages return to the home page.
 */
public class ReturnHomeEvent {
}

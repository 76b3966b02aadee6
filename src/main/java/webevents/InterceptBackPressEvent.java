package webevents;

/**
 * Posted on the EventBus when a web page asked to take over the back key.
 */
public class InterceptBackPressEvent {
}

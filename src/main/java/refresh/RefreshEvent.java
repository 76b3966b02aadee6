package refresh;

/**
 * Posted on the EventBus by a web page's logic to ask for a refresh of what it changed.
 */
public class RefreshEvent {
}

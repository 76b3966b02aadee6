package pageevent;

/**
 * Posted on the EventBus about a flexo web page; web fragments subscribe to it.
 */
public class FlexoPageEvent {
}

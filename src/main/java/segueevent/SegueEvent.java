package segueevent;

/**
 * Posted on the EventBus about the segue (sing-along) page.
 */
public class SegueEvent {
}

package segueevent;

/**
 * Posted on the EventBus when the segue page's download must start over; the page resets its
 * download progress.
 */
public class SegueRefreshEvent {
}

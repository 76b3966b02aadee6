package msgevent;

/** Posted on the EventBus when the message center asks its lists to refresh. */
public class RefreshRequestEvent {
}

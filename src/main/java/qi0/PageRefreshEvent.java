package qi0;

/** Posted on the EventBus to ask the message settings page to refresh. */
public class PageRefreshEvent {
}

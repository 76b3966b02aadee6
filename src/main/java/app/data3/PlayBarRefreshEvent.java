package app.data3;

/** Posted (EventBus) when the playing bar refreshed its views, for pages that follow it. */
public class PlayBarRefreshEvent {
}

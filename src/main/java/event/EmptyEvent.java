package event;

/**
 * A bus event with no data (EventBus default bus). The lyric settings page subscribes to it; no
 * sender is in the app.
 */
public class EmptyEvent {
}

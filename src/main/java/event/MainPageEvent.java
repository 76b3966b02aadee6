package event;

/**
 * An event about the main page, on the EventBus: the KTV independent main page subscribes to it
 * (onEventMainThread) and carries nothing.
 */
public class MainPageEvent {
}

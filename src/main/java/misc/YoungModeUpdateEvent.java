package misc;

/**
 * EventBus event that the teenager mode was updated; TeenagerLaunchActivity subscribes to it.
 */
public class YoungModeUpdateEvent {
}

package ktvevent;

/**
 * Posted on EventBus to ask the KTV center lists to load again; KtvCenterFollowsOnlineDelegate
 * reloads its follow list when its last load asked for a retry.
 */
public class RetryLoadEvent {
}

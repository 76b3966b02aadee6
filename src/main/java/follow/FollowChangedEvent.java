package follow;

/**
 * Event that the follow list changed (ModuleFollowEnterDelegate subscribes to it; the follow count
 * itself comes with FollowChangeEvent).
 */
public class FollowChangedEvent {
}

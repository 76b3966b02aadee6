package events;

/**
 * Posted on the EventBus with the name of a page lifecycle event (Lifecycle.Event name, e.g. "ON_RESUME") in
 * effectApplied: OverlayFrameSyncHelper rebuilds a deferred overlay layout when a page resumes.
 */
public class AiUserSongRequester {
    public final String effectApplied;

    public AiUserSongRequester(String effectApplied) {
        this.effectApplied = effectApplied;
    }
}

package event;

/**
 * Posted when a mini app is collected or un-collected: the app id and whether it is now collected,
 * so lists showing that app can update its collected mark.
 */
public class MiniAppCollectEvent {
    public String appId;
    public boolean collected;

    public MiniAppCollectEvent(String appId, boolean collected) {
        this.appId = appId;
        this.collected = collected;
    }
}

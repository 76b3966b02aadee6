package app.event;

/**
 * EventBus event: users were put on the blacklist (sourceType as BlackListManager holds it, the
 * comma-separated user ids as passed in).
 */
public class BlackListChangedEvent {
    public final int sourceType;
    public final String userIds;

    public BlackListChangedEvent(int sourceType, String userIds) {
        this.sourceType = sourceType;
        this.userIds = userIds;
    }
}

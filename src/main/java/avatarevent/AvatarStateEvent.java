package avatarevent;

/** Posted on the EventBus when an avatar download task finished: its state, avatar url and source. */
public class AvatarStateEvent {
    public final int state;
    public final String avatarUrl;
    public final int from;

    public AvatarStateEvent(int state, String avatarUrl, int from) {
        this.state = state;
        this.avatarUrl = avatarUrl;
        this.from = from;
    }
}

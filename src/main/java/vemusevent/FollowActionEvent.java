package vemusevent;

/**
 * One follow state change: type 0 is a follow, 1 an unfollow, of followKugouId by kugouId;
 * params is the web page's raw argument string when the change came from a page.
 */
public class FollowActionEvent {
    public final int type;
    public final String kugouId;
    public final String followKugouId;
    public final String params;

    public FollowActionEvent(int type, String kugouId, String followKugouId) {
        this(type, kugouId, followKugouId, null);
    }

    public FollowActionEvent(int type, String kugouId, String followKugouId, String params) {
        this.type = type;
        this.kugouId = kugouId;
        this.followKugouId = followKugouId;
        this.params = params;
    }
}

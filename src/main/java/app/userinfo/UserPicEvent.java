package app.userinfo;

/**
 * Posted on the EventBus when the user's picture changed: the new picture URL (or path), and the
 * type of picture (0 the listening avatar, 1 the Kan picture, 2 the Chang picture); success is
 * false when the change failed.
 */
public class UserPicEvent {
    private final String url;
    private final int type;
    private final boolean success;

    public UserPicEvent(String url, int type) {
        this(url, type, true);
    }

    public UserPicEvent(String url, int type, boolean success) {
        this.url = url;
        this.type = type;
        this.success = success;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }
}

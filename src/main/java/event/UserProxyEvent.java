package event;

/**
 * Posted when the app is started back from WeChat with the user's membership status in the start
 * url (status=1: a member, status=-1: not a member).
 */
public class UserProxyEvent {
    private final boolean isMember;

    public UserProxyEvent(boolean isMember) {
        this.isMember = isMember;
    }

    public boolean isMember() {
        return isMember;
    }
}

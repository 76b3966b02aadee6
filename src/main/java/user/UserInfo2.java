package user;

/** The user the push connection is opened for: id, token and user type (status). */
public class UserInfo2 {
    public final long userId;
    public final String token;
    public final int userType;

    public UserInfo2(long userId, String token, int userType) {
        this.userId = userId;
        this.token = token;
        this.userType = userType;
    }

    /** Equal by value: PushManager and the retry modes compare a fresh snapshot with the current user. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserInfo2)) {
            return false;
        }
        UserInfo2 other = (UserInfo2) o;
        return userId == other.userId && userType == other.userType && java.util.Objects.equals(token, other.token);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(userId, token, userType);
    }

    @Override
    public String toString() {
        return "UserInfo2{userId=" + userId + ", userType=" + userType + "}";
    }
}

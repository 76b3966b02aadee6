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

    @Override
    public String toString() {
        return "UserInfo2{userId=" + userId + ", userType=" + userType + "}";
    }
}

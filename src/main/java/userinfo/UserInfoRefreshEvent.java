package userinfo;

/**
 * EventBus event posted when the user info page closes (ModifyUserInfoActivity.finish), carrying
 * the user's latest extra info text.
 */
public class UserInfoRefreshEvent {

    private final String extraInfo;

    public UserInfoRefreshEvent(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}

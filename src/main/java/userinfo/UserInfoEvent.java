package userinfo;

/**
 * Posted on the EventBus when the user's info changed; open web pages reload.
 */
public class UserInfoEvent {
}

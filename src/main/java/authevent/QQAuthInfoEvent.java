package authevent;

import com.zaltatro.friend.qq.utils.QQFriendAuth;

/**
 * Posted on the EventBus whenever the QQ friend authorization state changes (loading, or back to
 * an earlier state after a failure): carries the authorization info as it now is.
 */
public class QQAuthInfoEvent {

    private final QQFriendAuth.AuthInfo authInfo;

    public QQAuthInfoEvent(QQFriendAuth.AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public QQFriendAuth.AuthInfo getAuthInfo() {
        return authInfo;
    }
}

package entrance;

import com.zaltatro.common.useraccount.protocol.UserLogin;

/**
 * Decides whether a login entrance may start a new login.
 */
public class EntranceHandler {

    /**
     * While a third-party login waits for the user to bind an account, the login page must not
     * start another (WeChat/QQ) login: it closes instead, as UserLoginAndRegFragmentV3 does.
     */
    public static boolean needBlockMainline() {
        return UserLogin.isBindPending;
    }
}

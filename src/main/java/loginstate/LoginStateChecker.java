package loginstate;

import app.user.CommonEnvManager;

/**
 * The current login state, read when a login broadcast arrives (MsgEventReceiver checks it off the
 * main thread before it handles the change).
 */
public class LoginStateChecker {

    public static boolean checkLoginState() {
        return CommonEnvManager.isLogin();
    }
}

package loginstate;

import com.zaltatro.common.useraccount.protocol.UserLogin;

/**
 * Clears the in-progress login state before a new login (an account switch) starts.
 */
public class LoginStateCleaner {

    public static void clear() {
        UserLogin.isLoggingIn = false;
        UserLogin.isBindPending = false;
    }
}

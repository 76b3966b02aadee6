package com.zaltatro.framework.setting.operator;

import android.text.TextUtils;

import com.zaltatro.common.preferences.CachedSharedPreferences;

/**
 * The login tokens saved per user id, with the time (seconds) of that user's login, for switching
 * back to an account without signing in again. Nothing saved for a user = null.
 */
public class LoginTokenOperator extends CachedSharedPreferences {

    public static final LoginTokenOperator INSTANCE = new LoginTokenOperator();

    private LoginTokenOperator() {
        super("login_token_operator");
    }

    public LoginToken getLoginToken(long userId) {
        String token = getString(Keys.TOKEN + userId, null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginToken(token, getLong(Keys.LOGIN_TIME + userId, 0L));
    }

    /** One saved token and the login time (seconds) it came from. */
    public static class LoginToken {
        private final String token;
        private final long loginTime;

        LoginToken(String token, long loginTime) {
            this.token = token;
            this.loginTime = loginTime;
        }

        public String getToken() {
            return token;
        }

        public long getLoginTime() {
            return loginTime;
        }
    }

    private interface Keys {
        String TOKEN = "token_";
        String LOGIN_TIME = "login_time_";
    }
}

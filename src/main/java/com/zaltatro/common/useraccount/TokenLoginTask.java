package com.zaltatro.common.useraccount;

import android.content.Context;

import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Keeps every argument of a login so that cancelLogin can pass them again, unchanged, to
 * userLogin.loginByToken.
 */
public class TokenLoginTask implements ITokenLoginController {

    private final boolean keepLogin;
    private final int loginType;
    private final String token;
    private final String account;
    private final String password;
    private final Context context;
    private final UserLogin userLogin;

    public TokenLoginTask(UserLogin userLogin, boolean keepLogin, int loginType, String account,
                          String password, String token, Context context) {
        this.userLogin = userLogin;
        this.keepLogin = keepLogin;
        this.loginType = loginType;
        this.account = account;
        this.password = password;
        this.token = token;
        this.context = context;
    }

    @Override
    public void cancelLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37748468126732L).isSupported) {
            return;
        }
        // Does nothing when userLogin or context is null. setCalmSupport(true) is applied before
        // loginByToken is called.
        if (userLogin != null && context != null) {
            userLogin.setCalmSupport(true);
            userLogin.loginByToken(keepLogin, loginType, account, password, token, context);
        }
    }
}

package account;

import com.zaltatro.common.useraccount.protocol.LoginCallback;

/**
 * The extra parameters of one login request, handed to UserLogin as its callback and passed on to
 * the login events (IUserLoginEvent.onAccountInfo): whether the login is forced, and the mobile
 * number and SMS code that travel with it.
 */
public class LoginRequestParams2 extends LoginCallback {
    public boolean forceLogin;
    public String mobile;
    public String smsCode;
}

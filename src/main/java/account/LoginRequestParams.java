package account;

/**
 * The fields of one third-party login request, as QQAuthPresenter and WeChatAuthPresenter fill
 * them for UserLogin.loginWithParams: loginType is the partner (92 WeChat, 93 QQ), openId and
 * token the partner's answer, startTime/requestTime the elapsed-realtime marks of the auth start
 * and of the login request, verifyCode the code the user entered for a verified login.
 */
public class LoginRequestParams {
    public boolean isAutoLogin;
    public int loginType;
    public String openId;
    public String token;
    public long startTime;
    public long requestTime;
    public String verifyCode;
}

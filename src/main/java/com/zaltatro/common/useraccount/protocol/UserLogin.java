package com.zaltatro.common.useraccount.protocol;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.UserData;

import account.Item;
import account.TextRecord;
import loadinfo.LoadInfo2;

/**
 * One user login request (by token, mobile code, one-click key, password check or third-party
 * account), configured through its setters and answered through the result handler and the login
 * callback. No login service is in this build: every request answers not signed in (the handler
 * gets onEmptyResponse, the callback onLoginError) and no user is logged in.
 */
public class UserLogin {

    /** A login request is running (its answer has not come yet). */
    public static boolean isLoggingIn;
    /** A third-party login waits for the user to bind an account. */
    public static boolean isBindPending;

    private final String sourceType;
    private final String pagePath;
    private Fragment fragment;
    private LoginResultHandler resultHandler;
    private LoginCallback loginCallback;
    private ThirdLoginListener thirdLoginListener;
    private LoginExtraEntity extraEntity;
    private String loginSource;
    private String source;
    private int loginType = -1;
    private boolean needReportJump;
    private boolean skipSwitchReset;
    private boolean forceLogin;
    private boolean calmSupport;
    private boolean quickLogin;
    private boolean showTips;
    private boolean welviTiaPending;
    private boolean fromRegister;
    /** the latest request was a mobile-code login */
    private boolean phoneCodeLogin;
    /** captcha answer (value, key, label) sent with the next password login */
    private TextRecord loginSession;
    /** login channel reported with a password login: "10" phone number, "9" account name */
    private String loginChannelCode;

    /** @param sourceType the page or flow the login starts from (statistics source) */
    public UserLogin(String sourceType) {
        this(sourceType, null);
    }

    /** @param pagePath the page path reported with the login */
    public UserLogin(String sourceType, String pagePath) {
        this.sourceType = sourceType;
        this.pagePath = pagePath;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setResultHandler(LoginResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setThirdLoginListener(ThirdLoginListener thirdLoginListener) {
        this.thirdLoginListener = thirdLoginListener;
    }

    public void setExtraEntity(LoginExtraEntity extraEntity) {
        this.extraEntity = extraEntity;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNeedReportJump(boolean needReportJump) {
        this.needReportJump = needReportJump;
    }

    public void setSkipSwitchReset(boolean skipSwitchReset) {
        this.skipSwitchReset = skipSwitchReset;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setCalmSupport(boolean calmSupport) {
        this.calmSupport = calmSupport;
    }

    public void setQuickLogin(boolean quickLogin) {
        this.quickLogin = quickLogin;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setWelviTiaPending(boolean welviTiaPending) {
        this.welviTiaPending = welviTiaPending;
    }

    public void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    public void setLoginSession(TextRecord loginSession) {
        this.loginSession = loginSession;
    }

    public void setLoginChannelCode(String loginChannelCode) {
        this.loginChannelCode = loginChannelCode;
    }

    public String getLoginChannelCode() {
        return loginChannelCode;
    }

    public boolean isPhoneCodeLogin() {
        return phoneCodeLogin;
    }

    /** Logs in with a saved token of the given user. */
    public void loginByToken(boolean isAuto, int loginType, String userName, String uid, String token, Context context) {
        this.loginType = loginType;
        answerNotSignedIn();
    }

    /** One-click login with the carrier's key for this device. */
    public void login(String key, Activity activity, String deviceId, int loginType) {
        this.loginType = loginType;
        answerNotSignedIn();
    }

    public void loginByMobileCode(String mobile, String code, Context context, String extra, int loginType) {
        this.loginType = loginType;
        phoneCodeLogin = true;
        answerNotSignedIn();
    }

    /** Password login with a phone number (country code, password already xor-encoded by the caller). */
    public void loginByPhone(String phone, String countryCode, Context context, String password) {
        answerNotSignedIn();
    }

    /**
     * Password login with an account name; error is the third-party login error this login
     * retries (null for a plain login).
     */
    public void loginWithCallback(boolean isAuto, int loginType, String userName, String uid, String password,
                                  Item error, Activity activity) {
        this.loginType = loginType;
        answerNotSignedIn();
    }

    /** Repeats the password login with the bound phone and its verification code. */
    public void loginWithVerify(boolean isAuto, String userName, String uid, String password, CharSequence mobile, CharSequence code) {
        answerNotSignedIn();
    }

    public LoginResultHandler getResultHandler() {
        return resultHandler;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public boolean isNeedReportJump() {
        return needReportJump;
    }

    public boolean isCalmSupport() {
        return calmSupport;
    }

    /** Mobile-code login (phone, SMS code, area code), with the password the user set on that page. */
    public void loginWithTag(String phone, String code, Context context, String password, String areaCode) {
        phoneCodeLogin = true;
        answerNotSignedIn();
    }

    /** Login of the account chosen among those bound to the verified phone (phone and SMS code). */
    public void loginWithAccount(String phone, String code, Context context) {
        phoneCodeLogin = true;
        answerNotSignedIn();
    }

    /** Repeats the password login of this user with the invitation code the user entered. */
    public void loginWithPartner(boolean isAuto, String userName, String uid, String password, String invitationCode) {
        answerNotSignedIn();
    }

    public void loginThirdParty(boolean isAuto, String openId, int partnerId, String token, Context context,
                                long codeRequestTime, long loginRequestTime) {
        answerNotSignedIn();
    }

    /** Third-party login with the partner's answer collected in params (QQ/WeChat verify login). */
    public void loginWithParams(Context context, account.LoginRequestParams params) {
        this.loginType = params.loginType;
        answerNotSignedIn();
    }

    private void answerNotSignedIn() {
        isLoggingIn = false;
        // negative wait: no timeout is posted for this answer
        LoadInfo2 loadInfo = new LoadInfo2(null, null, null, -1, null, 0, -1L, 0);
        if (resultHandler != null) {
            resultHandler.onEmptyResponse(loadInfo);
        }
        if (loginCallback != null && !loginCallback.isCancelled()) {
            loginCallback.onLoginError(loadInfo);
        }
    }

    /** Answer of a login request. */
    public interface LoginResultHandler {
        void onSuccess(UserData userData, int loginType, LoadInfo2 loadInfo);

        /** No usable answer came back. */
        void onEmptyResponse(LoadInfo2 loadInfo);

        void onLoginComplete(boolean success, String uid, String uname, String info, String errorMsg, LoadInfo2 loadInfo);

        void onFailure(UserData loginResult, LoadInfo2 loadInfo);
    }

    /** Third-party login steps. */
    public interface ThirdLoginListener {
        void onNeedBind(UserData userData, int loginType, WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity, boolean isNewUser);

        void onThirdLoginSuccess(UserData userData, int loginType);
    }
}

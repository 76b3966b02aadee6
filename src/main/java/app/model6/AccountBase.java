/*
 * Fills a user id and name from CommonEnvManager.getLoginInfo when constructed, and publishes that
 * login record in a shared static cache only when the id is positive and the name non-empty.
 */
package app.model6;

import android.text.TextUtils;

import app.model12.ThirdAuthInfo;

import app.user.CommonEnvManager;

/**
 * 账号基本信息
 */
public class AccountBase {
    public long userId;
    public String userName;

    public static ThirdAuthInfo cachedAccount;

    public AccountBase() {
        loadAccount();
    }

    protected void loadAccount() {
        ThirdAuthInfo thirdAuthInfo = CommonEnvManager.getLoginInfo();
        userId = thirdAuthInfo.timestamp;
        userName = thirdAuthInfo.title;
        if (userId > 0 && !TextUtils.isEmpty(userName)) {
            cachedAccount = thirdAuthInfo;
        }
    }

    public String describe() {
        throw null;
    }
}

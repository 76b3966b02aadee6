/*
 * Callback contract for login outcomes: a result with success flag, error code and message,
 * message and URL; a success with user data and login type; a cancel; and completion. Each one
 * carries a LoadInfo2.
 */
package com.zaltatro.common.useraccount;

import com.zaltatro.common.useraccount.entity.UserData;

import loadinfo.LoadInfo2;

public interface ILoginResultHandler {
    void onLoginResult(boolean isSuccess, String errorCode, String errorMsg, String msg, String url, LoadInfo2 info);

    void onLoginSuccess(UserData userData, int loginType, LoadInfo2 info);

    void onLoginCancel(LoadInfo2 info);

    void onLoginComplete(UserData userData, LoadInfo2 loadInfo);
}

/*
 * View contract for a login screen: host activity, login error with nickname, progress dialog by
 * string id, hiding loading, success and user info.
 */
package com.zaltatro.common.useraccount.app.welvitia.unlogin;

import androidx.fragment.app.FragmentActivity;

import account.ShareCard;
import account.Song2;

public interface UnLoginThirdLoginViewInterface {

    FragmentActivity getAttachActivity();

    void showLoginError(int code, String msg, String nickName);

    void showKGProgressDialog(int stringId);

    void hideLoading();

    void onLoginSuccess(ShareCard loginUser);

    void onUserInfo(Song2 user);

}

/*
 * Callbacks a third-party login flow uses to reach its host screen: get the activity, show or hide
 * progress and tips, and report cancel, error or success.
 */
package com.zaltatro.common.useraccount.app;

import androidx.fragment.app.FragmentActivity;

public interface ThirdLoginViewInterface {
    FragmentActivity getAttachActivity();

    void dismissLoadingDialog();

    void showKGProgressDialog(int i);

    void showTip(String str);

    void onLoginCancel();

    void onLoginError(int i, String str, String str2);

    void onLoginSuccess(Object obj);

    void showLoading();

    boolean isLoginInProgress();
}

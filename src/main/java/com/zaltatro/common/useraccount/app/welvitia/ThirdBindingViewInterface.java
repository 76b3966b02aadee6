/*
 * View callbacks for an account binding screen: host activity, error display, bind result and
 * progress dialog control.
 */
package com.zaltatro.common.useraccount.app.welvitia;

import android.app.Activity;

public interface ThirdBindingViewInterface {

    Activity getAttachActivity();

    void showError(int errorCode, String errorMsg);

    void onBindResult(boolean isBindSuccess, boolean isSucess, int errorCode, String errorMsg);

    void showProgressDialog();

    void dismissProgressDialog();
}

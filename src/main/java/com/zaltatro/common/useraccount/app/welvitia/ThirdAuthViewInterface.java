package com.zaltatro.common.useraccount.app.welvitia;

import android.app.Activity;

/**
 * The screen a third-party authorization runs on: its activity and its progress dialog.
 */
public interface ThirdAuthViewInterface {

    Activity getAttachActivity();

    void showProgressDialog();

    void dismissProgressDialog();
}

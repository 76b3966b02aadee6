/*
 * View contract for a verification screen that exposes its activity and fragment and receives the
 * result with a bind type.
 */
package com.zaltatro.common.useraccount.app.welvitia.verifylogin;

import android.app.Activity;

import com.zaltatro.common.base.AbsFrameworkFragment;

public interface ThirdVerifyLoginViewInterface {

    Activity getAttachActivity();

    void onVerifyResult(int bindType, boolean isSuccess);

    AbsFrameworkFragment getFragment();
}

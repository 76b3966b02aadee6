/*
 * Declares an account security check on an activity, with optional loading, result forwarding and
 * release.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.content.Intent;

public interface ICheckAccountSecurityUtil {
    void checkAccountSecurity(Activity activity, boolean isShowLoading);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void release();
}

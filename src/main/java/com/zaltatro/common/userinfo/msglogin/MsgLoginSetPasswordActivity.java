package com.zaltatro.common.userinfo.msglogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.userinfo.SetPasswordActivity;

/**
 * The set-password page opened after a successful SMS-code login. Its content is the same
 * UserInfoSetPassWordFragment that SetPasswordActivity shows.
 */
public class MsgLoginSetPasswordActivity extends SetPasswordActivity {

    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MsgLoginSetPasswordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

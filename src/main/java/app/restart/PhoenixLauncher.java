/*
 * Signs the user out by removing the stored user token through the login helper's removeUserToken,
 * then starts PhoenixActivity from the given context.
 */
package app.restart;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.setting.activity.privacy.reboot.PhoenixActivity;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;

public final class PhoenixLauncher {

    /**
     * 清除帐号信息后启动 PhoenixActivity
     */
    public static void startPhoenix(Context context) {
        LoginHelper userInfoHelper = LoginHelper.getInstance();
        // 清除帐号信息
        userInfoHelper.removeUserToken(CommonSettingPrefs.getInstance().getUserToken());

        // 重启
        final Intent intent = new Intent(context, PhoenixActivity.class);
        // NEW_TASK lets startActivity work when the context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}

/*
 * Gates an action on two checks, returning true only when both pass and showing feedback for the
 * first one that fails.
 */
package network2;

import android.content.Context;

import app.alarm.store.AdConfig;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;

/**
 * 网络检查工具类
 */
public class NetworkChecker {

    /**
     * 检查网络并登录
     *
     * @param context 上下文
     * @return 是否成功
     */
    public static boolean checkNetworkAndLogin(Context context) {
        // When isLegacySpecialDevice is false, shows a no-network toast; a user who is not ad-free
        // gets the default dialog instead.
        if (!SystemUtils.isLegacySpecialDevice(context)) {
            ToastUtil.showToast(context, R.string.no_network);
            return false;
        }
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(context);
            return false;
        }
        return true;
    }
}

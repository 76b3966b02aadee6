package vipsync;

import app.label.FeeUseridMatchUtils;
import app.vipinfo.UserInfoGetUtils;

import com.zaltatro.common.config.CommonConfigKeys;

/**
 * Syncs the user's VIP status with the server after a VIP page pay step: starts the app-wide VIP
 * info refresh (UserInfoGetUtils.refreshVipInfo, which broadcasts any change itself).
 */
public class VipStatusSync {

    /**
     * Returns true when the refresh was started, so a caller's own refresh need not broadcast the
     * change again; false when the disableMsgVipRefresh config matches this user and nothing runs.
     */
    public static boolean sync() {
        if (FeeUseridMatchUtils.userIdMatchV2(CommonConfigKeys.disableMsgVipRefresh, false)) {
            return false;
        }
        UserInfoGetUtils.refreshVipInfo();
        return true;
    }
}

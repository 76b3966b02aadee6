/*
 * Fetches the logged-in user's account data and caches it in global state and in settings,
 * alongside two small static helpers. Each method first consults the proxy hook: when switches2 is
 * set and the hook reports support, the method returns without running its own body.
 * refreshUserInfo fetches the data, stores it, then decides whether to run a fee query or reset
 * the VIP level.
 */
package app.fee.dialog;

import android.content.Context;

import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserInfoProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.account3.BelriVikStateUtils;
import app.model12.ThirdAuthInfo;
import app.valrenix.delegate.ValreNixDelegateBase;
import app.user.CommonEnvManager;

public class UserInfoHelper {

    /**
     * 刷新用户基本信息
     */
    public static void refreshUserInfo(Context context) {
        // If the hook handles the call, no fetch, caching or timing log happens.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(context, null, 112996294737940L).isSupported) {
            return;
        }
        if (!CommonEnvManager.isLoggedIn()) {//未登录状态不需要去刷新用户信息
            return;
        }
        long statrTime = System.currentTimeMillis();
        ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
        UserInfoProtocol protocol = new UserInfoProtocol();
        //获取用户刷新后的数据
        UserData userData = protocol.getUserInfo(loginInfo.timestamp, loginInfo.title, true, ShareNetworkConfig.getNetworkType());
        // Only status 1 counts as success; a null result or any other status leaves global state
        // and settings unchanged, though the timing log below still runs.
        if (userData != null && 1 == userData.getStatus()) {
            //更新全局变量
            CommonEnvManager.refreshUserData(userData);
            BelriVikStateUtils.saveUserData(userData);
            CommonSettingPrefs.getInstance().putInt("user_music_type", userData.getMusicType());
            CommonSettingPrefs.getInstance().putInt("localviptype", userData.getLocalVipType());
            CommonSettingPrefs.getInstance().putInt("year_vom_type", userData.getYearVomType());
            CommonSettingPrefs.getInstance().putString("user_vip_end_time", userData.getVipEndTime());
            CommonSettingPrefs.getInstance().putString("user_music_end_time", userData.getMusicEndTime());
            CommonSettingPrefs.getInstance().putString("user_listen_begin_time", userData.getListenBeginTime());
            CommonSettingPrefs.getInstance().putString("user_listen_end_time", userData.getListenEndTime());
            CommonSettingPrefs.getInstance().putString("user_music_reset_time", userData.getMusicResetTime());

            // Music types 1 to 4 trigger a follow-up fee query; for example type 3 queries, while
            // type 0 or 5 resets the VIP level to 0 in memory and settings.
            if (userData.getMusicType() > 0
                    && userData.getMusicType() < 5) {
                com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol queryProtocol = new com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol();
                queryProtocol.request(ShareNetworkConfig.getNetworkType());
            } else {
                CommonEnvManager.setVipLevel1025(0);
                CommonSettingPrefs.getInstance().saveVipLevel(0);
            }
        }
        if (DebugLog.debugEnabled) {
            String method = "refreshUserInfo";
            // Elapsed milliseconds include the network call and all settings writes.
            String msg = "time = " + (System.currentTimeMillis() - statrTime);
            DebugLog.logInfoWithStack(method, msg);
        }
    }

    public static void clearList(List list) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(list, null, 113056424281106L).isSupported) {
            return;
        }
        // A null list is ignored.
        if (list != null) {
            list.clear();
        }
    }

    public static ValreNixDelegateBase getFeeResult(FeeTask feeTask) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(feeTask, null, 112983409836049L);
            if (proxyResult.isSupported) {
                return (ValreNixDelegateBase) proxyResult.result;
            }
        }
        // Reached when switches2 is null or the hook declines, so callers must handle null.
        return null;
    }
}

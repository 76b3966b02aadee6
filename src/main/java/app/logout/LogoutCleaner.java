/*
 * Clears the signed-in user's local state on the calling thread. It removes three notifications,
 * resets the stored account, VIP and music-package values, wipes WebView cookies and stops offline
 * tasks and cloud sync. It then broadcasts the logout intent and notifies the status, privilege
 * and sync components. The steps run in a fixed order, so the broadcast goes out only after the
 * preferences are reset. Only the cookie block catches exceptions, so a failure anywhere else
 * stops the remaining steps.
 */
package app.logout;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.service.util.MessageServiceUtil;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.user.GlobalVariableAccess;
import privilege.UserPrivilegeMgr;

public class LogoutCleaner {

    public static void logout() {
        // When the proxy switch is present and the proxy call reports the call as handled, the
        // method returns before touching any state.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 109405702025232L).isSupported) {
            return;
        }

        NotificationHelper.getInstance().removeNotify(1000);
        NotificationHelper.getInstance().removeNotify(1001);
        NotificationHelper.getInstance().removeNotify(1004);
        // Times go to 0, ids to -1, flags to false, and the level and types to their zero values,
        // which are the values this method writes as the logged-out state.
        CommonSettingPrefs.getInstance().setUserStateTime(0L);
        CommonSettingPrefs.getInstance().setUserStateId(-1L);
        CommonSettingPrefs.getInstance().setVipStateTime(0L);
        CommonSettingPrefs.getInstance().setVipStateId(-1L);
        CommonSettingPrefs.getInstance().putString("user_personal_info", "");
        CommonSettingPrefs.getInstance().setVipUser(false);
        CommonSettingPrefs.getInstance().setMusicPackageUser(false);
        CommonSettingPrefs.getInstance().setUserLevel("0");
        CommonSettingPrefs.getInstance().setVipType(0);
        CommonSettingPrefs.getInstance().setMusicPackageType(0);
        CommonSettingPrefs.getInstance().setUserFlag(0);
        NavigationUtils.resetCache();

        CommonSettingPrefs.getInstance().setSavedWebCookie("");
        // Any exception from creating the sync manager or clearing cookies is ignored, so the
        // remaining steps still run; the saved web cookie string has already been blanked just
        // before.
        try {
            CookieSyncManager.createInstance(AppState.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
        }
        CommonSettingPrefs.getInstance().setUnreadCount(0);

        OfflineManager.getInstance().stopAllOfflineTasks();
        CloudSyncManager.getInstance().clearSyncState();


        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_logout"));

        MessageServiceUtil.disableFollowAnchor();

        UserStatusManager.onVipOrMusicPkgChanged(0, 0, true);
        GlobalVariableAccess.getInstance().setBoolean(50, false);

        CloudSyncDispatcher.getInstance().reset();
        UserPrivilegeMgr.getInstance().onLogout();

        SpUtils.getDefault().putLong("last_manual_login_time", 0L);
    }
}

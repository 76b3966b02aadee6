/*
 * Performs logout cleanup and web-cookie clearing. logout resets stored account, VIP and
 * notification state and calls clearUserData to drop tokens, cached user data, coupons and quotas.
 * It then clears cookies, stops offline and cloud-sync work, and broadcasts the logout intent with
 * the current user-switching flag. clearUserData in turn calls clearWebCookies, which runs
 * clearWebCookiesNow on the main thread. The only shared state is webViewInitialized, which lets
 * later cookie clears skip building a WebView. Each public method starts with the same proxy check
 * and returns early when the call is reported as handled.
 */
package app.logout;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.service.util.MessageServiceUtil;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.UserSwitchChecker;
import com.zaltatro.common.useraccount.UserTokenHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DialogTask;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncDispatcher;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import login.presenter.LoginHelper2;
import com.zaltatro.framework.tasksys.TaskSysManager;
import com.zaltatro.framework.tasksys.CouponManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.DayLimitQuota;
import app.account3.BelriVikStateUtils;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

public class StatisticsHelper {

    /**
     * Set only after a WebView has actually been constructed from a live activity; while it is
     * false, each cookie clear tries the construction again.
     */
    private static boolean webViewInitialized;

    public static void clearWebCookies() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 280268092004382L).isSupported) {
            return;
        }

        // On the main thread the clear runs synchronously; from any other thread it is queued, so
        // the cookies may still exist when this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearWebCookiesNow();
            return;
        }


        com.zaltatro.common.utils.TaskExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                clearWebCookiesNow();
            }
        });
    }


    public static void clearWebCookiesNow() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 280272386971679L).isSupported) {
            return;
        }

        try {
            // The WebView is built only when a top activity exists and is not finishing; if none
            // qualifies, the flag stays false and the cookie calls below still run.
            if (!webViewInitialized) {
                try {
                    // Creating a WebView once makes sure the cookie store is set up
                    Activity top = com.zaltatro.common.exit.ActivityHolder.getInstance().getTopActivity();
                    if (top != null && !top.isFinishing()) {
                        new WebView(top);
                        webViewInitialized = true;
                    }
                } catch (Exception ignored) {
                }
            }

            CookieSyncManager.createInstance(AppState.getContext());
            CookieManager mgr = CookieManager.getInstance();
            // Null callbacks make both removals run without reporting completion; flush writes the
            // emptied store to persistent storage, and the sync call covers the older sync
            // manager. Any Throwable from this block is swallowed.
            mgr.removeAllCookies(null);
            mgr.removeSessionCookies(null);
            mgr.flush();
            CookieSyncManager.getInstance().sync();
        } catch (Throwable t) {
        }
    }


    public static void logout() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 280259502069788L).isSupported) {
            return;
        }

        NotificationHelper.getInstance().removeNotify(1000);
        NotificationHelper.getInstance().removeNotify(1001);
        NotificationHelper.getInstance().removeNotify(1004);

        // Clears the launcher badge as well as the notifications, a step LogoutCleaner.logout does
        // not take.
        DialogTask.getInstance().clearBadge(AppState.getContext());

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

        // Runs before the cookie and broadcast steps, so tokens and cached user data are already
        // reset when the logout intent is sent; it also starts its own cookie clear through
        // clearWebCookies.
        clearUserData();

        CookieSyncManager.createInstance(AppState.getContext());
        CommonSettingPrefs.getInstance().setSavedWebCookie("");

        // CookieManager.getInstance can throw AndroidRuntimeException when no WebView
        // implementation is available; the catch logs it when logging is enabled and leaves the
        // manager null, so removal is skipped and logout continues.
        CookieManager cookieManager = null;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (AndroidRuntimeException e) {
            if (com.zaltatro.common.utils.DebugLog.anyLogEnabled)
                com.zaltatro.common.utils.DebugLog.logInfoWithStack("zzm-log", "CookieManager AndroidRuntimeException :" + e.getMessage());
        }
        if (cookieManager != null) {
            cookieManager.removeAllCookie();
        }
        CommonSettingPrefs.getInstance().setUnreadCount(0);

        OfflineManager.getInstance().stopAllOfflineTasks();
        CloudSyncManager.getInstance().clearSyncState();

        Intent intent = new KGIntent("com.zaltatro.android.user_logout");
        if (com.zaltatro.common.utils.DebugLog.anyLogEnabled)
            com.zaltatro.common.utils.DebugLog.logInfoWithStack("LoginOutUtils", "LoginOutUtils.handleLogout 登录管理，正常登出");
        // Receivers can tell a plain logout from an account switch by reading this boolean extra.
        intent.putExtra("key_is_user_switching", UserSwitchChecker.isUserSwitching());
        BroadcastUtils.sendBroadcast(intent);

        MessageServiceUtil.disableFollowAnchor();

        UserStatusManager.onVipOrMusicPkgChanged(0, 0, true);

        GlobalVariableAccess.getInstance().setBoolean(50, false);
        CloudSyncDispatcher.getInstance().reset();

        SpUtils.getDefault().putLong("last_manual_login_time", 0L);
    }

    public static void clearUserData() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 280263797037085L).isSupported) {
            return;
        }

        // Read before any state is cleared and used at the end to remove this account's login
        // history.
        long userId = CommonEnvManager.getUserId();
        CommonSettingPrefs.getInstance().setAutoLogin(false);
        CommonSettingPrefs.getInstance().setBoundPhone(false);
        CommonSettingPrefs.getInstance().setTokenTime(0L);
        CommonSettingPrefs.getInstance().setUserToken("");
        CommonEnvManager.setCachedVipTime("");
        CommonEnvManager.clearUserData();
        BelriVikStateUtils.clearState();

        // Each play-quality setting is written back with the value its getter currently returns.
        SettingPrefs.getInstance().setQualityWifiPlay(SettingPrefs.getInstance().getWifiPlayQuality());
        SettingPrefs.getInstance().setQuality2GPlay(SettingPrefs.getInstance().get2GQuality());

        CommonSettingPrefs.getInstance().putString("user_data_json", "");
        CommonSettingPrefs.getInstance().putString("vip_info_json", "");
        CommonSettingPrefs.getInstance().putString("user_dynamic_entry_info", "");
        CommonSettingPrefs.getInstance().remove("KEY_SONG_ROAM_LENGTH_POS");
        CouponManager.getInstance().clearCoupons();
        TaskSysManager.getInstance().clear4();
        DayLimitQuota.resetLimitQuota();

        CommonEnvManager.setStartupMode(-1);

        CommonSettingPrefs.getInstance().setUserMode(0);
        CommonEnvManager.setDjMixIdString("");

        // Token refresh and cookie clearing run after all stored user data is reset; the cookie
        // clear may finish later on the main thread.
        UserTokenHelper.refreshUserToken();
        clearWebCookies();
        // During an account switch the old account's login history is kept; otherwise it is
        // removed using the user id saved at the start.
        if (!UserSwitchChecker.isUserSwitching()) {
            LoginHelper2.INSTANCE.removeLoginHistory(userId);
        }
        EasyTraceReporter.reportImmediate(
                new com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask(
                        AppState.getContext(),
                        com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2.FB
                )
        );
    }
}

/*
 * Keeps the current sing-mode player profile in a static field, creates it lazily, and derives
 * queries from it, such as login state (player id above zero) and sex with a fallback. login only
 * sends a request when sing mode is on and a context is given. Its success callback copies the
 * returned player fields into the shared profile, broadcasts a login-success intent and reports
 * events, while failures and retries notify the caller and, for code 1, may reset the profile and
 * open the login page. setIsInSingModel registers a local receiver once, and that receiver clears
 * the profile and the stored vip settings on logout. Most methods first consult the sword proxy
 * and return its result when it handles the call.
 */
package com.zaltatro.ktv.android.common.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import account.SvipExtInfo;
import applog.ExceptionAppLog;
import app.broadcast.BroadcastUtils;
import app.filecache.CommentListError;
import analytics.EventReporter;
import login.LoginGuard;
import app.account3.BelriVikStateUtils;
import exception.report.ExceptionData;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import ktv.vip.KtvVipInfoHelper;

import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.player.SLogin;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.util.FragmentChecker;
import com.zaltatro.ktv.android.main.help.MiniConfigPreference;
import com.zaltatro.ktv.android.protocol.player.LoginProtocol;
import com.zaltatro.ktv.delegate.ObleRexUserLevelHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 唱唱的当前用户相关
 */
public class GlobalUser{
    /** 当前唱唱用户的信息 */
    private static KtvPlayerInfoEntity userInfo;

    /**
     * 当前是否处于唱唱模式
     */
    public static boolean isInSingModel = false;
    
    /**
     * Returns the raw field, which can still be null before getOrCreateUserInfo or resetUserInfo
     * has run; the login success path calls getOrCreateUserInfo first, so its uses of this method
     * see a profile.
     */
    static KtvPlayerInfoEntity getUserInfo() {
        return userInfo;
    }

    /**
     清空ktv用户相关信息
     */
    static void logoutCleanup() {
        // Only clears the vip preferences; the logout receiver calls resetUserInfo just before
        // this to replace the profile.
        resetKtvSettings();
    }

    public static void resetUserInfo() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 217531503776799L).isSupported) {
            return;
        }
        // Replaces the profile with a fresh empty instance instead of setting it to null, and
        // resets the user level helper along with it.
        userInfo = KtvPlayerInfoEntity.newEmptyInstance();
        ObleRexUserLevelHelper.getInstance().reset();
    }

    private static void resetKtvSettings() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 217600223254559L).isSupported) {
            return;
        }
        // Clears both vip end times to empty strings, drops the vip and super-vip flags, sets the
        // level to 0 and marks the vip info as not loaded.
        MiniConfigPreference.getInstance().setVipEndTime("");
        MiniConfigPreference.getInstance().setSuperVipEndTime("");
        MiniConfigPreference.getInstance().setVip(false);
        MiniConfigPreference.getInstance().setVipLevel(0);
        MiniConfigPreference.getInstance().setSuperVip(false);
        KtvVipInfoHelper.INSTANCE.setVipInfoLoaded(false);
    }

    /**
     * 获取当前用户ID
     *
     * @return 用户ID
     */
    public static long getUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 217514323907611L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // This is the account user id from CommonEnvManager, separate from the sing-mode playerId
        // held in the profile.
        return CommonEnvManager.getUserId();
    }

    public static
    @ForeProcess KtvPlayerInfoEntity getOrCreateUserInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 217527208809502L);
            if (result.isSupported) {
                return (KtvPlayerInfoEntity) result.result;
            }
        }
        // Lazy creation, so callers always get a profile object even before any login has filled
        // it.
        if (userInfo == null) {
            userInfo = KtvPlayerInfoEntity.newEmptyInstance();
        }
        return userInfo;
    }

    /** 获取用户性别 */
    @ForeProcess
    public static int getSex(int defValue) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(defValue, null, 217570158483480L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads the static field once into a local, so the null check and the sex read use the
        // same object.
        final KtvPlayerInfoEntity ktvPlayerInfoEntity = userInfo;
        return (ktvPlayerInfoEntity != null) ? ktvPlayerInfoEntity.sex : defValue;
    }

    /**
     * 获取当前KTVuserID
     *
     * @return userid
     */
    @ForeProcess
    public static long getPlayerId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 217522913842205L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // With no profile this returns 0, which isLogin treats as logged out.
        if (userInfo != null) {
            return userInfo.playerId;
        }
        return 0;
    }

    /**
     * 是否登录
     *
     * @return 是否
     */
    public static boolean isLogin() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 217510028940314L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // For example, a playerId of 0 or a negative value gives false, and 12345 gives true.
        return getPlayerId() > 0;
    }

    /**
     * 是否有userId
     *
     * @return 是否
     */
    public static boolean hasValidUserId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 217505733973017L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Checks the account user id rather than the player id, so this can be true while isLogin
        // is still false.
        return getUserId() > 0;
    }

    /**
     * 登录唱唱
     *
     * @param context       上下文
     * @param apmTextPrefix 调用来源
     */
    public static void login(Context context, String apmTextPrefix) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(context, apmTextPrefix, null, 217591633319965L).isSupported) {
            return;
        }
        // Delegates to the three-argument form with no callback.
        login(context, apmTextPrefix, null);
    }

    /**
     * 登录唱唱
     *
     * @param context  宿主环境
     * @param callback 登录回调
     */
    public static void login(final Context context, String apmTextPrefix, final LoginCallback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(context, apmTextPrefix, callback, null, 217595928287262L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("GlobalUser login isInSingModel: " + isInSingModel + " from:" + apmTextPrefix);
        }
        // If sing mode is off or the context is null, no request is sent and the callback gets
        // onFailure with an empty message.
        if (isInSingModel && context != null) {
            // The vip info fetch is started alongside the login request, not after it.
            KtvVipInfoHelper.INSTANCE.fetchKtvVipInfo();
            LoginProtocol loginProtocol = new LoginProtocol(context);
            loginProtocol.setApmPara(apmTextPrefix);
            loginProtocol.login(new LoginProtocol.Callback() {
                @Override
                public void onSuccess(SLogin sLogin) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy1Arg(sLogin, this, 217617403124251L).isSupported) {
                        return;
                    }
                    // Creating the profile before the null check means even a null response leaves
                    // a profile in place, and the getUserInfo calls below never see null.
                    getOrCreateUserInfo();
                    if (sLogin == null) {
                        return;
                    }
                    PlayerBase playerBase = sLogin.getPlayerBase();
                    getUserInfo().playerId = playerBase.getPlayerId();
                    getUserInfo().nickName = playerBase.getNickname();
                    getUserInfo().sex = playerBase.getSex();
                    getUserInfo().userLogoM6 = playerBase.getHeadImg();
                    getUserInfo().isStar = playerBase.getIsStar();
                    getUserInfo().authExplain = playerBase.getAuthExplain();
                    getUserInfo().isFx = playerBase.getIsFx();
                    getUserInfo().honorAuthInfolist = playerBase.getHonorAuthInfolist();
                    getUserInfo().isFirst = sLogin.isFirst();
                    getUserInfo().vipType = playerBase.getVipType();
                    getUserInfo().musicpackType = playerBase.getMusicpackType();
                    getUserInfo().yearType = playerBase.getYearType();
                    getUserInfo().userType = playerBase.getVipUserType();
                    getUserInfo().userYType = playerBase.getVipYearUserType();
                    getUserInfo().svipLevel = playerBase.getSvip_level();
                    getUserInfo().svipScore = playerBase.getSvip_score();

                    // Nameplate fields come from the account's svip info, so they are copied only
                    // when the sing-mode player id equals the account user id.
                    if (getUserInfo().playerId == CommonEnvManager.getUserId()) {
                        SvipExtInfo svipExtInfo = BelriVikStateUtils.getSvipExtInfo();
                        getUserInfo().nameplateId = svipExtInfo.getNameplate_id();
                        getUserInfo().nameplateUrl = svipExtInfo.getNameplate_url();
                        getUserInfo().nameplateDynamic = svipExtInfo.getNameplate_dynamic();
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("GlobalUser", "ktv login success,"
                                + "ktvUserId:" + getUserInfo().playerId +
                                ",nickName:" + getUserInfo().nickName +
                                " sex:" + getUserInfo().sex +
                                " head:" + getUserInfo().userLogoM6);
                    }
                    // Sent only after every profile field is filled, so receivers read the updated
                    // profile.
                    BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.ktv.action.login_success"));
                    // A first login additionally reports the activation event.
                    if (sLogin.isFirst()) {
                        EventReporter.onEvent(context, "ktv_active");
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    // Sets global boolean 30001 to true after the callback, then reports a
                    // successful login event.
                    GlobalVariableAccess.getInstance().setBoolean(30001, true);
                    EventReporter.onEvent(context, "ktv_login", "1");
                }

                @Override
                public void onFailure(int code, String msg, CommentListError errorType) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy3Arg(code, msg, errorType, this, 217621698091548L).isSupported) {
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("GlobalUser", "ktv login fail! msg:" + msg + " type:" + errorType);
                    }
                    EventReporter.onEvent(context, "ktv_login", "0");
                    // Codes 101 and 1 are left out here, so each failure notifies the callback at
                    // most once. For example, code 5 notifies here, code 1 notifies in the block
                    // below, and code 101 notifies nobody.
                    if (code != 101 && code != 1) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                    // 通过判断code是否是登录失败来决定是否需要打开登录界面
                    if (code == 1) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                        // For code 1, the profile is reset and the login page opened only when a
                        // ktv page is visible and the account has a valid user id; otherwise it
                        // stops after the callback.
                        if (!FragmentChecker.isKtvPageVisible()) {
                            return;
                        }
                        if (!hasValidUserId()) {
                            return;
                        }
                        // The profile is cleared before the login page opens, so isLogin reads
                        // from a fresh empty profile at that point.
                        resetUserInfo();
                        LoginGuard.openLoginPage(context);
                    }
                }

                @Override
                public void onRetry(int code, String msg, CommentListError type, int retryCount) {
                    if (SwordSwitches.switches3 != null
                            && SwordProxy.proxy4Arg(code, msg, type, retryCount, this, 217625993058845L).isSupported) {
                        return;
                    }
                    // Code, message and error type are combined into one text for the exception
                    // report.
                    String content = "code:" + code + " msg:" + msg + " type:" + type;

                    // Each retry is reported as exception type 91, with the retry count as eid,
                    // and dispatched asynchronously.
                    ExceptionData exceptionData = new ExceptionData(91);
                    exceptionData.setRequestUrl("");
                    exceptionData.setEid(retryCount);
                    exceptionData.setContent(content);
                    ExceptionAppLog appLog = new ExceptionAppLog(context, exceptionData);
                    StatisticsDispatcher.dispatchAsync(appLog);

                    // Each retry also runs the full failure handling, so the failure event, the
                    // callback and possibly the login page fire once per retry.
                    onFailure(code, msg, type);
                }
            });
        } else {
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }

    /**
     * 注册登录receiver
     */
    private static void registerLoginReceiver() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 217604518222360L).isSupported) {
            return;
        }
        // Listens for both the account logout and login-success actions on the local broadcast
        // channel.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_logout");
        filter.addAction("com.zaltatro.android.user_login_success");
        BroadcastUtils.registerLocalReceiver(userReceiver, filter);
    }

    /**
     * 设置是否处于唱唱模式
     *
     * @param singItem 是否处于唱唱模式
     */
    public static void setIsInSingModel(boolean singItem) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(singItem, null, 217501439005720L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebug("GlobalUser setIsInSingModel: " + singItem);
        }
        isInSingModel = singItem;
        // The flag makes registration happen at most once, however often the sing mode is toggled.
        if (!receiverRegistered) {
            registerLoginReceiver();
            receiverRegistered = true;
        }
    }

    /**
     * Set only by setIsInSingModel, right after the receiver is registered.
     */
    private static boolean receiverRegistered = false;
    private static
    @ForeProcess
    BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches3 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 217613108156954L).isSupported) {
                return;
            }
            // A login success only logs, while a logout replaces the profile first and then clears
            // the vip settings.
            String action = intent.getAction();
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("GlobalUser receiver USER_LOGIN_SUCCESS_ACTION");
                }
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebug("GlobalUser receiver ACTION_USER_LOGOUT");
                }
                resetUserInfo();
                logoutCleanup();
            }
        }
    };

    /**
     * 登录回调
     *
     */
    public interface LoginCallback {
        /**
         * Called after the profile is filled and the login-success broadcast is sent.
         */
        public void onSuccess();

        /**
         * Receives the server message, or an empty string when login was not attempted because
         * sing mode was off or there was no context.
         */
        public void onFailure(String msg);
    }

    /**
     * A Runnable that also carries a failure hook with a message.
     */
    public interface CheckLoginCallback extends Runnable {

        void onCheckFailure(String msg);
    }

}

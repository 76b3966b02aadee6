/*
 * Keeps the list of accounts that have logged in on the device and the current login's token and
 * user id, using three private SharedPreferences files plus TokenUidPrefs. LOGINUSERS maps each
 * login name to a number that encodes both when it last logged in and how. LOGINUSERSINFO stores,
 * for each name, the token under the name itself, the user id under name + "uid" and the avatar
 * under name + "img". Readers such as getSortedLoginUsers, getUserIdByName and getCurrentLoginName
 * decode these entries, and the save and clear methods write them, some on TaskExecutor. In most
 * methods, when SwordProxy reports the call as supported, its result is returned and the body is
 * skipped.
 */
package com.zaltatro.common.userinfo.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.useraccount.QuickLoginAccountWriter;
import com.zaltatro.common.useraccount.ShortTokenHelper;
import com.zaltatro.common.useraccount.UserTokenHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.setting.operator.TokenUidPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ConfigConstants;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.logging.Logger2;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import device.info.DeviceInfo2;

import exception.report.ExceptionData;
import exception.report.ExceptionReportTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LoginHelper {

    public static Boolean debugFlag = false;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile LoginHelper instance;
    /** The running login was started by switching to a saved account (SwitchUserDelegate). */
    public static boolean isSwitchUserLogin;
    /** The last login info as CommonSettingPrefs saved it, copied in before a switch login. */
    private String lastLoginInfo;

    public void setLastLoginInfo(String lastLoginInfo) {
        this.lastLoginInfo = lastLoginInfo;
    }

    private final String logTag = "LoginHelper";
    private final String loginUsersPrefsName = "LOGINUSERS";
    /**
     * One editor for LOGINUSERS, shared by every writer and by callers of getLoginUsersEditor, so
     * edits staged by one caller are written by the next commit from any of them.
     */
    private SharedPreferences loginUsersPrefs;
    /**
     * Shared editor for LOGINUSERSINFO, used from the calling thread and from TaskExecutor jobs
     * alike.
     */
    private SharedPreferences.Editor loginUsersEditor;
    private final String loginUsersInfoPrefsName = "LOGINUSERSINFO";
    private final String tokenUidKey = "token_uid";
    private final String uidKey = "uid";
    private final String imgKey = "img";
    private final String kgopenKey = "kgopen";
    private final String tokenUidPlainKey = "tokenuid";
    private SharedPreferences loginUsersInfoPrefs;
    private SharedPreferences.Editor loginUsersInfoEditor;
    private final String testAccountPasswordPrefsName = "testaccountpassword";
    private SharedPreferences testAccountPrefs;
    /**
     * Cache of the auto-login flag: -1 means not yet read from TokenUidPrefs, 0 means off and 1
     * means on.
     */
    private int cachedTokenUidFlag = -1;
    private BroadcastReceiver loginReceiver;

    /**
     * Codes for how an account logged in, kept only in source. Values 0 to 5 are the last digit of
     * each LOGINUSERS value, and ALL (-1) makes filterUsersByType keep every entry.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        int ALL = -1;
        int PASSWORD = 0;
        int PHONE = 1;
        int WECHAT = 2;
        int QQ = 3;
        int SINA = 4;
        int KUGOU = 5;
    }

    /**
     * Opens all three preference files before registerLogoutReceiver runs. Because getInstance
     * builds the object once, the receiver is registered at most once per process.
     */
    private LoginHelper() {
        loginUsersPrefs = AppState.getContext()
                .getSharedPreferences(loginUsersPrefsName,
                        Context.MODE_PRIVATE);
        loginUsersInfoPrefs = AppState.getContext().getSharedPreferences(
                loginUsersInfoPrefsName, Context.MODE_PRIVATE);
        loginUsersEditor = loginUsersPrefs.edit();
        loginUsersInfoEditor = loginUsersInfoPrefs.edit();
        testAccountPrefs = AppState.getContext().getSharedPreferences(
                testAccountPasswordPrefsName, Context.MODE_PRIVATE);
        registerLogoutReceiver();
    }

    /**
     * Runs when the receiver sees a logout or a login success. It proceeds only in the master
     * process and only when the bgTokenAutoUpdateEnabled config is true, which defaults to false,
     * and then expires the user token through UserTokenHelper.
     */
    private void startAutoUpdateTokenLoop() {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy0Arg(this, 478802955148335L)).isSupported) {
            return;
        }
        if (!AppState.isMasterProcess()) {
            return;
        }

        if (!ConfigManager2.getInstance().getBoolean(CommonConfigKeys.bgTokenAutoUpdateEnabled, false)) {
            Logger2.info("LoginHelper", "disable bg pro auto update tn, proc " + AppState.processName);
            return;
        }

        Logger2.info(logTag, "startAutoUpdateTokenLoop " + CommonEnvManager.getUserId() + " " + getInstance().getCurrentLoginName() + " proc " + AppState.processName);
        UserTokenHelper.expireUserToken();
    }

    /**
     * @param users 原始用户信息
     */
    private Map<String, Long> filterUsersByType(Map<String, Long> users, int loginTypeFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(users, loginTypeFlag, this, 478845904822313L);
            if (result.isSupported) {
                return (Map<String, Long>) result.result;
            }
        }
        // ALL returns the map untouched. Any other type removes non-matching entries from the map
        // passed in and returns that same map.
        if (loginTypeFlag == LoginType.ALL) return users;

        Iterator<Long> iterator = users.values().iterator();

        while (iterator.hasNext()) {
            long value = iterator.next();
            // Values above 10^13 are read as saveLoginUser's encoding, millis * 10 + type. For
            // example, 1,234,567,890,123 * 10 + 3 = 12,345,678,901,233, and 12,345,678,901,233 %
            // 10 = 3, which is QQ. Smaller values are kept only when filtering for PASSWORD.
            if (value > 10000000000000L) {
                if (loginTypeFlag != (value % 10)) {
                    iterator.remove();
                }
            } else {
                if (loginTypeFlag != LoginType.PASSWORD) {
                    iterator.remove();
                }
            }
        }
        return users;
    }


    public static LoginHelper getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 478815840050730L);
            if (result.isSupported) {
                return (LoginHelper) result.result;
            }
        }
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    private boolean isTokenUidEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478807250116136L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads TokenUidPrefs only on the first call. After that, only saveTokenUidFlag changes
        // the cached answer.
        if (cachedTokenUidFlag < 0) {
            cachedTokenUidFlag = TokenUidPrefs.getInstance().isAutoLogin() ? 1 : 0;
        }

        return cachedTokenUidFlag == 1;
    }

    private void saveTokenUidFlag(boolean isAutoLogin) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy1Arg(isAutoLogin, this, 478811545083433L)).isSupported) {
            return;
        }
        cachedTokenUidFlag = isAutoLogin ? 1 : 0;
        TokenUidPrefs.getInstance().setAutoLogin(isAutoLogin);
    }

    private void registerLogoutReceiver() {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy0Arg(this, 478798660181038L)).isSupported) {
            return;
        }
        // The foreground process never registers the receiver, so logout and login broadcasts
        // refresh TokenUidPrefs only in the other processes.
        if (AppState.isForeProcess()){
            return;
        }

        Logger2.info("TokenUidPrefs", "register bc, %b, %s", Logger2.INSTANCE.isInitialized(), AppState.processName);

        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (SwordSwitches.switches5 != null && (SwordProxy.proxy2Arg(context, intent, this, 478790070246444L)).isSupported) {
                        return;
                    }
                    String action = intent.getAction();
                    Logger2.info("TokenUidPrefs", "bc,action: %s ,uid:%d, %b, %s", action, intent.getLongExtra("user_id", -1L), Logger2.INSTANCE.isInitialized(), AppState.processName);
                    // Both actions make this process reload the stored token and uid, since
                    // another process may have changed them, and then try
                    // startAutoUpdateTokenLoop.
                    if ("com.zaltatro.android.user_logout".equals(action) || "com.zaltatro.android.user_x5_login_success".equals(action)) {
                        TokenUidPrefs.getInstance().reloadTokenUid();
                        startAutoUpdateTokenLoop();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_logout");
        intentFilter.addAction("com.zaltatro.android.user_x5_login_success");
        BroadcastUtils.registerAllReceivers(loginReceiver, intentFilter);
    }

    private void clearFanxingState() {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy0Arg(this, 478918919267370L)).isSupported) {
            return;
        }
        // Empties the "fanxing" preferences file and writes an empty quick-login account.
        AppState.getContext().getSharedPreferences("fanxing", 0).edit().clear().apply();
        QuickLoginAccountWriter.writeQuickLoginAccountInfo("");
    }

    public void removeUser(final String name) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy1Arg(name, this, 478858789724204L)).isSupported) {
            return;
        }
        Log.d(logTag, "removeUserByName() called with: name = [" + name + "]");
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The LOGINUSERS entry is committed before the LOGINUSERSINFO keys are removed, so the
        // account leaves the list even when its token, uid and image are erased a moment later.
        loginUsersEditor.remove(name);
        loginUsersEditor.commit();

        loginUsersInfoEditor.remove(name);
        loginUsersInfoEditor.remove(name + uidKey);
        loginUsersInfoEditor.remove(name + imgKey);
        loginUsersInfoEditor.commit();

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(logTag, "---removeUserByName---name:" + name);
        }
    }

    public void removeUserToken(final String name) {

        if (SwordSwitches.switches5 != null && (SwordProxy.proxy1Arg(name, this, 478884559528490L)).isSupported) {
            return;
        }

        // Removes only the stored token. The uid and image keys stay, so getUserIdByName and
        // getUserImgByName still answer for this name. There is no empty-name check here, unlike
        // removeUser.
        loginUsersInfoEditor.remove(name);
        loginUsersInfoEditor.apply();

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(logTag, "---removeUserTokenByName---name:" + name);
        }
    }

    public void saveLoginUserInfo(final String name, final String token, final long uid, final String img) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy4Arg(name, token, uid, img, this, 478867379658798L)).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The writes run on TaskExecutor, so a read right after this call may still see the old
        // values. The empty-token report below runs at once, on the caller's thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loginUsersInfoEditor.putString(name, token);
                loginUsersInfoEditor.putLong(name + uidKey, uid);
                // An empty or null image leaves any earlier image under name + "img" in place
                // instead of erasing it.
                if (!TextUtils.isEmpty(img)) {
                    loginUsersInfoEditor.putString(name + imgKey, img);
                }
                loginUsersInfoEditor.commit();

                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair(logTag, "---saveLoginUserInfo---name:" + name + "|pwd:" + (TextUtils.isEmpty(token) ? token : "***") + "|uid:" + uid + "|img:" + img);
                }
            }
        });

        if (TextUtils.isEmpty(token)) {
            reportTokenNull();
        }

    }

    public void saveLoginUser(String name, int loginType) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy2Arg(name, loginType, this, 478828724952621L)).isSupported) {
            return;
        }
        // Stores millis * 10 + loginType, so one long serves both as a recency key for sorting and
        // as the login type, which getLoginType and filterUsersByType read from the last digit.
        // This holds only for loginType 0 to 9.
        loginUsersEditor.putLong(name, System.currentTimeMillis() * 10 + loginType);
        loginUsersEditor.commit();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(logTag, "---saveLoginUserWithUserName---userName:" + name);
        }
    }

    public void saveUserImg(String img) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy1Arg(img, this, 478871674626095L)).isSupported) {
            return;
        }
        // The image is filed under the name that CommonSettingPrefs holds now. Nothing is written
        // when that name or the image is empty.
        String name = CommonSettingPrefs.getInstance().getUserName();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(img)) {
            loginUsersInfoEditor.putString(name + imgKey, img);
            loginUsersInfoEditor.commit();
        }
    }

    public void reportDataDiff(final long oldUserId, final long newUserId, final String oldToken, final String newToken) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy4Arg(oldUserId, newUserId, oldToken, newToken, this, 478927509201964L)).isSupported) {
            return;
        }
        ExceptionData exceptionData = new ExceptionData(0, 1202001);
        exceptionData.setContent("DataHasDiff---oldUserId:" + oldUserId + "---newUserId:" + newUserId + "---oldToken:" + oldToken + "---newToken:" + newToken + "---StackTrace:" + Log.getStackTraceString(new Throwable()));
        // Reported once, with no retry, since isRetryable returns false. The content carries both
        // ids, both tokens and the current stack trace.
        StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(AppState.getContext(), exceptionData) {
            @Override
            public boolean isRetryable() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 479120782733353L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return false;
            }
        });
    }

    public void reportJsonException(String tokenJs) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy1Arg(tokenJs, this, 478923214234667L)).isSupported) {
            return;
        }
        ExceptionData exceptionData = new ExceptionData(0, 1202001);
        exceptionData.setContent("DataJsonException---tokenuid:" + tokenJs + "---StackTrace:" + Log.getStackTraceString(new Throwable()));
        StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(AppState.getContext(), exceptionData) {
            @Override
            public boolean isRetryable() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 478794365213741L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return false;
            }
        });
    }

    public void reportTokenNull() {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy0Arg(this, 478931804169261L)).isSupported) {
            return;
        }
        // Built with a fixed exception code from ConfigConstants rather than the numeric pair used
        // by the other two reports. The current user id and stack trace are recorded with it.
        ExceptionData exceptionData = new ExceptionData(ConfigConstants.TOKEN_NULL_EXCEPTION);
        exceptionData.setContent("SetTokenNull---UserId-" + CommonEnvManager.getUserId() + "---StackTrace-" + Log.getStackTraceString(new Throwable()));
        StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(AppState.getContext(), exceptionData) {
            @Override
            public boolean isRetryable() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 479125077700650L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return false;
            }
        });
    }

    public void clearLoginState() {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy0Arg(this, 478820135018027L)).isSupported) {
            return;
        }
        // Name and id are read before clearUserData runs, because afterwards CommonEnvManager may
        // no longer hold them.
        String userName = CommonSettingPrefs.getInstance().getUserName();
        long userId = CommonEnvManager.getUserId();
        CommonEnvManager.setFlag16(false);
        CommonEnvManager.clearUserData();
        app.logout.StatisticsHelper.clearUserData();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(logTag, "---clearLoginState---userName:" + userName + "|userid:" + userId);
        }
        // Keeps the account's uid but blanks its token, which also raises the token-null report.
        // The image stays because null is passed. An empty user name skips both the write and the
        // report.
        saveLoginUserInfo(userName, "", userId, null);
    }

    public int getLoginType(String loginName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(loginName, this, 478850199789610L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Names not in LOGINUSERS, and values of 10^13 or less, give 0, the same as PASSWORD.
        Map<String, ?> users = loginUsersPrefs.getAll();
        if (users.containsKey(loginName)) {
            long value = (long) users.get(loginName);
            if (value > 10000000000000L) {
                return (int) (value % 10);
            }
        }
        return 0;
    }

    public List<String> getLoginUserList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478837314887215L);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }

        // Lists up to 200 names when inserted login accounts are enabled and up to 10 otherwise,
        // in both cases only names whose type is PASSWORD.
        if (SharedPreferencesForeProcess.isEnableInsertLoginAccounts()) {
            return getSortedLoginUsers(200, LoginType.PASSWORD);
        } else {
            return getSortedLoginUsers(10, LoginType.PASSWORD);
        }
    }

    public List<String> getSortedLoginUsers(int limitCount, @LoginType int loginType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(limitCount, loginType, this, 478841609855016L);
            if (result.isSupported) {
                return (List<String>) result.result;
            }
        }
        Map originalUsers = loginUsersPrefs.getAll();
        Map<String, Long> users = filterUsersByType(originalUsers, loginType);
        // Transfer the entries to a new list so we are able to sort it;
        ArrayList<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(users.entrySet());
        // Sorts by stored value, largest first. Because the value is millis * 10 + type, the most
        // recent login comes first. An entry whose value is not a Long compares as equal instead
        // of failing the sort.
        Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(a, b, this, 478785775279147L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                try {
                    return Long.signum(b.getValue() - a.getValue());
                } catch (ClassCastException ex) {
                    return 0;
                }
            }
        });

        ArrayList<String> users_list = new ArrayList<String>();
        // Clamps the limit to the list size. A limit of 0 or less returns an empty list.
        limitCount = list.size() < limitCount ? list.size() : limitCount;
        for (int i = 0; i < limitCount; i++) {
            Map.Entry<String, Long> entry = list.get(i);
            users_list.add(entry.getKey());
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(logTag, "---getLoginUserList---name" + i + ":" + entry.getKey());
            }
        }
        return users_list;
    }

    public String getUserPassword(String userName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(userName, this, 478940394103855L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Read from the testaccountpassword file. An unknown name gives "".
        String password = testAccountPrefs.getString(userName, "");
        return password;
    }

    public SharedPreferences.Editor getLoginUsersEditor() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478944689071656L);
            if (result.isSupported) {
                return (SharedPreferences.Editor) result.result;
            }
        }
        return loginUsersEditor;
    }

    public SharedPreferences getTestAccountPrefs() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478936099136558L);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        return testAccountPrefs;
    }

    public ThirdAuthInfo getCurrentLoginInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478910329332776L);
            if (result.isSupported) {
                return (ThirdAuthInfo) result.result;
            }
        }

        // With auto-login off, or on any exception, the result is an empty ThirdAuthInfo. An
        // exception is also reported through reportJsonException with empty content.
        if (isTokenUidEnabled()) {
            try {
                Pair<String, Long> p = TokenUidPrefs.getInstance().getTokenAndUid();

                if (p == null) {
                    return new ThirdAuthInfo();
                }

                String tokenUid = p.first;
                // The stored token and uid become a ThirdAuthInfo through ShortTokenHelper, with
                // the uid passed first.
                return ShortTokenHelper.getShortToken(p.second, tokenUid);
            } catch (Exception e) {
                DebugLog.reportException(e);
                reportJsonException("");
            }
        }

        return new ThirdAuthInfo();
    }

    public long getUserIdByName(String name) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 478875969593896L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        if (TextUtils.isEmpty(name)) {
            return 0;
        }

        long uid = 0;
        Map<String, ?> infos = loginUsersInfoPrefs.getAll();
        if (infos != null && infos.containsKey(name + uidKey)) {
            Object value = infos.get(name + uidKey);
            // The uid may come back as Integer or Long from getAll, so both are widened to long.
            // Any other type, or a missing key, leaves 0.
            if (value instanceof Integer) {
                uid = (Integer) value;
            } else if (value instanceof Long) {
                uid = (Long) value;
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(logTag, "---getUserIdByName---name:" + name + "|uid:" + uid);
        }
        return uid;
    }

    public String getUserImgByName(String name) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 478888854495787L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String uimg = loginUsersInfoPrefs.getString(name + imgKey, "");
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(logTag, "---getUserImgByName---name:" + name + "|img:" + uimg);
        }
        return uimg;
    }

    public String getCurrentLoginName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478901739397678L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns the stored name only when auto-login is on, a name-and-uid pair exists, its uid
        // is positive and equal to CommonEnvManager's user id, and the name is not empty. Every
        // failure reports error 11922699 with the device id and a reason, and returns "".
        if (isTokenUidEnabled()) {
            try {
                Pair<String, Long> p = TokenUidPrefs.getInstance().getUserNameAndUid();
                if (p == null) {
                    ERM.getInstance().reportError(11922699, DeviceInfo2.getLocalIdHex() + ", uid:" + CommonEnvManager.getUserId() + "，json is null");
                    return "";
                }
                if (p.second <= 0 || p.second != CommonEnvManager.getUserId()) {
                    ERM.getInstance().reportError(11922699, DeviceInfo2.getLocalIdHex() + ", uid:" + CommonEnvManager.getUserId() + "，uid < 0 or uid:" + p.second);
                    return "";
                }
                String kugouName = p.first;
                if (TextUtils.isEmpty(kugouName)) {
                    ERM.getInstance().reportError(11922699, DeviceInfo2.getLocalIdHex() + ", uid:" + CommonEnvManager.getUserId() + ", name is null");
                    return "";
                }
                return kugouName;
            } catch (JSONException e) {
                ERM.getInstance().reportError(11922699, DeviceInfo2.getLocalIdHex() + ", uid:" + CommonEnvManager.getUserId() + "，json exception");
                DebugLog.reportException(e);
            }
        } else {
            ERM.getInstance().reportError(11922699, DeviceInfo2.getLocalIdHex() + ", uid:" + CommonEnvManager.getUserId() + "，isAuto is false");
        }
        return "";
    }

    public String getUserTokenByName(String name) {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, this, 478880264561193L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // The token is stored under the bare name key. Debug logs mask any non-empty token as
        // "***".
        String token = loginUsersInfoPrefs.getString(name, "");
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(logTag, "---getUserTokenByName---name:" + name + "|token:" + (TextUtils.isEmpty(token) ? token : "***"));
        }
        return token;
    }

    public boolean hasLoginUsers() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 478833019919918L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Map<String, ?> loginUsers = loginUsersPrefs.getAll();
        return loginUsers != null && !loginUsers.isEmpty();
    }

    public void saveTokenUid(String tokenUid, long uid) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy2Arg(tokenUid, uid, this, 478893149463084L)).isSupported) {
            return;
        }
        // Saves the pair and turns on auto-login in both the cache and TokenUidPrefs, so
        // isTokenUidEnabled answers true from then on. An empty token is stored anyway and
        // reported.
        TokenUidPrefs.getInstance().putTokenAndUid(tokenUid, uid);
        saveTokenUidFlag(true);
        CommonEnvManager.noopFlag(false);

        if (TextUtils.isEmpty(tokenUid)) {
            reportTokenNull();
        }
    }

    public void saveTokenUidRecord(long uid, String name) {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy2Arg(uid, name, this, 478897444430381L)).isSupported) {
            return;
        }
        // A failure to store the name is only reported. The caller never sees it.
        try {
            TokenUidPrefs.getInstance().putUserName(name, uid);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public void clearTokenUidState() {
        if (SwordSwitches.switches5 != null && (SwordProxy.proxy0Arg(this, 478906034364975L)).isSupported) {
            return;
        }
        // Runs later on TaskExecutor. It removes the token and uid and the uid and name, turns
        // auto-login off, clears the fanxing state and the short token, and always files a
        // token-null report.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TokenUidPrefs.getInstance().removeTokenUid();
                TokenUidPrefs.getInstance().removeUidAndName();
                saveTokenUidFlag(false);
                clearFanxingState();

                reportTokenNull();

                ShortTokenHelper.resetShortToken();
            }
        });
    }

    /** The in-memory login info that CommonEnvManager reads and fills in; first taken from the stored token-uid pair. */
    private volatile ThirdAuthInfo loginInfo;

    public ThirdAuthInfo getLoginInfo() {
        // Lazy load with double-checked locking on this. The first call fills the info from
        // getCurrentLoginInfo, and later calls return the same object.
        ThirdAuthInfo info = loginInfo;
        if (info == null) {
            synchronized (this) {
                if (loginInfo == null) {
                    loginInfo = getCurrentLoginInfo();
                }
                info = loginInfo;
            }
        }
        return info;
    }

    /** Empties the in-memory login info, so the old id and token are no longer served from it. */
    public void clearLoginInfo() {
        // Sets an empty object rather than null, so getLoginInfo keeps returning this empty info
        // and does not read the stored token and uid again.
        loginInfo = new ThirdAuthInfo();
    }

    /** The user id of stored login data ({"token": ..., "userId": ...}, as TokenUidPrefs keeps it); 0 when unreadable. */
    public long parseUserId(String loginData) {
        try {
            // A readable object missing "userId" also gives 0. Text that is not JSON is reported
            // through reportJsonException along with the raw text.
            return new org.json.JSONObject(loginData).optLong("userId", 0L);
        } catch (JSONException e) {
            reportJsonException(loginData);
            return 0L;
        }
    }

    /** The token of stored login data, as parseUserId; empty when unreadable. */
    public String parseToken(String loginData) {
        try {
            // A missing "token" gives "". Text that is not JSON is reported with the raw text, as
            // in parseUserId.
            return new org.json.JSONObject(loginData).optString("token", "");
        } catch (JSONException e) {
            reportJsonException(loginData);
            return "";
        }
    }

}

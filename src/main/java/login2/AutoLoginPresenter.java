/*
 * Drives automatic sign-in from the stored auth info, where url holds the token and timestamp
 * holds the user id. autoLogin first restores the saved user data and session offline. It then
 * checks the one-shot "canAutoLogin" preference and either starts an online token login through
 * CylevelLoginHelper or falls back to an offline login with a reason code. Results come back
 * through loginResultHandler. onLoginSuccess broadcasts and starts cloud sync, onLoginCancel falls
 * back offline, and onLoginComplete handles failures by error code on the main thread. Static
 * helpers emit trace events, and instance state (autoLogined, lastErrorCode, pendingFo,
 * pendingCallback) is shared between the flow and the callbacks.
 */
package login2;

import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.android.app.slide.ILoginPresenter;
import com.zaltatro.android.app.slide.ILoginView;
import com.zaltatro.common.R;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.ILoginResultHandler;
import com.zaltatro.common.useraccount.ITokenLoginController;
import com.zaltatro.common.useraccount.CylevelLoginHelper;
import com.zaltatro.common.useraccount.app.AccountCancelCoolingDialog;
import com.zaltatro.common.useraccount.app.AccountRecoverDialog;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.UserTokenHelper;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.VipJsonHelper;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.UserDataUtils;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.realtime.ConfigManager2;

import app.account3.PickUpBiTracer;
import app.account3.LoginConfig;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import app.report5.LoginRecord;
import app.model12.ThirdAuthInfo;
import app.network5.ValueHolder;
import loadinfo.LoadInfo2;
import app.logging.Logger2;

public class AutoLoginPresenter implements ILoginPresenter {
    /**
     * Remote config switch read by isAutoLoginEarly.
     */
    private static final ConfigKey AUTO_LOGIN_EARLY_KEY = new ConfigKey("listen.switchparam.auto_login_early");
    /**
     * Set to true just before an online token login is started from autoLogin.
     */
    private boolean loginInProgress = false;
    /**
     * Source label used in trace events and passed to loginWithToken. reportAutoLoginNotExecuted
     * maps this default to "2" and "启动静默登录" to "1".
     */
    public String loginSourceType = "自动登录";
    /**
     * Error code of the latest failed online login. It is cleared in startLoginOnline, so the
     * failure handler only sees the code of the current attempt.
     */
    public String lastErrorCode = "";
    /**
     * Static so other code can read it. It becomes true only on a non-zero login type in
     * onLoginSuccess, and false on cancel or failure.
     */
    public static boolean loginSucceeded;
    /**
     * Process-wide guard so autoLogin arms the canAutoLogin preference only on its first run,
     * until resetAutoLoginFlag clears it.
     */
    private static volatile boolean autoLoginStarted;

    /**
     * Controller returned by the last loginWithToken call; cancelTokenLogin uses it to abort that
     * login.
     */
    private ITokenLoginController tokenLoginController;
    private ILoginView loginView;
    private Context context;
    /**
     * Trace source reported once by reportPendingFo with the login outcome, then cleared.
     */
    private String pendingFo;
    /**
     * Set after each online login start to cancel that login. It is the positive action of the
     * cooling dialog in the failure handler.
     */
    private Runnable pendingCallback = null ;
    private boolean fromLeftSlide = false;
    /**
     * True after success or cancel and false after failure. autoLoginIfAllowed reads it, so a
     * failed attempt can be retried.
     */
    private boolean autoLogined = false;

    /**
     * Receives the results of token logins started by startLoginOnline, and is also called
     * directly by doOfflineLogin for offline success.
     */
    private final ILoginResultHandler loginResultHandler = new ILoginResultHandler() {
        @Override
        public void onLoginResult(boolean flag, String first, String second, String third, String fourth, LoadInfo2 loadInfo) {
            // When SwordSwitches.switches2 is set and the proxy reports the call as supported, the
            // method returns at once. Every method in this class starts with the same check.
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy6Arg(flag, first, second, third, fourth, loadInfo, this, 103341208112660L);

                if (result.isSupported) {
                    return;
                }
            }

        }

        @Override
        public void onLoginSuccess(UserData data, int loginType, LoadInfo2 loadInfo) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(data, loginType, loadInfo, this, 103332618178066L);

                if (result.isSupported) {
                    return;
                }
            }

            // Marks this presenter as logged in, so later autoLoginIfAllowed calls skip.
            autoLogined = true;
            StarlinkReporter.report(StarlinkEvent.create("login").putField("type", "token").putField("is_auto_login", "1").putField("fs", "1"));
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "onLoginSucceed");
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("wuhq", "登录结果onLoginSucceed loginType:" + loginType);

            // Type 0 is what doOfflineLogin passes, so offline logins send the login-success
            // broadcast. Any other type records login_type 1 and sets loginSucceeded instead.
            if (loginType == 0) {
                Intent intent = new KGIntent("com.zaltatro.android.user_login_success");
                intent.putExtra("key_login_type", true);
                intent.putExtra("key_login_mode", loginType);
                BroadcastUtils.sendBroadcast(intent);
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("wuhq", "LoginPresenterCompl 发出登录成功广播");
            }else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhpu_login", "已经登录成功了");
                }
                // Persisted login_type 1 here; the offline path writes 0 in its background task.
                LoginPreferences loginPreferences = LoginPreferences.getLoginPreferences();
                loginPreferences.putInt("login_type", 1);
                loginSucceeded = true;
            }

            CloudSyncManager.startSync(AppState.getContext());


            // Reports the pending source as successful only for a non-zero login type. An offline
            // login, type 0, reports "0".
            reportPendingFo(loginType != 0);
        }

        @Override
        public void onLoginCancel(LoadInfo2 loadInfo) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(loadInfo, this, 103345503079957L);

                if (result.isSupported) {
                    return;
                }
            }

            // A cancelled login still counts as handled for autoLoginIfAllowed, but not as a
            // successful online login.
            autoLogined = true;
            loginSucceeded = false;

            // If settings hold a user id, the user is kept signed in offline with reason "7".
            // Otherwise ValueHolder(2) is posted, the same event as other failed paths.
            UserData data = UserDataUtils.loadUserDataFromSettings();
            if(data.getUserid() != 0L){
                loginOffline(data, "7");
                reportAutoLoginNotExecuted("7", loginSourceType);
            }else {
                EventBus.getDefault().post(new ValueHolder(2));
            }
            reportPendingFo(false);
        }

        @Override
        public void onLoginComplete(final UserData data, LoadInfo2 loadInfo) {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(data, loadInfo, this, 103336913145363L);

                if (result.isSupported) {
                    return;
                }
            }

            // A null data gives an empty code, which takes the toast-only branch below.
            String errorCode = data == null ? "" : String.valueOf(data.getErrorCode());
            StarlinkReporter.report(StarlinkEvent.create("login").putField("type", "token").putField("is_auto_login", "1").putField("fs", "0").putField("reason", data == null ? "登录失败" : data.getErrorCode() + ""));
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "onLoginFailed: " + errorCode);
            // Lets autoLoginIfAllowed try again after a failure.
            autoLogined = false;
            lastErrorCode = errorCode;
            reportPendingFo(false);
            // subscribeOn the main thread means this body runs on the main thread via a scheduled
            // post. It may therefore run after the loginSucceeded reset and the event post that
            // follow the subscribe.
            Observable.create(new Observable.OnSubscribe<Object>() {
                private void clearPendingCallback() {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 103371272884243L);

                        if (result.isSupported) {
                            return;
                        }
                    }

                    // Dropped when the cooling dialog is dismissed with its negative action, so
                    // the login is no longer cancelled through it.
                    pendingCallback = null;
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    if (SwordSwitches.switches2 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(subscriber, this, 103366977916946L);

                        if (result.isSupported) {
                            return;
                        }
                    }

                    // An empty code shows a toast, but only when the context is an Activity, since
                    // the other branches also need an Activity for their UI.
                    if (lastErrorCode == null || "".equals(lastErrorCode)) {
                        if (context instanceof Activity) {
                            ToastUtil.show(context, R.string.kg_love_login_fail);
                        }
                    } else if (lastErrorCode.equals("20018") || lastErrorCode.equals("20017")){
                        // Codes 20018 and 20017 clear the login state, report the token-expired
                        // trace if picked up, and send a global "login_token_err" broadcast tagged
                        // with source "auto_login".
                        LoginHelper.getInstance().clearLoginState();
                        DebugLog.writeMvLog("修改密码登出");
                        if(DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebug("LoginPresenterCompl: call 收到token过期消息处理 收到错误码20018");
                        }
                        PickUpBiTracer.reportIfPickedUp((new FunctionTraceTask(AppState.getContext(), EasyTraceCodes.TOKEN_EXPIRED)).setSvar1("auto_login"));
                        Intent intent = new KGIntent("login_token_err");
                        intent.putExtra("fromSource", "auto_login");
                        BroadcastUtils.sendGlobalBroadcast(intent);
                    }else if(lastErrorCode.equals("34351")){
                        if (!LoginConfig.isIgnoreKgErrorCode("34351")) {
                            if (context instanceof Activity) {
                                AccountRecoverDialog dialog = new AccountRecoverDialog(context);
                                dialog.setAccountType("other");
                                dialog.askShow();
                            }
                        }
                    }else if(lastErrorCode.equals("34373")){
                        // Code 34373 shows the cooling dialog. Its positive action runs
                        // pendingCallback, which cancels the token login, and its negative action
                        // clears that callback.
                        Logger2.info("LoginPresenterCompl", "token login result: Account Calm Period");
                        if (context instanceof Activity){
                            AccountCancelCoolingDialog dialog = new AccountCancelCoolingDialog(context);
                            dialog.setStatisticVar("其他");
                            dialog.setPositiveCallback(pendingCallback);
                            dialog.setNegativeCallback(() -> clearPendingCallback());
                            dialog.askShow();
                        }
                    }
                    // Each branch, including unmatched codes, ends by telling the view the login
                    // finished.
                    loginView.onLoginFinished(true);
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            // These run right after scheduling, independent of which error branch is taken.
            loginSucceeded = false;
            EventBus.getDefault().post(new ValueHolder(2));
        }
    };

    public static void reportLoginEvent(String first, String second) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(first, second, null, 103276783602197L);

            if (result.isSupported) {
                return;
            }
        }
    }

    public static void reportLoginState(String state) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(state, null, 103281078569494L);

            if (result.isSupported) {
                return;
            }
        }
    }

    /**
     * Emits one trace event marking whether a login was offline or online, with its source and
     * reason.
     */
    public static void reportOfflineLoginState(String reasonCode, boolean offline, String source) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(reasonCode, offline, source, null, 103259603733009L);

            if (result.isSupported) {
                return;
            }
        }

        // Empty inputs are replaced so the event always carries a source ("其他" by default) and a
        // reason ("-1" by default).
        String sourceValue = TextUtils.isEmpty(source) ? "其他" : source;
        String reasonValue = TextUtils.isEmpty(reasonCode) ? "-1" : reasonCode;

        // The third variable is the offline or online label chosen from the offline flag.
        FunctionTraceTask task = (new FunctionTraceTask(
                AppState.getContext(),
                new EasyTraceEvent(127882, "登录", "统计", "客户端离线在线登录态标记"))).setSvar1(sourceValue).setSvar2(reasonValue).setAbsSvar3(offline ? "离线登录" : "在线登录");
        EasyTraceReporter.report(task);
    }

    /**
     * Reports that automatic login did not run, with a reason code. Nothing is sent when no user
     * id is set in CommonEnvManager.
     */
    public static void reportAutoLoginNotExecuted(String reasonCode, String source) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(reasonCode, source, null, 103255308765712L);

            if (result.isSupported) {
                return;
            }
        }

        if (CommonEnvManager.getUserId() <= 0L) {
        } else {
            String sourceValue = "";
            // Maps known source labels to "2" or "1". Any other source gives an empty first
            // variable, while the raw label still goes into the third variable.
            if (TextUtils.equals(source, "自动登录")) {
                sourceValue = "2";
            } else if (TextUtils.equals(source, "启动静默登录")) {
                sourceValue = "1";
            }

            FunctionTraceTask task = (new FunctionTraceTask(
                    AppState.getContext(),
                    new EasyTraceEvent(127422, "账号", "统计", "未执行自动登录行为"))).setSvar1(sourceValue).setSvar2(reasonCode).setIvar6(LoginRecord.getMediaActivityState()).setIvar7(LoginRecord.getPlayServiceState()).setAbsSvar3(TextUtils.isEmpty(source) ? "" : source);
            EasyTraceReporter.report(task);
        }
    }

    /**
     * Stores a trace source to be reported once with the next login outcome.
     */
    public void setPendingFo(String fo) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fo, this, 103285373536791L);

            if (result.isSupported) {
                return;
            }
        }

        this.pendingFo = fo;
    }

    /**
     * Derives a reason code from why the auth info cannot be used, then reports it, but only when
     * a user id is already set.
     */
    public static void reportAutoLoginSkipped(final ThirdAuthInfo info, final String source) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(info, source, null, 103263898700306L);

            if (result.isSupported) {
                return;
            }
        }

        if (CommonEnvManager.getUserId() <= 0L) {
        } else {
            // 0: no info, 4: neither token nor uid, 2: no token, 3: no uid
            String reasonCode;
            // Example: url empty and timestamp 0 gives "4". A url present with timestamp 0 gives
            // "3". Both present gives an empty code.
            if (info == null){
                reasonCode = "0";
            }else if (TextUtils.isEmpty(info.url) && info.timestamp <= 0L){
                reasonCode = "4";
            }else if (TextUtils.isEmpty(info.url)){
                reasonCode = "2";
            }else if (info.timestamp <= 0L){
                reasonCode = "3";
            }else {
                reasonCode = "";
            }
            reportAutoLoginNotExecuted(reasonCode, source);
        }
    }

    /**
     * Broadcast sent whenever autoLogin finds no usable token and uid.
     */
    private void sendAutoLoginFailedBroadcast() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103220949026832L);

            if (result.isSupported) {
                return;
            }
        }

        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.auto_login_faild"));
    }

    /**
     * Reads the one-shot gate from the "Auto_login" preferences file (mode 0, private). It
     * defaults to false when the key was never written.
     */
    private boolean canAutoLogin() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103225243994129L);

            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        // Requires context to be non-null, which the constructor is expected to provide.
        SharedPreferences preferences = context.getSharedPreferences("Auto_login", 0);
        return preferences.getBoolean("canAutoLogin", false);
    }

    /**
     * Reads the remote config switch and logs the result when report logging is enabled.
     */
    public static boolean isAutoLoginEarly() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 103182294320151L);

            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        boolean enabled = ConfigManager2.getInstance().getBoolean(AUTO_LOGIN_EARLY_KEY);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("LoginPresenterCompl: isAutoLoginEarly, result = " + enabled);
        }

        return enabled;
    }


    /**
     * Does nothing when no online login has been started yet.
     */
    private void cancelTokenLogin() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103289668504592L);

            if (result.isSupported) {
                return;
            }
        }

        if (tokenLoginController != null) {
            tokenLoginController.cancelLogin();
        }
    }

    /**
     * Starts an online login with first set to true, passing the user name as the from argument,
     * then notifies the view.
     */
    private void startTokenLogin(String userName, String userId, String token) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(userName, userId, token, this, 103242423863317L);

            if (result.isSupported) {
                return;
            }
        }

        startLoginOnline(true, userName, userId, token, context);
        loginView.onLoginStarted();
    }

    /**
     * Offline login that is not the first restore, so it signals success and posts ValueHolder(1)
     * through doOfflineLogin.
     */
    private void loginOffline(UserData data, String errorCode) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(data, errorCode, this, 103229538961426L);

            if (result.isSupported) {
                return;
            }
        }

        doOfflineLogin(data, false, (ThirdAuthInfo)null, errorCode);
    }

    /**
     * Restores user data and session from the stored auth info. With isFirst true, as in
     * autoLogin's early restore, it stops there. Otherwise it also runs the success callback with
     * type 0, reports offline state, and posts an event.
     */
    private void doOfflineLogin(final UserData data, boolean isFirst, ThirdAuthInfo authInfo, final String reasonCode) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(data, isFirst, authInfo, reasonCode, this, 103233833928723L);

            if (result.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("wuhq", "离线登录isFirst :" + isFirst);
        }
        // User data is saved before the session is set, so listeners of the success path see both.
        CommonEnvManager.saveUserData(data);
        // Falls back to the stored login info when the caller passed none, as loginOffline always
        // does.
        if (authInfo == null) authInfo = CommonEnvManager.getLoginInfo();

        // The session comes from the auth info title and the user id from its timestamp field.
        CommonEnvManager.setSession(authInfo.title);
        CommonEnvManager.setUserId(authInfo.timestamp);

        // The first restore deliberately skips success callbacks, because an online login may
        // still follow.
        if (!isFirst) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("wuhq", "离线登录onLoginSucceed");

            // Type 0 makes onLoginSuccess send the login-success broadcast, start cloud sync, and
            // report any pending source as "0".
            loginResultHandler.onLoginSuccess(data, 0, null);
            // Reporting and the login_type 0 write run on the TaskExecutor, not on the calling
            // thread.
            TaskExecutor.getInstance().execute(new Runnable() {
                public void run() {
                    reportOfflineLoginState(reasonCode, true, loginSourceType);
                    LoginPreferences loginPreferences = LoginPreferences.getLoginPreferences();
                    loginPreferences.putInt("login_type", 0);
                }
            });
            // ValueHolder(1) is posted only on this offline-success path; failure paths post
            // ValueHolder(2).
            EventBus.getDefault().post(new ValueHolder(1));
        }
    }

    /**
     * Clears the static guard, so the next autoLogin arms the canAutoLogin preference again.
     */
    public static void resetAutoLoginFlag() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 103190884255249L);

            if (result.isSupported) {
                return;
            }
        }

        autoLoginStarted = false;
    }

    /**
     * Writes the gate with commit, so it is on disk before the next canAutoLogin read in the same
     * flow.
     */
    public static void setCanAutoLogin(boolean enabled) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, null, 103251013797911L);

            if (result.isSupported) {
                return;
            }
        }

        Context appContext = AppState.getContext();
        SharedPreferences preferences = appContext.getSharedPreferences("Auto_login", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canAutoLogin", enabled);
        // The commit result is only logged, together with the read-back value and the current
        // stack.
        boolean committed = editor.commit();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("LoginPresenterCompl: setCanAutuLoginSharedPreferencesresult = " + preferences.getBoolean("canAutoLogin", false) + "commitResult = " + committed + ",stack = " + DebugLog.currentStackTrace());
        }

    }

    /**
     * Starts auto login only if this presenter has not finished an attempt and no user id is set
     * yet.
     */
    public void autoLoginIfAllowed() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103208064124437L);

            if (result.isSupported) {
                return;
            }
        }
        // autoLogined is reset to false on failure, so a failed attempt does not block a later
        // call.
        if (!autoLogined && !CommonEnvManager.hasUserId()){
            autoLogin();
        }else {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "skip,autoLogined:" + autoLogined + " isLoginByAutoLogin:" + CommonEnvManager.hasUserId() + " loginSourceType:" + loginSourceType);
        }
    }

    /**
     * Example flow: the first call sets autoLoginStarted and stores canAutoLogin true. It then
     * reads true, stores false, and goes online if the device check passes. A second call before
     * resetAutoLoginFlag finds the gate false and logs in offline with reason "6".
     */
    public void autoLogin() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103212359091734L);

            if (result.isSupported) {
                return;
            }
        }

        boolean canLogin = false;
        // The token comes from url and the uid from timestamp. Both must be present, or the call
        // stops with a failure broadcast and a skip report.
        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();

        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "entity.uid:" + authInfo.timestamp + "|entity.longToken:" + authInfo.url);
        if (!TextUtils.isEmpty(authInfo.url) && authInfo.timestamp > 0){
            canLogin = true;
        }

        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "autoLogin, loginSourceType:" + loginSourceType + ",mIsFromLeftSlide = " + fromLeftSlide);

        // Without usable credentials, the VIP switch event is posted as false and the reason is
        // reported via reportAutoLoginSkipped.
        if (!canLogin) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "can't login");
            sendAutoLoginFailedBroadcast();
            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.SWITCH_KEY, false);

            reportAutoLoginSkipped(authInfo, loginSourceType);
            return;
        }

        // Only the first run in the process arms the gate.
        if (!autoLoginStarted) {
            autoLoginStarted = true;
            setCanAutoLogin( true);
        }
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "the new file has data");
        String token = authInfo.url;
        long userId = authInfo.timestamp;
        // Saved user data, when present, is restored offline first so the user is signed in before
        // any network call.
        UserData data = UserDataUtils.loadUserDataFromSettings();

        String userName = "";
        if (data != null) {
            if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "the old file has data");
            // The user name for the online login is taken from the saved data. It stays empty when
            // there is none.
            doOfflineLogin(data, true, authInfo, "-1");
            userName =  data.getUserName();
        }

        if (!TextUtils.isEmpty(token) && userId > 0L) {
            // A cleared gate means auto login already ran since it was last armed, so the user
            // stays offline with reason "6".
            if (!canAutoLogin()) {
                if (DebugLog.anyLogEnabled) DebugLog.logInfo("autoLoginByMsg : 4" + canAutoLogin());
                loginOffline(UserDataUtils.loadUserDataFromSettings(), "6");
                reportAutoLoginNotExecuted("6", loginSourceType);
                return;
            }

            // The gate is cleared before the online attempt, so a repeat call cannot start a
            // second one.
            setCanAutoLogin( false);
            // The online login needs both the device check and the network check to pass.
            // Otherwise the user is logged in offline with reason "5".
            if (SystemUtils.isLegacySpecialDevice(context) && CommonEnvManager.checkNetMode()) {
                loginInProgress = true;

                if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("zkzhou_lg", "begin login");

                startTokenLogin(userName, userId + "", token);
            } else if(userId == 0L){

            }else {
                loginOffline(UserDataUtils.loadUserDataFromSettings(), "5");
                reportAutoLoginNotExecuted("5", loginSourceType);
            }


        } else {
            sendAutoLoginFailedBroadcast();
            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.SWITCH_KEY, false);

            EventBus.getDefault().post(new ValueHolder(2));
        }

    }

    /**
     * Restarts an online token login from the stored token and uid without consulting the
     * canAutoLogin gate. It uses the last user name from CommonSettingPrefs.
     */
    public void resumeTokenLogin() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 103203769157140L);

            if (result.isSupported) {
                return;
            }
        }

        ThirdAuthInfo authInfo = CommonEnvManager.getLoginInfo();
        String userName = CommonSettingPrefs.getInstance().getLastUserName();
        long userId = authInfo.timestamp;
        String token = authInfo.url;
        if (userId > 0L && !TextUtils.isEmpty(token)) {
            startTokenLogin(userName, userId + "", token);
        }

    }

    /**
     * Reports the pending source once with the outcome ("1" or "0"), then clears it, so later
     * callbacks do not report it again.
     */
    public void reportPendingFo(boolean success) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(success, this, 103216654059031L);
            if (result.isSupported) {
                return;
            }
        }

        // Nothing is sent when no source was set or it was already reported.
        if (!TextUtils.isEmpty(pendingFo)){
            FunctionTraceTask task = (new FunctionTraceTask(
                    AppState.getContext(),
                    EasyTraceKeys2.LOGIN_RESULT
            )).setFo(pendingFo).setSvar1(success ? "1" : "0");
            EasyTraceReporter.report(task);
            pendingFo = "";
        }
    }

    /**
     * The token is refreshed first, then the login starts with loginResultHandler as the receiver
     * for all its results.
     */
    public void startLoginOnline(boolean first, String from, String userId, String token, Context ctx){
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(first, from, userId, token, ctx, this, 103246718830614L);
            if (result.isSupported) {
                return;
            }
        }
        UserTokenHelper.refreshUserToken();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("zhpu_login_online", "在线登录");
        // Cleared so a failure callback never sees a code left over from an earlier attempt.
        lastErrorCode = "" ;
        tokenLoginController = CylevelLoginHelper.loginWithToken(ctx, loginSourceType, first, 2, from, userId, token, loginResultHandler);

        // Assigned after the controller is created, so the cooling dialog's positive action
        // cancels this specific login.
        pendingCallback = () -> {
            cancelTokenLogin();
        };
    }
    /**
     * The view receives start and finish notifications. The context is used for the preferences,
     * the device check, and dialogs, which are shown only when it is an Activity.
     */
    public AutoLoginPresenter(ILoginView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
    }


}

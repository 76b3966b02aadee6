/*
 * Drives a one-tap login by mobile number: it looks up the accounts bound to the number, picks one
 * or lets the user pick, then builds a UserLogin request and reacts to its result. loginWithMobile
 * either skips the lookup when LoginConfig.isCheckMobile is true or queries
 * CheckMobileBindInfoDelegate. Paths that go on to log in end in startLoginNow or startLogin,
 * which show loading and call startAccountLogin. That method reports a trace event, checks the
 * network, installs an anonymous result handler and sends the request, keeping a pendingAction
 * that a cooling-off dialog can rerun. Most methods first hand their arguments to SwordProxy when
 * SwordSwitches.switches1 is set, and return early (with the proxy's result where there is one) if
 * it reports isSupported.
 */
package mobilelogin;

import account.DetailInfo;
import account.NameplateData;
import account.NameplateGroup;
import account.Snapshot;
import account.UserAccountInfo;

import app.account3.LoginConfig;
import app.context2.AppState;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.useraccount.AccountBindHelper;
import com.zaltatro.common.useraccount.AccountBindingChecker;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.app.AccountCancelCoolingDialog;
import com.zaltatro.common.useraccount.app.AccountRecoverDialog;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.CheckMobileProtocol;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.useraccount.utils.CheckMobileBindInfoDelegate;
import com.zaltatro.common.useraccount.widget.AccountSelectedDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;

public class MobileLoginPresenter extends LoginPresenterBase {

    private UserLoginResultHandler loginListener;
    private UserLogin.LoginResultHandler loginResultHandler;
    protected IMobileQuickLoginListener quickLoginListener;
    protected UserAccountInfo lastAccount;
    /**
     * timedOut is raised by the runnable that startTimeoutTimer posts; loginFinished stops that
     * runnable from calling onQuickLoginFinish.
     */
    protected boolean timedOut = false;
    protected boolean loginFinished = false;

    /**
     * Zero means no preference. Otherwise, when several accounts are bound to the number, the one
     * whose subtitle equals this id is selected automatically.
     */
    private long preferredUserId;
    /**
     * Reruns the latest request built in startAccountLogin; the cooling-off dialog's positive
     * button runs it and its negative button clears it.
     */
    private Runnable pendingAction = null;

    private CheckMobileBindInfoDelegate bindInfoDelegate;
    private AccountSelectedDialog accountDialog;
    private AccountSelectedDialog.AccSelectedListener accountSelectedListener;

    /**
     * Caller-supplied value that loginWithMobile stores in DetailInfo.iconUrl and
     * startAccountLogin sends as the request's ticket.
     */
    private String source;
    private String entryTag;

    public MobileLoginPresenter(AbsFrameworkFragment fragment,
                                String source,
                                String entryTag,
                                String scene,
                                int operatorsType) {
        super(fragment, scene, operatorsType);
        this.entryTag = entryTag;
        this.source = source;
    }

    /**
     * Two specific operator names map to 2 and 3, and any other name, null included, maps to 1,
     * because equals is called on the constants.
     */
    public static int getOperatorType(String operatorName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy1Arg(operatorName, null, 31649614475784L);
            if (sProxy.isSupported) return ((Integer) sProxy.result).intValue();
        }
        return "\u8054\u901a".equals(operatorName) ? 2 : "\u7535\u4fe1".equals(operatorName) ? 3 : 1;
    }

    /**
     * Delegates to AccountBindHelper.convertOperatorType; both the DetailInfo badge and the
     * request's login type use this converted value.
     */
    public static int convertOperator(int type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy1Arg(type, null, 31645319507983L);
            if (sProxy.isSupported) return ((Integer) sProxy.result).intValue();
        }
        return AccountBindHelper.convertOperatorType(type);
    }

    /**
     * userId goes into startAccountLogin's phoneNumber slot and mobile into its userId slot, so
     * the first becomes the number sent to login and the second becomes the extra entity's mobile.
     */
    private void startLogin(String userId, String mobile, LoginExtraEntity.TeleSecurityParam teleSecurityParam, String source2, int operatorType, String token, Snapshot snapshot) {
        if ((SwordSwitches.switches1 != null) && (SwordProxy.proxy7Arg(userId, mobile, teleSecurityParam, source2, operatorType, token, snapshot, this, 31619549704201L).isSupported)) {
            return;
        }
        showLoading();
        startAccountLogin(userId, mobile, teleSecurityParam, source2, operatorType, token, snapshot, null);
    }

    /**
     * Returns the source extra only when the host activity is a KgUserLoginAndRegActivity with an
     * intent; on null, startAccountLogin leaves the login source unset.
     */
    private String getIntentSource() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sProxy = SwordProxy.proxy0Arg(this, 31632434606092L);
            if (sProxy.isSupported) return (String) sProxy.result;
        }
        Activity activity = fragment.getActivity();
        if ((activity instanceof KgUserLoginAndRegActivity) && (activity.getIntent() != null)) {
            return activity.getIntent().getStringExtra("source");
        }
        return null;
    }

    /**
     * Body of pendingAction: it turns on calm support for the captured UserLogin and sends it
     * again, with the phone number, captcha and login type captured in startAccountLogin.
     */
    private void performLogin(UserLogin userLogin, String mobile, String userId,
                              int fromRegister) {
        if (SwordSwitches.switches1 != null &&
                SwordProxy.proxy4Arg(userLogin, mobile, userId, fromRegister, this, 31653909443081L).isSupported) {
            return;
        }
        userLogin.setCalmSupport(true);
        userLogin.login(mobile, activity, userId, fromRegister);
    }

    public void setQuickLoginListener(IMobileQuickLoginListener quickLoginListener) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(quickLoginListener, this,
                31598074867212L).isSupported) {
            this.quickLoginListener = quickLoginListener;
        }

    }

    public void setLastAccount(UserAccountInfo lastAccount) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(lastAccount, this,
                31593779899915L).isSupported) {
            this.lastAccount = lastAccount;
        }

    }

    /**
     * Posts a one-shot runnable through a Handler on the calling thread's looper, so the caller
     * needs a looper. After timeout milliseconds it sets timedOut and, unless loginFinished is
     * already true, calls onQuickLoginFinish. No reference to the runnable is kept, so the timer
     * cannot be removed through this class.
     */
    public void startTimeoutTimer(long timeout) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(timeout, this, 31610959769103L).
                isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("zzm-log", "MobileOneClickBasePresenter " + "开始计时");
            }
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    timedOut = true;
                    if (quickLoginListener != null && !loginFinished) {
                        quickLoginListener.onQuickLoginFinish();
                    }
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logInfoWithStack("zzm-log", "MobileOneClickBasePresenter "
                                + "timeout ");
                }
            }, timeout);
        }
    }

    /**
     * Entry point for a number plus operator token. It does nothing without an activity; otherwise
     * loading shows until a dialog, a hand-back or a login takes over.
     */
    public void loginWithMobile(final String account, final LoginExtraEntity.TeleSecurityParam securityParam, final String iso, final int type, final String token) {
        if ((SwordSwitches.switches1 != null) && (SwordProxy.proxy5Arg(account, securityParam, iso, type, token, this, 31615254736904L).isSupported)) {
            return;
        }
        if (activity == null) {
            return;
        }
        showLoading();

        bindInfoDelegate = new CheckMobileBindInfoDelegate();
        // Describes the number for both the bind lookup and the account dialog: account, source,
        // token, iso code and converted operator type ride in its fields.
        final DetailInfo detailInfo = new DetailInfo();
        detailInfo.name = account;
        detailInfo.iconUrl = source;
        detailInfo.description = token;
        detailInfo.subtitle = iso;
        detailInfo.badgeText = String.valueOf(convertOperator(type));
        detailInfo.selected = true;
        detailInfo.level = CheckMobileProtocol.MODE_PRIMARY;

        // Shared by the selection dialog and the automatic picks below: onSelect logs in with the
        // chosen nameplate's subtitle as the user id, and onClose only hides the progress dialog.
        this.accountSelectedListener = new AccountSelectedDialog.AccSelectedListener() {
            @Override
            public void onSelect(NameplateData data) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult sProxy = SwordProxy.proxy1Arg(data, this, 31688269181961L);
                    if (sProxy.isSupported) return;
                }
                startLoginNow(account, data.getSubtitle(), securityParam, iso, type,
                        token,
                        null);
            }

            @Override
            public void onClose() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31692564149258L)
                        .isSupported)
                    return;
                dismissProgressDialog();
            }
        };

        // When this returns true, the bind lookup is skipped and login starts with no user id.
        if (LoginConfig.isCheckMobile()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lsl_login", "MobileOneClickBasePresenter" + "" +
                        ".checkMobileBindInfo disableKgCheckMobile");
            }

            startLoginNow(account, null, securityParam, iso, type, token, null);
        } else {
            this.bindInfoDelegate.queryBindInfo(detailInfo, new CheckMobileBindInfoDelegate.MobileBindInfoListener() {
                @Override
                public void onSuccess(NameplateGroup nameplateGroup) {
                    if ((SwordSwitches.switches1 != null) &&
                            (SwordProxy.proxy1Arg(nameplateGroup, this, 31834298072075L).isSupported)) {
                        return;
                    }
                    // A null or unavailable group is handled by the network-error branch at the
                    // end.
                    if ((nameplateGroup != null) && (nameplateGroup.isAvailable())) {
                        // Several bound accounts: preferredUserId is matched against each subtitle
                        // first, then the last account's id. For example, with preferredUserId 0
                        // and a last account id of 42, the nameplate with subtitle "42" is picked
                        // and logged in. With a last account but no match, control goes back
                        // through onQuickLoginStart.
                        if ((nameplateGroup.nameplates != null) && (!nameplateGroup.nameplates.isEmpty())
                                && (nameplateGroup.nameplates.size() > 1)) {
                            if (isRegister) {
                                ToastUtil.showMessage("手机已注册");
                            }
                            if (preferredUserId != 0L) {
                                for (NameplateData data : nameplateGroup.nameplates) {
                                    if (data.getSubtitle().equals(String.valueOf(preferredUserId))) {
                                        accountSelectedListener.onSelect(data);
                                        return;
                                    }
                                }
                            }
                            if (lastAccount != null) {
                                for (NameplateData data : nameplateGroup.nameplates) {
                                    if (data.getSubtitle().equals(String.valueOf(lastAccount.getUserId()))) {
                                        accountSelectedListener.onSelect(data);
                                        return;
                                    }
                                }
                                dismissProgressDialog();
                                quickLoginListener.onQuickLoginStart(lastAccount);
                            } else {
                                // No last account: the user chooses in a dialog, and the progress
                                // dialog is dismissed only after the dialog is shown.
                                accountDialog = new AccountSelectedDialog(activity,
                                        nameplateGroup.nameplates, accountSelectedListener,
                                        1, account, "");
                                accountDialog.setPresenter(detailInfo);
                                accountDialog.mDialogInfoBean = new
                                        DialogInfoBean("D-1106").setDialogType(1);
                                accountDialog.mDialogInfoBean.setNeedCheckViewRect(false);
                                accountDialog.show();
                                dismissProgressDialog();
                            }
                        } else if ((nameplateGroup.nameplates != null) && (!nameplateGroup.nameplates.isEmpty()) && (nameplateGroup.nameplates.size() == 1)) {
                            if (isRegister) {
                                ToastUtil.showMessage("该账号已存在，登录中...");
                            }
                            startLogin(account, nameplateGroup.nameplates.get(0)
                                    .getSubtitle(), securityParam, iso, type, token, null);
                        } else if (nameplateGroup.isAvailable() && !nameplateGroup.loaded) {
                            dismissProgressDialog();
                            if (quickLoginListener != null)
                                quickLoginListener.onQuickLoginSuccess(account, securityParam,
                                        iso, type, token);
                        } else if (nameplateGroup.isAvailable()) {
                            startLoginNow(account, null, securityParam, iso, type, token, null);
                        }
                    } else {
                        // Reports the same trace fields as the login branch of startAccountLogin,
                        // then falls back to the last account when one is set.
                        ToastUtil.showToast(AppState.getContext(), "网络错误，请稍后重试");
                        dismissProgressDialog();
                        EasyTraceReporter.reportDefault(new
                                        WidgetTraceTask(EasyTraceEvent.ONE_CLICK_LOGIN)
                                        .setSvar1(getOperatorName())
                                        .setSvar2("登录")
                                        .setAbsSvar3(scene)
                        );
                        if (lastAccount != null) {
                            quickLoginListener.onQuickLoginStart(lastAccount);
                        }
                    }
                }

                // Lookup failure: shows the error toast, calls resetState and hands control back
                // to the last account when one is set.
                @Override
                public void onError(Throwable throwable) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(throwable, this,
                            31838593039372L).isSupported) {
                        ToastUtil.showToast(AppState.getContext(), "网络错误，请稍后重试");
                        resetState();
                        if (lastAccount != null) {
                            quickLoginListener.onQuickLoginStart(lastAccount);
                        }
                    }
                }
            });
        }
    }

    public void resetState() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 31636729573389L)
                .isSupported) ;
    }

    /**
     * Sends the actual login. The trace event marks a registration when a snapshot is given and a
     * login otherwise, and it is reported before the activity and network checks, so it counts
     * attempts that never reach the server.
     */
    public void startAccountLogin(String phoneNumber, String userId, LoginExtraEntity.TeleSecurityParam securityParam, String source2, int operatorType, String token, Snapshot snapshot,
                                  final String captcha) {
        if ((SwordSwitches.switches1 != null) && (SwordProxy.proxyALotArgs(new Object[]{phoneNumber, userId, securityParam, source2, Integer.valueOf(operatorType), token, snapshot, captcha}, this, 31628139638795L).isSupported)) {
            return;
        }
        if (null != snapshot) {
            EasyTraceReporter.reportDefault(new
                    WidgetTraceTask(EasyTraceEvent.ONE_CLICK_LOGIN)
                    .setSvar1(getOperatorName())
                    .setSvar2("注册")
                    .setAbsSvar3(scene)
            );
        } else {
            EasyTraceReporter.reportDefault(new
                    WidgetTraceTask(EasyTraceEvent.ONE_CLICK_LOGIN)
                    .setSvar1(getOperatorName())
                    .setSvar2("登录")
                    .setAbsSvar3(scene)
            );
        }

        if (activity == null) {
            return;
        }
        // Offline: the progress dialog closes, control returns to the last account if one is set,
        // and no request is sent.
        if (!SystemUtils.checkNetworkState(activity)) {
            dismissProgressDialog();
            if (lastAccount != null) {
                quickLoginListener.onQuickLoginStart(lastAccount);
            }
            return;
        }

        // Result handler for this request, kept in loginListener so cancelLogin can cancel its
        // subscriptions; each call replaces it.
        this.loginListener = new UserLoginResultHandler() {

            private void clearPendingAction() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31679679246863L)
                        .isSupported) {
                    return;
                }
                pendingAction = null;
            }

            @Override
            public void onSuccess(UserData userData, int loginType, LoadInfo2 loadInfo) {
                if ((SwordSwitches.switches1 != null) && (SwordProxy.proxy3Arg(userData, loginType, loadInfo, this, 31658204410378L).isSupported)) {
                    return;
                }

                EasyTraceReporter.reportDefault(new
                        WidgetTraceTask(EasyTraceEvent.ONE_CLICK_LOGIN_SUCCESS)
                        .setSvar1(getOperatorName())
                        .setAbsSvar3(scene)
                );

                AccountBindingChecker.checkWeChatIsBound(activity, false);

                // Login mode 1 leaves the stored previous login type unchanged; any other mode
                // records PHONE_PWD.
                if (1 != userData.getLoginMode()) {
                    DefaultPrefs.getInstance().setPreviousLoginType("PHONE_PWD");
                }

                if (loadInfo != null) {
                    loadInfo.markSucceeded();
                }

                if (loginResultHandler != null) {
                    loginResultHandler.onSuccess(userData, loginType, loadInfo);
                }
            }

            @Override
            public void onEmptyResponse(LoadInfo2 loadInfo) {
                if ((SwordSwitches.switches1 != null) && (SwordProxy.proxy1Arg(loadInfo, this, 31671089312269L).isSupported)) {
                    return;
                }
                super.onEmptyResponse(loadInfo);

                dismissProgressDialog();
                if (loginResultHandler != null) {
                    loginResultHandler.onEmptyResponse(loadInfo);
                }
            }

            @Override
            public Activity getCurrentActivity() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult sProxy = SwordProxy.proxy0Arg(this, 31675384279566L);
                    if (sProxy.isSupported) return (Activity) sProxy.result;
                }
                return activity;
            }

            // After the base handling and a login report with fs 0 and the load info's report tag,
            // errorCode chooses a follow-up dialog, if any.
            @Override
            public void finishLogin(UserData userData, LoadInfo2 loadInfo) {
                if ((SwordSwitches.switches1 != null) && (SwordProxy.proxy2Arg(userData, loadInfo, this, 31666794344972L).isSupported)) {
                    return;
                }

                super.finishLogin(userData, loadInfo);
                StarlinkReporter.report(StarlinkEvent.create("login").putField("type", "mobile").putField("is_auto_login", "0").putField("fs", "0").putField("reason", loadInfo.getReportTag()));

                dismissProgressDialog();
                // 34351 offers account recovery unless LoginConfig ignores that code; 34373 shows
                // a cooling-off dialog; other codes show nothing.
                if (errorCode != null && !"".equals(errorCode)) {
                    if ("34351".equals(errorCode) && !LoginConfig.isIgnoreKgErrorCode("34351")) {
                        AccountRecoverDialog dialog = new AccountRecoverDialog(activity);
                        dialog.setAccountType("mobile");
                        dialog.askShow();
                    } else if ("34373".equals(errorCode)) {
                        AccountCancelCoolingDialog dialog = new AccountCancelCoolingDialog(fragment.getActivity());
                        dialog.setStatisticVar("手机");
                        // pendingAction is read when the dialog is built, so clearing the field
                        // afterwards does not change what this button runs.
                        dialog.setPositiveCallback(MobileLoginPresenter.this.pendingAction);
                        dialog.setNegativeCallback(() -> clearPendingAction());
                        dialog.askShow();

                    }
                }

            }

            // Reported with fs 1, unlike the fs 0 report in finishLogin.
            @Override
            public void handleLoginSuccess(UserData userData, int loginType) {
                if ((SwordSwitches.switches1 != null) && (SwordProxy.proxy2Arg(userData, loginType, this, 31662499377675L).isSupported)) {
                    return;
                }

                super.handleLoginSuccess(userData, loginType);
                resetState();
                StarlinkReporter.report(StarlinkEvent.create("login").putField("type", "mobile").putField("is_auto_login", "0").putField("fs", "1"));
            }
        };

        // Built from the arguments: a non-empty userId becomes the mobile, the source field the
        // ticket, source2 the token, the converted operator type the login type and token the
        // sign; agreement is always set true.
        UserLogin login = new UserLogin(this.scene);
        login.setFragment(this.fragment);

        LoginExtraEntity loginExtraEntity = new LoginExtraEntity();
        if (!TextUtils.isEmpty(userId)) {
            loginExtraEntity.setMobile(userId);
        }
        loginExtraEntity.setTicket(source);
        loginExtraEntity.setToken(source2);
        loginExtraEntity.setLoginType(convertOperator(operatorType));
        loginExtraEntity.setAgreed(true);
        loginExtraEntity.setSign(token);
        loginExtraEntity.setSecurityParam(securityParam);
        loginExtraEntity.setExtraInfo(snapshot);
        login.setExtraEntity(loginExtraEntity);
        login.setResultHandler(this.loginListener);

        if (this.isRegister) {
            login.setFromRegister(this.isRegister);
        }
        String source = getIntentSource();
        if (null != source) {
            login.setLoginSource(source);
        }
        // Registration sends type 1 and plain login sends type 5; captcha is null on the
        // startLoginNow and startLogin paths.
        int loginType = (this.isRegister) ? 1 : 5;
        // Captures this same UserLogin, so a rerun reuses its extras and result handler with
        // identical arguments.
        pendingAction = () -> performLogin(login, phoneNumber, captcha, loginType);
        login.login(phoneNumber, activity, captcha, loginType);
    }

    /**
     * Same steps as startLogin: shows loading and starts the login with no captcha.
     */
    public void startLoginNow(final String account, String userId, final LoginExtraEntity.TeleSecurityParam securityParam, final String iso, final int type, final String token, final Snapshot snapshot) {
        if ((SwordSwitches.switches1 != null) && (SwordProxy.proxy7Arg(account, userId, securityParam, iso, type, token, snapshot, this, 31623844671498L).isSupported)) {
            return;
        }
        showLoading();
        startAccountLogin(account, userId, securityParam, iso, type, token, snapshot, null);
    }

    /**
     * Only the latest request's handler is cancelled, since loginListener is replaced on each
     * startAccountLogin call.
     */
    public void cancelLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31641024540686L)
                .isSupported) {
            return;
        }

        if (this.loginListener != null) {
            this.loginListener.cancelSubscriptions();
        }
    }

    public void setLoginResultHandler(UserLogin.LoginResultHandler loginResultHandler) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(loginResultHandler, this,
                31606664801806L).isSupported) {
            this.loginResultHandler = loginResultHandler;
        }

    }

    public void setPreferredUserId(long preferredUserId) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(preferredUserId, this,
                31589484932618L).isSupported) {
            this.preferredUserId = preferredUserId;
        }

    }

}

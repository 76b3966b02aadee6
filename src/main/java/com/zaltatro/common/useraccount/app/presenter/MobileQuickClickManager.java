/*
 * Drives one-tap mobile-number login for a fragment by building and configuring a LoginPresenter
 * from the operator type, register flag, result handler and listener held here. startQuickLogin
 * detects the operator and reports a trace event. For operator types 1 to 3 it then starts the
 * presenter; for any other type it reports an error to the listener. Setters must run before
 * startQuickLogin or the first callback, because their values are copied into the presenter only
 * when it is built. Web callbacks and tele login create a presenter lazily if none exists, while
 * the listening calls and release do nothing until one exists.
 */
package com.zaltatro.common.useraccount.app.presenter;

import app.stats.EasyTraceReporter;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.useraccount.IMobileQuickClickManager;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Snapshot;
import account.UserAccountInfo;

import app.realtime.ConfigManager2;

import mobilelogin.LoginPresenter;
import mobilelogin.OperatorInfo;

public class MobileQuickClickManager implements IMobileQuickClickManager {

    /**
     * Holds the config flag after the first isAlwaysMobileQuick call, and null means it has not
     * been read yet. Config changes made after that first read are not seen by this process.
     */
    private static Boolean sAlwaysMobileQuickCache;
    public interface MobileQuickClickManagerFactory {
        MobileQuickClickManager create();
    }

    private AbsFrameworkFragment fragment;
    private FragmentActivity activity;
    private String phoneNumber;
    private int operatorsType;
    /**
     * Built by startQuickLogin, or lazily by dispatchCallback and startTeleLogin, and replaced on
     * each startQuickLogin call for a supported operator.
     */
    private LoginPresenter loginPresenter;
    private UserLogin.LoginResultHandler loginResultHandler;
    /**
     * Copied into the presenter's trace-enabled flag when startQuickLogin builds it.
     */
    private boolean showDialog;
    private boolean forceLogin;
    private long timeoutMillis;

    /**
     * The activity is read once here, so it is null if the fragment is not yet attached.
     */
    public MobileQuickClickManager(AbsFrameworkFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.phoneNumber = phoneNumber;
    }

    private void dispatchCallback(IKugouBaseWebCallback callback) {
        // When the switch table is set and the proxy reports the call as supported, the body is
        // skipped. Each method after the constructor opens with this same check, each with its own
        // constant.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callback, this, 31782758463503L).isSupported) {
            return;
        }
        // The operator type stays 0 here unless startQuickLogin ran first. The quick-login
        // listener, timeout timer and trace flag are not set on this path.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(fragment, phoneNumber, operatorsType);
            loginPresenter.setRegister(forceLogin);
            loginPresenter.setLoginResultHandler(loginResultHandler);
        }
        loginPresenter.handleWebCallback(callback);
    }

    /**
     * Maps types 1, 2 and 3 to fixed display names and any other value, such as 0 or -1, to the
     * fallback name. The result feeds the trace event's first string field.
     */
    public static String getOperatorName(@IntRange(from = -2147483648L) int operatorsType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(operatorsType, null, 31812823235086L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        switch (operatorsType) {
            case 1:
                return "移动";
            case 2:
                return "联通";
            case 3:
                return "电信";
            default:
                return "未知";
        }
    }


    @Override
    public void onQuickClick(Object compatCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(compatCallback, this, 31774168528909L).isSupported) {
            return;
        }
        //iKugouBaseWebCallback
        if (compatCallback instanceof IKugouBaseWebCallback) {
            dispatchCallback((IKugouBaseWebCallback) compatCallback);
        }
    }


    @Override
    public void setQuickLoginListener(IMobileQuickLoginListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 31752693692424L).isSupported) {
            return;
        }
        //此处强行兼容2秒超时,bi用 5s以上的 请注意自行修改该值
        ConfigManager2 configMgr = ConfigManager2.getInstance();
        long mSdkInitTime2;
        mSdkInitTime2 = configMgr.getLong(KGConfigKeys.LOGIN_SDK_QUERY_MOBILE_TIMEOUT, 2000L);
        long realTimeOut;
        // A configured timeout of up to 5000 ms is used as is, so 3000 gives 3000. Anything larger
        // falls back to 2000, so 8000 gives 2000. An absent key also yields 2000.
        if(mSdkInitTime2 <= 5000) {
            realTimeOut = mSdkInitTime2;
        } else {
            realTimeOut = 2000;
        }
        startQuickLogin(listener, realTimeOut);
    }

    public void startTeleLogin(String token, String sign, LoginExtraEntity.TeleSecurityParam teleSecurityParam, String mobileSign, int mobileType, String cPassword, Snapshot snapshot, String originToken) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxyALotArgs(new Object[]{token, sign, teleSecurityParam, mobileSign, mobileType, cPassword, snapshot, originToken}, this, 31769873561612L).isSupported) {
            return;
        }
        // This uses the same lazy creation as dispatchCallback, so a tele login without a prior
        // startQuickLogin runs with operator type 0 and no quick-login listener.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(fragment, phoneNumber, operatorsType);
            loginPresenter.setRegister(forceLogin);
            loginPresenter.setLoginResultHandler(loginResultHandler);
        }

        loginPresenter.startTeleLogin(token, sign, teleSecurityParam, mobileSign, mobileType, cPassword, snapshot, originToken);
    }

    public void stopListening() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31761283627018L).isSupported) {
            return;
        }
        // Clears the presenter's last account before refreshing. This does nothing before a
        // presenter exists.
        if (loginPresenter != null) {
            loginPresenter.setLastAccount(null);
            loginPresenter.refreshListening();
        }
    }

    public void startListening(UserAccountInfo newAccount) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newAccount, this, 31765578594315L).isSupported) {
            return;
        }
        if (loginPresenter != null) {
            loginPresenter.setLastAccount(newAccount);
            loginPresenter.refreshListening();
        }
    }


    /**
     * Each call with a supported operator builds a new presenter in place of any earlier one, so
     * call release first if the old flow must be stopped.
     */
    public void startQuickLogin(IMobileQuickLoginListener listener, @IntRange(from = 0) long timeoutMillis) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(listener, timeoutMillis, this, 31756988659721L).isSupported) {
            return;
        }
        OperatorInfo operatorInfo = LoginPresenter.getOperatorInfo();
        // Kept in the field so presenters created lazily later reuse this operator type.
        operatorsType = operatorInfo.operatorType;

        if (DebugLog.isDebug) {
            DebugLog.log("zzm-log", "operatorsType:" + operatorsType);
        }

        boolean unicomEnable = ConfigManager2.getInstance().isEnabled(KGConfigKeys.unicomOnekeyGetNumber);

        // the error is reported for a disabled unicom switch, but the login still goes on below
        if(!unicomEnable && operatorsType == 2) {
            if(listener != null)
                listener.onQuickLoginError(operatorsType);
        }

        // Only types 1 to 3 proceed. Type 0 or -1, for example, skips tracing and presenter
        // creation and goes straight to onQuickLoginError.
        if (operatorsType == 1
                || operatorsType == 2
                || operatorsType == 3) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.MOBILE_QUICK_LOGIN_TRACE)
                    .setSvar1(getOperatorName(operatorsType))
                    .setSvar2(String.valueOf(operatorInfo.networkType))
            );
            loginPresenter = new LoginPresenter(fragment, phoneNumber, operatorsType);
            loginPresenter.setTraceEnabled(showDialog);
            loginPresenter.setQuickLoginListener(listener);
            loginPresenter.setLoginResultHandler(loginResultHandler);
            loginPresenter.setRegister(forceLogin);
            // The timer uses the method argument, which is the clamped config value when called
            // from setQuickLoginListener.
            loginPresenter.startTimeoutTimer(timeoutMillis);
            loginPresenter.setPreferredUserId(this.timeoutMillis);
            loginPresenter.startLogin();
        } else if (listener != null) {
            listener.onQuickLoginError(operatorsType);
        }
    }

    /**
     * The presenter reference is kept, so a later web callback or tele login reuses this reset
     * presenter instead of building a new one.
     */
    public void release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31787053431304L).isSupported) {
            return;
        }
        if (loginPresenter != null) {
            loginPresenter.dismissProgressDialog();
            loginPresenter.resetState();
            loginPresenter.cancelLogin();
        }
    }

    /**
     * Reads the flag once, with a default of true, and caches it. A stored false keeps returning
     * false for the rest of the process.
     */
    public static boolean isAlwaysMobileQuick() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 31817118202383L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean defaultValue = true;
        if (sAlwaysMobileQuickCache == null) {
            ConfigKey key = new ConfigKey("listen.switchparam.cylevel.always_mobile_quick");
            ConfigManager2 mgr = ConfigManager2.getInstance();
            boolean value = mgr.getBoolean(key, defaultValue);
            sAlwaysMobileQuickCache = value;
        }
        return sAlwaysMobileQuickCache ? defaultValue : false;
    }

    /**
     * Only presenters built by a later startQuickLogin see this value.
     */
    public void setShowDialog(boolean showDialog) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showDialog, this, 31808528267789L).isSupported) {
            return;
        }
        this.showDialog = showDialog;
    }

    /**
     * A presenter that already exists keeps its old handler, because the handler is copied in only
     * at creation.
     */
    public void setLoginResultHandler(UserLogin.LoginResultHandler loginResultHandler) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loginResultHandler, this, 31804233300492L).isSupported) {
            return;
        }
        this.loginResultHandler = loginResultHandler;
    }

    public void setForceLogin(boolean forceLogin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(forceLogin, this, 31795643365898L).isSupported) {
            return;
        }
        this.forceLogin = forceLogin;
    }

    public void setTimeoutMillis(@IntRange(from = 0) long timeoutMillis) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(timeoutMillis, this, 31748398724623L).isSupported) {
            return;
        }
        this.timeoutMillis = timeoutMillis;
    }


}

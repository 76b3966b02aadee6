/*
 * Runs a WeChat sign-in as a verification step for a third-party verify screen. startAuth stores
 * the verification code and starts the WeChat login helper. When onBindSuccess receives a card
 * with a non-empty name, it sends a login request with login type 92 built from the card's name
 * and URL. loginListener handles that request's result by dismissing the loading dialog and
 * reporting result type 3 to the view. Each callback and public method first checks the SwordProxy
 * hook and returns early when it reports the call as supported, and several callbacks do nothing
 * beyond that check.
 */
package app.login.thirdparty;

import android.os.SystemClock;
import android.text.TextUtils;

import account.LoginRequestParams;
import account.ShareCard;
import app.context2.AppState;
import app.login2.WeChatLoginHelper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.welvitia.ProgressDialogHelper;
import app.wxlogin.WeixinLoginManager;
import com.zaltatro.common.R;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.app.thirdautho.WeChatAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.verifylogin.ThirdVerifyLoginViewInterface;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;
import reporting.StatisticsReporter;

/**
 * 微信第三方登录认证
 */
public class WeChatAuthPresenter implements WeChatAuthInterface {

    private ThirdVerifyLoginViewInterface verifyView;
    private WeChatLoginHelper wxLoginHelper;
    private ProgressDialogHelper loadingDialog;

    /**
     * Set just before the login request is sent, and sent as its request time.
     */
    private long loginTime;
    private long startTime;
    //整个流程从哪个页面发起的
    private String source;
    private String verifyCode;
    /**
     * The failure callbacks report false and the success callback reports true, all with type 3,
     * after hiding the dialog.
     */
    private UserLoginResultHandler loginListener = new UserLoginResultHandler() {
        @Override
        public void notifyCallbackFinished(LoadInfo2 i) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(i, this, 30107721193481L).isSupported) {
                return;
            }
            super.notifyCallbackFinished(i);
            loadingDialog.dismiss();
            verifyView.onVerifyResult(3, false);
        }

        @Override
        public void finishLogin(UserData paramUserData, LoadInfo2 i) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(paramUserData, i, this, 30103426226184L).isSupported) {
                return;
            }
            super.finishLogin(paramUserData, i);
            loadingDialog.dismiss();
            verifyView.onVerifyResult(3, false);
        }

        @Override
        public void handleLoginSuccess(UserData paramUserData, int paramInt) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(paramUserData, paramInt, this, 30099131258383L).isSupported) {
                return;
            }
            super.handleLoginSuccess(paramUserData, paramInt);
            loadingDialog.dismiss();
            verifyView.onVerifyResult(3, true);
        }
    };

    public WeChatAuthPresenter(ThirdVerifyLoginViewInterface view, String source) {
        this.verifyView = view;
        // The helper takes only this presenter as its callback.
        wxLoginHelper = new WeChatLoginHelper(this);
        loadingDialog = new ProgressDialogHelper(view.getAttachActivity());
        this.source = source;
    }

    @Override
    public void onCancel3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30133490997263L).isSupported) {
            return;
        }
        // Cancellation, like an error code, only hides the dialog.
        loadingDialog.dismiss();
    }

    @Override
    public void onStart2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30120606095372L).isSupported) {
            return;
        }

    }

    @Override
    public void onLoginSuccess(ShareCard card) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(card, this, 30150670866955L).isSupported) {
            return;
        }

    }

    public void cancelAuth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30116311128075L).isSupported) {
            return;
        }
        if (wxLoginHelper != null) {
            // Cancelling releases the helper.
            wxLoginHelper.release();
        }
    }

    @Override
    public void onAuthError(WeixinLoginManager.AuthToken token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(token, this, 30142080932361L).isSupported) {
            return;
        }
        // Only an expired token shows the failure toast; a null token or a non-expired one shows
        // nothing.
        if (token != null && token.expired) {
            ToastUtil.showTextToast(AppState.getContext(), "微信登录失败");
        }
    }

    public void startAuth(String code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 30112016160778L).isSupported) {
            return;
        }
        if (wxLoginHelper != null) {
            // The code is stored only when a helper exists; onBindSuccess later copies it into the
            // request.
            verifyCode = code;
            wxLoginHelper.startWxLogin();
        }
    }

    @Override
    public void onErrorCode(int code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 30129196029966L).isSupported) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30154965834252L).isSupported) {
            return;
        }

    }

    @Override
    public void onRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30124901062669L).isSupported) {
            return;
        }
        // A retry reopens the loading dialog with the please-wait text.
        loadingDialog.showResId(R.string.v8_kg_logining_wait);
    }

    @Override
    public void onBindSuccess(ShareCard card) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(card, this, 30146375899658L).isSupported) {
            return;
        }
        // Without a non-empty name there is no open id, so no request is made and the dialog is
        // left as it is.
        if (card == null || TextUtils.isEmpty(card.getName())) {
            return;
        }

        // Read from the elapsed-realtime clock, the same clock as startTime.
        loginTime = SystemClock.elapsedRealtime();
        UserLogin instance = new UserLogin(source);
        instance.setFragment(verifyView.getFragment());
        instance.setResultHandler(loginListener);
        LoginRequestParams params = new LoginRequestParams();
        params.isAutoLogin = false;
        // The card's URL is sent as the token and its name as the open id.
        params.token = card.getUrl();
        params.loginType = 92;//微信登录
        params.openId = card.getName();
        params.startTime = startTime;
        params.requestTime = loginTime;
        params.verifyCode = verifyCode;
        instance.loginWithParams(AppState.getContext(), params);

        // The WeChat verify-login trace event, tagged with source, is reported right after the
        // request is sent, without waiting for its result.
        StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.WECHAT_VERIFY_LOGIN).setAbsSvar3(source));
    }

    @Override
    public void onDismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30137785965064L).isSupported) {
            return;
        }

    }


}

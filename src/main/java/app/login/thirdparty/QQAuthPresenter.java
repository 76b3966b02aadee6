/*
 * Runs a QQ sign-in as a verification step for a third-party verify screen. startVerify records
 * the start time and the verification code, then starts the QQ login helper. The helper reports
 * back through the QQAuthInterface callbacks, and onLoginSuccess stores the returned token data
 * and sends a login request with login type 93. The request's outcome comes back through
 * loginListener, which dismisses the loading dialog and reports to the view with result type 2 and
 * a success flag. Each callback and public method except onActivityResult first checks the
 * SwordProxy hook and returns early when it reports the call as supported.
 */
package app.login.thirdparty;

import android.content.Intent;
import android.os.SystemClock;

import account.LoginRequestParams;
import account.Song2;
import app.context2.AppState;
import app.login2.QqLoginHelper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import app.welvitia.ProgressDialogHelper;
import oauth.AuthError;
import com.zaltatro.common.R;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.ThirdPartyTokenStore;
import com.zaltatro.common.useraccount.TokenInfo;
import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.verifylogin.ThirdVerifyLoginViewInterface;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import loadinfo.LoadInfo2;
import app.stats.login.LoginStatisticsTask;

/**
 * QQ登录认证
 *
 */
public class QQAuthPresenter implements QQAuthInterface {

    /**
     * Supplies the activity and the fragment, and receives the verify result.
     */
    private ThirdVerifyLoginViewInterface verifyView;
    private QqLoginHelper qqLoginHelper;
    private ProgressDialogHelper loadingDialog;

    private long startTime;
    private long requestTime;
    //从哪个页面发起的登录请求
    private String source;
    private String verifyCode;
    /**
     * Both failure callbacks and the success callback end the same way: they hide the dialog, then
     * report type 2 with false or true.
     */
    private UserLoginResultHandler loginListener = new UserLoginResultHandler() {
        @Override
        public void notifyCallbackFinished(LoadInfo2 i) {
            // When the hook reports the call as supported, the whole body, including the super
            // call, is skipped.
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(i, this, 30172145703944L).isSupported) {
                return;
            }
            super.notifyCallbackFinished(i);
            loadingDialog.dismiss();
            verifyView.onVerifyResult(2, false);
        }

        @Override
        public void finishLogin(UserData paramUserData, LoadInfo2 i) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(paramUserData, i, this, 30167850736143L).isSupported) {
                return;
            }
            super.finishLogin(paramUserData, i);
            loadingDialog.dismiss();
            verifyView.onVerifyResult(2, false);
        }

        @Override
        public void handleLoginSuccess(UserData paramUserData, int paramInt) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(paramUserData, paramInt, this, 30163555768846L).isSupported) {
                return;
            }
            super.handleLoginSuccess(paramUserData, paramInt);
            loadingDialog.dismiss();
            verifyView.onVerifyResult(2, true);
        }
    };

    public QQAuthPresenter(ThirdVerifyLoginViewInterface view, String source) {
        this.verifyView = view;
        // The helper is bound to this presenter as its callback and to the view's activity.
        qqLoginHelper = new QqLoginHelper(this, view.getAttachActivity());
        loadingDialog = new ProgressDialogHelper(view.getAttachActivity());
        this.source = source;
    }

    @Override
    public void onUserInfo(Song2 music) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(music, this, 30090541323789L).isSupported) {
            return;
        }

    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30073361454601L).isSupported) {
            return;
        }
        // This callback shows the loading dialog and a logging-in toast.
        loadingDialog.show();
        ToastUtil.showToast(AppState.getContext(), R.string.kg_verify_logining);
    }

    @Override
    public void onError(String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 30081951389195L).isSupported) {
            return;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onFailure(AuthError authError) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(authError, this, 30094836291086L).isSupported) {
            return;
        }

    }

    public void startVerify(String code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 30064771519503L).isSupported) {
            return;
        }
        // Taken from the elapsed-realtime clock, the same clock as requestTime, so the two values
        // can be subtracted.
        startTime = SystemClock.elapsedRealtime();
        // Kept until onLoginSuccess copies it into the login request.
        verifyCode = code;
        if (qqLoginHelper != null) {
            qqLoginHelper.login();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqLoginHelper != null) {
            // Forwards the activity result to the helper, and does nothing if there is no helper.
            qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void cancelAuth() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30069066487304L).isSupported) {
            return;
        }
        if (qqLoginHelper != null) {
            // Cancelling logs out through the helper; the dialog is not touched here.
            qqLoginHelper.logout();
        }
    }

    @Override
    public void onLoginSuccess(Song2 music) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(music, this, 30086246356492L).isSupported) {
            return;
        }
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("auth_wx", "doComplete");
        }

        requestTime = SystemClock.elapsedRealtime();
        // Fields of the returned Song2 carry the token data: the title goes into avatarUrl, the
        // artist into nickname and the duration into expires.
        String avatarUrl = music.getTitle();
        String nickname = music.getArtist();
        long expires = music.getDuration();

        TokenInfo token = new TokenInfo(avatarUrl, nickname, expires);
        // The token is stored before the login request is sent.
        ThirdPartyTokenStore.saveQqZoneAuth(AppState.getContext(), token);

        // Read again here so that requestTime reflects the moment just before the request.
        requestTime = SystemClock.elapsedRealtime();
        UserLogin instance = new UserLogin(source);
        instance.setFragment(verifyView.getFragment());
        instance.setResultHandler(loginListener);
        LoginRequestParams params = new LoginRequestParams();
        params.isAutoLogin = false;
        // nickname is sent as the token and avatarUrl as the open id.
        params.token = nickname;
        params.loginType = 93;//qq登录
        params.openId = avatarUrl;
        params.startTime = startTime;
        params.requestTime = requestTime;
        params.verifyCode = verifyCode;
        instance.loginWithParams(AppState.getContext(), params);
        // The login statistics task and the QQ verify-login trace event, tagged with source, are
        // queued right after the request is sent and do not wait for its result.
        StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(AppState.getContext(), 8));

        EasyTraceReporter.reportDefault(new KeywordTask(AppState.getContext(), EasyTraceEvent.QQ_VERIFY_LOGIN).setAbsSvar3(source));
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30077656421898L).isSupported) {
            return;
        }
        // onStart3 only hides the dialog.
        loadingDialog.dismiss();
    }


}

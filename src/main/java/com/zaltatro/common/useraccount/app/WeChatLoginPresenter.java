/*
 * Connects a WeChat login helper to the login screen through WeChatAuthInterface callbacks.
 * onDismiss shows a progress dialog, sets session level 92, hands the helper to the session and
 * clears loginSuccess, and onRetry sets that flag, which isLoginSuccess returns. onLoginSuccess
 * stores avatar and nickname preferences, sets login type 92, stores the card in the session and
 * notifies the view; onBindSuccess passes a bound card to the view with code 92. Error and cancel
 * callbacks reset the view with onLoginCancel and showLoading.
 */
package com.zaltatro.common.useraccount.app;

import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.app.thirdautho.WeChatAuthInterface;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ShareCard;

import app.auth.SessionManager;
import app.context2.AppState;
import app.login2.WeChatLoginHelper;
import reporting.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.user.CommonEnvManager;
import app.wxlogin.WeixinLoginManager;

public class WeChatLoginPresenter implements WeChatAuthInterface {

    private WeChatLoginHelper authHelper;
    private ThirdLoginViewInterface view;
    private String source;

    public WeChatLoginPresenter(ThirdLoginViewInterface view, String source) {
        this.view = view;
        this.source = source;
        // The helper receives only this callback target, not an activity.
        authHelper = new WeChatLoginHelper(this);
    }

    @Override
    public void onBindSuccess(ShareCard publicCard) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(publicCard, this, 34952444375561L).isSupported) {
            // A null card or an empty name sends nothing, either to the view or to statistics.
            if (publicCard != null && !TextUtils.isEmpty(publicCard.getName())) {
                view.onLoginError(92, publicCard.getUrl(), publicCard.getName());
                StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.WECHAT_LOGIN_EVENT).setAbsSvar3(source));
            }
        }
    }

    @Override
    public void onCancel3() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34969624244749L).isSupported) {
            view.onLoginCancel();
            view.showLoading();
        }
    }

    @Override
    public void onStart2() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34956739342858L).isSupported) {}
    }

    /**
     * Set by onRetry and cleared by onDismiss; read through isLoginSuccess.
     */
    private boolean loginSuccess;

    @Override
    public void onLoginSuccess(ShareCard ppuPublicCard) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(ppuPublicCard, this, 34978214179343L).isSupported) {
            // ppuPublicCard is dereferenced without a null check, so it must be non-null.
            CommonEnvManager.setFlag17(true);
            String img = ppuPublicCard.getImageUrl();
            // The share URL value is used as the nickname and the image URL value as the avatar.
            String name = ppuPublicCard.getShareUrl();
            ppuPublicCard.getType();
            // The avatar is saved and shown only when none is stored or a login is in progress;
            // otherwise the stored URL is kept.
            if (TextUtils.isEmpty(CommonSettingPrefs.getInstance().getUserImageUrl()) || view.isLoginInProgress()) {
                CommonSettingPrefs.getInstance().saveUserImageUrl("" + CommonEnvManager.getUserId(), img);
                view.showTip(img);
            } else {
                CommonSettingPrefs.getInstance().getUserImageUrl();
            }

            // The nickname is replaced when it is empty, when it still equals the user name, or
            // during a login.
            if (TextUtils.isEmpty(CommonSettingPrefs.getInstance().getNickName()) || (CommonSettingPrefs.getInstance().getUserName().equals(CommonSettingPrefs.getInstance().getNickName())) || view.isLoginInProgress()) {
                CommonSettingPrefs.getInstance().setNickName(name);
                CommonSettingPrefs.getInstance().saveUserNickName("" + CommonEnvManager.getUserId(), name);
                CommonEnvManager.setNickname(name);
            }

            // Login type 92 matches the session level set in onDismiss and the code passed in
            // onBindSuccess.
            CommonSettingPrefs.getInstance().setLoginType(92);
            SessionManager.getInstance().setConfig(ppuPublicCard);
            view.onLoginSuccess(ppuPublicCard);
        }
    }

    public void cancelAuth() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34935264505869L).isSupported) {
            // authHelper is used here and in release without a null check, so both rely on the
            // constructor having set it.
            authHelper.refreshUserInfo();
        }
    }

    public void stop() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34930969538572L).isSupported) {
            if (authHelper != null) {
                authHelper.startWxLogin();
            }
        }
    }

    public void release() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34943854440463L).isSupported) {
            authHelper.release();
        }
    }

    @Override
    public void onAuthError(WeixinLoginManager.AuthToken authToken) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(authToken, this, 34948149408264L).isSupported) {
            view.onLoginCancel();
            view.showLoading();
            // The failure toast appears only for a non-null token marked expired; other auth
            // errors just reset the view.
            if (authToken != null && authToken.expired) {
                ToastUtil.showTextToast(AppState.getContext(), "微信登录失败");
            }
        }
    }

    public boolean isLoginSuccess() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 34939559473166L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns false until onRetry runs, and false again after each onDismiss.
        return loginSuccess;
    }

    @Override
    public void onErrorCode(int e) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(e, this, 34965329277452L).isSupported) {
            view.onLoginCancel();
            view.showLoading();
        }
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34982509147144L).isSupported) {
            ToastUtil.showTextToast(AppState.getContext(), "获取用户信息失败");
        }
    }

    @Override
    public void onRetry() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34961034310155L).isSupported) {
            loginSuccess = true;
        }
    }

    @Override
    public void onDismiss() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34973919212046L).isSupported) {
            // The helper itself is handed to the session, and the flag is cleared so
            // isLoginSuccess returns false until onRetry.
            view.showKGProgressDialog(R.string.v8_kg_logining_wait);
            SessionManager.getInstance().setLevel(92);
            SessionManager.getInstance().setSession(authHelper);
            loginSuccess = false;
        }
    }
}

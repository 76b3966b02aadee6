/*
 * A WeChat handler for the logged-out screen. It forwards login success to the view, refreshes
 * user info after a successful bind, and drops the base class's cancel and expired-token toasts.
 * Each override keeps the SwordProxy early-return check.
 */
package login.thirdparty;

import android.text.TextUtils;

import com.zaltatro.common.useraccount.app.welvitia.unlogin.UnLoginThirdLoginViewInterface;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ShareCard;
import app.wxlogin.WeixinLoginManager;

public class WeChatUnLoginAuthHandler extends WeChatAuthHandler {

    public WeChatUnLoginAuthHandler(UnLoginThirdLoginViewInterface thirdLoginView) {
        super(thirdLoginView);
    }

    @Override
    public void onBindSuccess(ShareCard card) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(card, this, 30219390344715L).isSupported) {
            return;
        }
        if (card == null || TextUtils.isEmpty(card.getName())) return;
        String mTitle = card.getName();
        String mSubTitle = card.getDescription();
        loginView.showLoginError(92, mSubTitle, mTitle);
        // Runs after the view is updated; it relies on the helper that the base constructor
        // created.
        loginController.refreshUserInfo();
    }

    @Override
    public void onCancel3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30236570213903L).isSupported) {
            return;
        }
        // Hides loading only, with no cancel toast unlike the base class.
        loginView.hideLoading();
    }

    @Override
    public void onStart2() {
        if (SwordSwitches.switches1 != null) {
            // Only consults the proxy; the method takes no other action.
            boolean isSupported = SwordProxy.proxy0Arg(this, 30223685312012L).isSupported;
        }
    }

    @Override
    public void onLoginSuccess(ShareCard card) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(card, this, 30245160149001L).isSupported) {
            return;
        }
        // Unlike the base class, passes the card straight to the view.
        loginView.onLoginSuccess(card);
    }

    @Override
    public void onAuthError(WeixinLoginManager.AuthToken token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(token, this, 30215095377418L).isSupported) {
            return;
        }
        // Hides loading without checking whether the token expired, so no toast is shown.
        loginView.hideLoading();
    }

    @Override
    public void onErrorCode(int errCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errCode, this, 30232275246606L).isSupported) {
            return;
        }
        loginView.hideLoading();
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30249455116298L).isSupported) {
            return;
        }
        // Shows a failure message tied to the view's attached activity.
        ToastUtil.showMessage(loginView.getAttachActivity(), "获取微信用户信息失败，请重试");
    }

    @Override
    public void onRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30227980279309L).isSupported) {
            return;
        }
        // Sets the flag without showing the progress dialog that the base class shows.
        binding = true;
    }

    @Override
    public void onDismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30240865181704L).isSupported) {
            return;
        }
        binding = false;
    }

}

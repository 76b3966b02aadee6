/*
 * Receives WeChat authorization and binding callbacks and shows their results on an
 * UnLoginThirdLoginViewInterface, with a WeChatLoginHelper built with this handler as its
 * callback. The binding flag is set by onRetry, when the progress dialog is shown, and cleared by
 * onDismiss. dismissBindingDialog reads the flag and hides loading only while a binding is in
 * progress. Most methods first ask SwordProxy and return early when it reports the call as
 * supported.
 */
package login.thirdparty;

import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.app.thirdautho.WeChatAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.unlogin.UnLoginThirdLoginViewInterface;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.ShareCard;
import app.context2.AppState;
import app.login2.WeChatLoginHelper;
import app.wxlogin.WeixinLoginManager;

public class WeChatAuthHandler implements WeChatAuthInterface {

    protected WeChatLoginHelper loginController;
    protected UnLoginThirdLoginViewInterface loginView;
    /**
     * Becomes true in onRetry and false in onDismiss; dismissBindingDialog checks it.
     */
    protected boolean binding;

    public WeChatAuthHandler(UnLoginThirdLoginViewInterface thirdLoginView) {
        this.loginView = thirdLoginView;
        loginController = new WeChatLoginHelper(this);
    }

    @Override
    public void onBindSuccess(ShareCard card) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(card, this, 30292404789772L).isSupported) {
            return;
        }
        // A null card or a card without a name is ignored, and the view is not updated.
        if (card == null || TextUtils.isEmpty(card.getName())) return;
        String mTitle = card.getName();
        String mSubTitle = card.getDescription();
        // Passes the card description as the subtitle and the name as the title, with code 92.
        loginView.showLoginError(92, mSubTitle, mTitle);
    }

    @Override
    public void onCancel3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30309584659464L).isSupported) {
            return;
        }
        ToastUtil.showMessage(AppState.getContext(), "用户取消绑定");
        loginView.hideLoading();
    }

    @Override
    public void onStart2() {
        if (SwordSwitches.switches1 != null) {
            // Only consults the proxy; the method takes no other action.
            boolean isSupported = SwordProxy.proxy0Arg(this, 30296699757069L).isSupported;
        }
    }

    @Override
    public void onLoginSuccess(ShareCard card) {
        if (SwordSwitches.switches1 != null) {
            // Only consults the proxy; the method takes no other action.
            boolean isSupported = SwordProxy.proxy1Arg(card, this, 30318174594058L).isSupported;
        }
    }

    public void dismissBindingDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30279519887881L).isSupported) {
            return;
        }
        // When no binding is in progress, the loading indicator is left as it is.
        if (binding) {
            loginView.hideLoading();
        }
    }

    public void cancelWeChatLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30275224920584L).isSupported) {
            return;
        }
        if (loginController != null) {
            // Calls startWxLogin on the helper, and only if a helper exists.
            loginController.startWxLogin();
        }
    }

    public void cancelAuthorization() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30283814855178L).isSupported) {
            return;
        }
        // Calls release without a null check, relying on the helper set in the constructor.
        loginController.release();
    }

    @Override
    public void onAuthError(WeixinLoginManager.AuthToken token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(token, this, 30288109822475L).isSupported) {
            return;
        }
        loginView.hideLoading();
        // Loading is always hidden. The failure toast appears only for a non-null token whose
        // expired flag is set.
        if (token != null && token.expired) {
            ToastUtil.showMessage(AppState.getContext(), "微信绑定失败");
        }
    }

    @Override
    public void onErrorCode(int errCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errCode, this, 30305289691663L).isSupported) {
            return;
        }
        loginView.hideLoading();
    }

    @Override
    public void onFinish() {
        if (SwordSwitches.switches1 != null) {
            // Only consults the proxy; the method takes no other action.
            boolean isSupported = SwordProxy.proxy0Arg(this, 30322469561355L).isSupported;
        }
    }

    @Override
    public void onRetry() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30300994724366L).isSupported) {
            return;
        }
        // Shows the progress dialog first and then records that a binding is in progress, so a
        // later dismissBindingDialog will hide it.
        loginView.showKGProgressDialog(R.string.unlogin_status_force_bind_third_account);
        binding = true;
    }

    @Override
    public void onDismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30313879626761L).isSupported) {
            return;
        }
        // After this, dismissBindingDialog no longer hides loading.
        binding = false;
    }

}

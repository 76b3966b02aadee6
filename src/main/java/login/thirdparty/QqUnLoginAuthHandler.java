/*
 * A QQ handler for the logged-out screen that overrides the base callbacks. It forwards user info
 * to the view, shows its own toast texts, and after a login success also asks the helper to fetch
 * user info. Each override keeps the same SwordProxy early-return check as the base class.
 */
package login.thirdparty;

import com.zaltatro.common.useraccount.app.welvitia.unlogin.UnLoginThirdLoginViewInterface;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Song2;
import app.context2.AppState;
import app.toast.CustomToast;
import oauth.AuthError;

public class QqUnLoginAuthHandler extends QqAuthHandler {

    public QqUnLoginAuthHandler(UnLoginThirdLoginViewInterface thirdLoginView) {
        super(thirdLoginView);
    }

    @Override
    public void onUserInfo(Song2 qq) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(qq, this, 30258045050892L).isSupported) {
            return;
        }
        // Unlike the base class, passes the QQ user info on to the view.
        loginView.onUserInfo(qq);
    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30266634985486L).isSupported) {
            return;
        }
        ToastUtil.showMessage(AppState.getContext(), "授权中，请稍候");
    }

    @Override
    public void onFailure(AuthError f) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(f, this, 30262340018189L).isSupported) {
            return;
        }
        // This toast is tied to the view's attached activity and not to the application context.
        ToastUtil.showMessage(loginView.getAttachActivity(), "获取QQ用户信息失败，请重试");
    }

    @Override
    public void onLoginSuccess(Song2 qq) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(qq, this, 30253750083595L).isSupported) {
            return;
        }
        String mTitle = qq.getTitle();
        String mSubTitle = qq.getArtist();
        loginView.showLoginError(1, mSubTitle, mTitle);
        // Runs after the view is updated; it relies on the helper that the base constructor
        // created.
        loginController.fetchUserInfo();
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30270929952783L).isSupported) {
            return;
        }
        loginView.hideLoading();
        // Same handling as the base class, except that the toast text refers to authorization
        // instead of binding.
        CustomToast.makeIconToast(AppState.getContext(), -1, "用户取消授权", 1).show();
    }

}

/*
 * Receives QQ authorization callbacks and shows their results on an
 * UnLoginThirdLoginViewInterface. A QqLoginHelper built from this handler and the view's activity
 * carries out login and logout. Most methods first ask SwordProxy: if SwordSwitches.switches1 is
 * non-null and the proxy reports the call as supported, the method returns without running its own
 * body. onActivityResult skips that check and always forwards activity results to the helper.
 */
package login.thirdparty;

import android.content.Intent;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.unlogin.UnLoginThirdLoginViewInterface;
import com.zaltatro.common.useraccount.entity.OnActivityResult;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Song2;
import app.context2.AppState;
import app.login2.QqLoginHelper;
import app.toast.CustomToast;
import oauth.AuthError;

/**
 * 授权 流程
 */
public class QqAuthHandler implements QQAuthInterface, OnActivityResult {

    protected QqLoginHelper loginController;
    protected UnLoginThirdLoginViewInterface loginView;

    public QqAuthHandler(UnLoginThirdLoginViewInterface thirdLoginView) {
        this.loginView = thirdLoginView;
        // The helper is given this handler together with the activity the view is attached to.
        loginController = new QqLoginHelper(this, thirdLoginView.getAttachActivity());
    }

    @Override
    public void onUserInfo(Song2 qq) {
        if (SwordSwitches.switches1 != null) {
            // Only consults the proxy; the method takes no other action.
            boolean isSupported = SwordProxy.proxy1Arg(qq, this, 30206505442824L).isSupported;
        }
    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30189325573132L).isSupported) {
            return;
        }
        // Uses the application context, so the toast does not depend on the view's activity.
        ToastUtil.showToast(AppState.getContext(), R.string.unlogin_status_force_bind_third_account);
    }

    @Override
    public void onError(String error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 30197915507726L).isSupported) {
            return;
        }
        // Hides the loading indicator on error without showing a message.
        loginView.hideLoading();
    }

    @Override
    public void onFailure(AuthError f) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(f, this, 30210800410121L).isSupported;
        }
    }

    public void startLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30180735638538L).isSupported) {
            return;
        }
        // Login and logout are skipped when no helper is set.
        if (loginController != null) {
            loginController.login();
        }
    }

    public void cancelLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30185030605835L).isSupported) {
            return;
        }
        if (loginController != null) {
            loginController.logout();
        }
    }

    @Override
    public void onLoginSuccess(Song2 object) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(object, this, 30202210475023L).isSupported) {
            return;
        }
        String mTitle = object.getTitle();
        String mSubTitle = object.getArtist();
        // Passes the artist as the subtitle and the title as the title, with code 1.
        loginView.showLoginError(1, mSubTitle, mTitle);
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30193620540429L).isSupported) {
            return;
        }
        loginView.hideLoading();
        // Shows a toast with icon -1 and duration 1 after hiding the loading indicator.
        CustomToast.makeIconToast(AppState.getContext(), -1, "用户取消绑定", 1).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginController != null) {
            // Must be called from the host activity's result callback so that the helper can
            // complete the QQ flow.
            loginController.onActivityResult(requestCode, resultCode, data);
        }
    }
}

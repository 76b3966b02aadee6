/*
 * Runs a login through QqLoginHelper for account binding and hands the resulting account to a
 * WelviTiaPresenter built from the binding view. start() marks the controller as started and
 * begins the login. onLoginSuccess then asks for user info, and onUserInfo or onFailure call
 * checkWelviTia with the account's fields and the request code as text. Errors only hide the
 * progress dialog. release() logs out, destroys the presenter and hides the dialog. Except for
 * onActivityResult, each body runs only when SwordSwitches.switches1 is null or the SwordProxy
 * call is unsupported.
 */
package app.auth;

import android.content.Intent;

import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Song2;

import oauth.AuthError;

import app.login2.QqLoginHelper;

/**
 * Handles binding a third-party QQ account.
 */
public class WelviTiaController implements QQAuthInterface {
    /**
     * Only start() sets this flag. Until then the login callbacks just store the account and hide
     * the dialog.
     */
    protected boolean started = false;
    /**
     * Sent to the presenter as text, so 93 becomes "93".
     */
    protected int requestCode = 93;
    protected QqLoginHelper flow;
    protected WelviTiaPresenter bindHelper;
    protected ThirdAuthViewInterface view;
    protected Song2 authResult;

    public WelviTiaController(ThirdBindingViewInterface activity, ThirdAuthViewInterface view) {
        this.view = view;
        this.bindHelper = new WelviTiaPresenter(activity);
        this.flow = new QqLoginHelper(this, this.view.getAttachActivity());
    }

    @Override
    public void onLoginSuccess(Song2 auth) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(auth, this, 29871497988618L).isSupported) {
            authResult = auth;
            if (started) {
                flow.fetchUserInfo();
            }
            view.dismissProgressDialog();
        }
    }

    @Override
    public void onUserInfo(Song2 auth) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(auth, this, 29875792955915L).isSupported) {
            authResult = auth;
            if (started) {
                // The account passed in must be non-null because getArtist is called on it. The
                // later fields are read from authResult, which was just set to the same object.
                bindHelper.checkWelviTia(auth.getArtist(),
                    String.valueOf(requestCode),
                    authResult.getTitle(),
                    authResult.getAlbum(), false);
            }
            view.dismissProgressDialog();
        }
    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 29858613086223L).isSupported) {
            view.showProgressDialog();
        }
    }

    @Override
    public void onError(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 29867203021321L).isSupported) {
            view.dismissProgressDialog();
        }
    }

    @Override
    public void onFailure(AuthError oAuthError) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(oAuthError, this, 29880087923212L).isSupported) {
            if (started) {
                // Reuses the stored account with an empty fourth argument, so this path needs
                // onLoginSuccess or onUserInfo to have stored an account first.
                bindHelper.checkWelviTia(authResult.getArtist(),
                    String.valueOf(requestCode),
                    authResult.getTitle(),
                    "", false);
            }
            view.dismissProgressDialog();
        }
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 29862908054024L).isSupported) {
            view.dismissProgressDialog();
        }
    }

    public void start() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 29845728184332L).isSupported) {
            started = true;
            flow.login();
        }
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        flow.onActivityResult(i, i2, intent);
    }

    public void release() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 29854318118926L).isSupported) {
            flow.logout();
            bindHelper.destroy();
            view.dismissProgressDialog();
        }
    }
}

/*
 * Runs a login through QqLoginHelper for an attached view and reports the account to a
 * ThirdAuthResultListener as soon as login succeeds, with no separate user-info step. start()
 * triggers the helper's login. onLoginSuccess passes the account's fields to the listener with
 * result code 1, while the error, failure and onStart3 callbacks report onAuthFail. Callbacks that
 * end the flow hide the progress dialog. Every method but onActivityResult runs its body only if
 * SwordSwitches.switches1 is null or the SwordProxy call is unsupported.
 */
package app.auth;

import android.content.Intent;

import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.userinfo.welvitia.ThirdAuthResultListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Song2;

import oauth.AuthError;

import app.login2.QqLoginHelper;

/**
 * Handles third-party QQ authorization.
 */
public class ThirdAuthController implements QQAuthInterface {
    protected QqLoginHelper flow;
    protected int requestCode = 93;
    private ThirdAuthResultListener listener;
    /**
     * Holds the last account from onLoginSuccess or onUserInfo. onUserInfo overwrites it without
     * notifying the listener.
     */
    protected Song2 authResult;
    protected ThirdAuthViewInterface view;

    public ThirdAuthController(ThirdAuthViewInterface view, ThirdAuthResultListener listener) {
        this.view = view;
        this.listener = listener;
        // The view must be non-null, because its activity and this controller go to the helper,
        // which calls the QQAuthInterface methods back.
        this.flow = new QqLoginHelper(this, view.getAttachActivity());
    }

    @Override
    public void onLoginSuccess(Song2 auth) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(auth, this, 30030411780623L).isSupported) {
            authResult = auth;
            if (listener != null && auth != null) {
                // Skipped for a null account or a missing listener, while the dialog below is
                // dismissed either way.
                listener.onAuthResult(1, auth.getArtist(), auth.getTitle(), auth.getCover(), auth.getAlbum(), "");
            }
            this.view.dismissProgressDialog();
        }
    }

    @Override
    public void onUserInfo(Song2 auth) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(auth, this, 30034706748424L).isSupported) {
            authResult = auth;
            this.view.dismissProgressDialog();
        }
    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30017526878732L).isSupported) {
            this.view.showProgressDialog();
        }
    }

    @Override
    public void onError(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 30026116813326L).isSupported) {
            this.view.dismissProgressDialog();
            if (listener != null) {
                listener.onAuthFail();
            }
        }
    }

    @Override
    public void onFailure(AuthError oAuthError) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(oAuthError, this, 30039001715721L).isSupported) {
            this.view.dismissProgressDialog();
            if (listener != null) {
                listener.onAuthFail();
            }
        }
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30021821846029L).isSupported) {
            this.view.dismissProgressDialog();
            if (listener != null) {
                listener.onAuthFail();
            }
        }
    }

    public void start() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30008936944138L).isSupported) {
            flow.login();
        }
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        // Passes activity results straight to the helper with no proxy check.
        flow.onActivityResult(i, i2, intent);
    }

    public void release() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30013231911435L).isSupported) {
            // Logs out through the helper and resets no other state held here.
            flow.logout();
        }
    }
}

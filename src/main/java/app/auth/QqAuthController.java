/*
 * Drives a login through QqLoginHelper for an attached view and reports the outcome to a
 * ThirdAuthResultListener. start() asks the helper to log in, and the helper calls back into this
 * controller. onLoginSuccess keeps the account and asks the helper for user info; onUserInfo then
 * passes that account's fields to the listener and hides the progress dialog. The error, failure
 * and onStart3 callbacks hide the dialog and report onAuthFail. Every method except
 * onActivityResult runs its body only when SwordSwitches.switches1 is null or the SwordProxy call
 * reports itself as not supported.
 */
package app.auth;

import android.content.Intent;

import androidx.annotation.IntRange;

import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.userinfo.welvitia.ThirdAuthResultListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Song2;

import oauth.AuthError;

import app.login2.QqLoginHelper;

public class QqAuthController implements QQAuthInterface {
    /**
     * Holds the latest account from onLoginSuccess or onUserInfo, and each of those callbacks
     * replaces it.
     */
    protected Song2 authResult;
    private ThirdAuthResultListener listener;
    protected QqLoginHelper flow;
    protected int requestCode = 93;
    protected ThirdAuthViewInterface view;

    public QqAuthController(ThirdAuthViewInterface view, ThirdAuthResultListener listener) {
        this.view = view;
        this.listener = listener;
        // The view must be non-null here, because its attached activity is handed to the helper,
        // which calls back into this controller.
        this.flow = new QqLoginHelper(this, view.getAttachActivity());
    }

    @Override
    public void onUserInfo(Song2 auth) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(auth, this, 30404073941006L).isSupported) {
            this.authResult = auth;
            if (this.listener != null && auth != null) {
                // Sends result code 1 with an empty last argument. Nothing is sent when no
                // listener was given or the helper passed a null account, but the dialog below is
                // still dismissed.
                this.listener.onAuthResult(1, auth.getArtist(), auth.getTitle(), auth.getCover(), auth.getAlbum(), "");
            }
            this.view.dismissProgressDialog();
        }
    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30386894071818L).isSupported) {
            this.view.showProgressDialog();
        }
    }

    @Override
    public void onError(String str) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(str, this, 30395484006412L).isSupported) {
            this.view.dismissProgressDialog();
            if (this.listener != null) {
                this.listener.onAuthFail();
            }
        }
    }

    @Override
    public void onFailure(AuthError authError) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(authError, this, 30408368908303L).isSupported) {
            this.view.dismissProgressDialog();
            if (this.listener != null) {
                this.listener.onAuthFail();
            }
        }
    }

    public void start() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30378304137224L).isSupported) {
            this.flow.login();
        }
    }

    public void onActivityResult(@IntRange(from = -2147483648L) int i, @IntRange(from = -2147483648L) int i2, Intent intent) {
        // Forwards every activity result to the helper with no proxy check, so the helper can
        // finish a login that start() began.
        this.flow.onActivityResult(i, i2, intent);
    }

    public void release() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30382599104521L).isSupported) {
            this.flow.logout();
        }
    }

    @Override
    public void onLoginSuccess(Song2 auth) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(auth, this, 30399778973709L).isSupported) {
            this.authResult = auth;
            // This is the second step: the listener hears nothing until fetchUserInfo leads to
            // onUserInfo.
            this.flow.fetchUserInfo();
        }
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 30391189039115L).isSupported) {
            this.view.dismissProgressDialog();
            if (this.listener != null) {
                this.listener.onAuthFail();
            }
        }
    }
}

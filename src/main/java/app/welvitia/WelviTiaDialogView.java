/*
 * Another bind view, built around WelviTiaController: setListener stores the listener and starts
 * the controller, activity results are forwarded to it, and destroy releases it. The controller is
 * given this object as both its auth and binding view, and onBindResult reduces its result to a
 * success boolean for the listener. mode only decides whether the progress dialog may be
 * cancelled. Bodies are gated on SwordSwitches.switches1 and SwordProxy the same way as in
 * WeChatBindView.
 */
package app.welvitia;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.zaltatro.common.userinfo.welvitia.DialogBindResultListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.auth.WelviTiaController;

public class WelviTiaDialogView implements ThirdAuthViewInterface, ThirdBindingViewInterface {
    private Activity activity;
    private DialogBindResultListener listener;
    private int mode;
    private ProgressDialogHelper progress;
    private WelviTiaController controller;

    public WelviTiaDialogView(Activity activity) {
        this.activity = activity;
        this.progress = new ProgressDialogHelper(activity);
        this.controller = new WelviTiaController(this, this);
    }

    @Override
    public void onBindResult(boolean success, boolean flag, int code, String message) {
        DialogBindResultListener dialogBindResultListener;
        if ((SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(success, flag, code, message, this, 39457865136138L).isSupported) && (dialogBindResultListener = this.listener) != null) {
            dialogBindResultListener.onBindResult(success);
        }
    }

    public void destroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39440685266446L).isSupported) {
            this.controller.release();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39449275201544L).isSupported) {
            this.progress.dismiss();
        }
    }

    @Override
    public Activity getAttachActivity() {
        SwordProxyResult proxy;
        if (SwordSwitches.switches1 != null && (proxy = SwordProxy.proxy0Arg(this, 39453570168841L)).isSupported) {
            return (Activity) proxy.result;
        }
        return this.activity;
    }

    /**
     * Not gated by the proxy, so every result reaches the controller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        this.controller.onActivityResult(requestCode, resultCode, intent);
    }

    public void setListener(DialogBindResultListener listener) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(listener, this, 39436390299149L).isSupported) {
            // The listener is set before start so results from the controller have somewhere to
            // go; each further setListener call starts the controller again.
            this.listener = listener;
            this.controller.start();
        }
    }

    public void setMode(int mode) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(mode, this, 39432095331852L).isSupported) {
            // Read only in showProgressDialog, so set it before anything shows progress.
            this.mode = mode;
        }
    }

    @Override
    public void showError(int code, String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxy.proxy2Arg(code, message, this, 39462160103435L);
        }
    }

    @Override
    public void showProgressDialog() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39444980233743L).isSupported) {
            // Mode 1 asks for a cancelable dialog and any other mode for a fixed one; the helper
            // may still force it off by config, and the setting only applies if the dialog has not
            // been built yet.
            this.progress.setCancelable(this.mode == 1);
            this.progress.show();
        }
    }
}

/*
 * Bridges a WeChat bind flow between a WeChatBindPresenter and a host Activity, and reports the
 * outcome to one DialogBindResultListener. login checks that WeChat is installed, stores the
 * listener, starts the presenter's auth and then attaches a LifeObserver to the host's lifecycle,
 * while logout releases the presenter and detaches that observer. The presenter calls back through
 * the two view interfaces to show or dismiss a ProgressDialogHelper and to deliver the bind
 * result. Each method first asks SwordProxy whether it handles the call, and runs its own body
 * only when SwordSwitches.switches1 is null or the proxy result is not supported.
 */
package app.welvitia;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleObserver;

import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.app.welvitia.ThirdAuthViewInterface;
import com.zaltatro.common.useraccount.app.welvitia.ThirdBindingViewInterface;
import com.zaltatro.common.userinfo.welvitia.DialogBindResultListener;
import com.zaltatro.common.userinfo.welvitia.LifeObserver;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.auth.WeChatBindPresenter;
import app.context2.AppState;
import app.logging.Logger2;
import app.wxlogin.WeixinLoginManager;

public class WeChatBindView implements ThirdAuthViewInterface, ThirdBindingViewInterface {
    Activity activity;
    DialogBindResultListener listener;
    /**
     * Set and cleared under this object's monitor, in the block inside bindLifecycle and in
     * unbindLifecycle.
     */
    private volatile LifecycleObserver lifecycleObserver;
    private WeChatBindPresenter presenter;
    private ProgressDialogHelper progress;
    /**
     * The instance hash suffix lets log lines from separate views be told apart, and the same
     * string is handed to each LifeObserver.
     */
    private final String tag = ("DialogBindWeChat" + hashCode());

    public WeChatBindView(Activity activity) {
        this.activity = activity;
        // The view is passed in both roles, auth view and binding view, so the presenter's
        // callbacks land on this object.
        this.presenter = new WeChatBindPresenter(this, this);
        this.progress = new ProgressDialogHelper(activity);
    }

    /**
     * Adds the observer in a main-thread post under this object's lock. The null check keeps it to
     * one observer per view, and hosts that are not a FragmentActivity get none.
     */
    private void bindLifecycle() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39393440625675L).isSupported) {
            // The observer is added from the Runnable given to ThreadUtils2.runOnIoThread, not on
            // the caller's thread, so it may attach after login has returned.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    Logger2.info(WeChatBindView.this.tag, "bindLifecycle");
                    synchronized (WeChatBindView.this) {
                        // Repeated login calls keep the existing observer instead of adding a
                        // second one.
                        if ((WeChatBindView.this.activity instanceof FragmentActivity) && WeChatBindView.this.lifecycleObserver == null) {
                            FragmentActivity fragmentActivity = (FragmentActivity) WeChatBindView.this.activity;
                            WeChatBindView.this.lifecycleObserver = new LifeObserver(WeChatBindView.this.tag, WeChatBindView.this.presenter);
                            Logger2.info(WeChatBindView.this.tag, "bindLifecycle add: " + WeChatBindView.this.lifecycleObserver);
                            fragmentActivity.getLifecycle().addObserver(WeChatBindView.this.lifecycleObserver);
                        }
                    }
                }
            });
        }
    }

    /**
     * Locks on this, the same monitor as the block in bindLifecycle, so adding and removing the
     * observer do not interleave.
     */
    private synchronized void unbindLifecycle() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39406325527566L).isSupported) {
            Logger2.info(this.tag, "removeLifecycleObserver: " + this.lifecycleObserver);
            if (this.lifecycleObserver != null) {
                if (this.activity instanceof FragmentActivity) {
                    ((FragmentActivity) this.activity).getLifecycle().removeObserver(this.lifecycleObserver);
                    this.lifecycleObserver = null;
                }
            }
        }
    }

    @Override
    public void onBindResult(boolean success, boolean flag, int code, String message) {
        DialogBindResultListener dialogBindResultListener;
        // The listener is read into a local once, and only success reaches it, while flag, code
        // and message are not forwarded.
        if ((SwordSwitches.switches1 == null || !SwordProxy.proxy4Arg(success, flag, code, message, this, 39419210429961L).isSupported) && (dialogBindResultListener = this.listener) != null) {
            dialogBindResultListener.onBindResult(success);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39414915462664L).isSupported) {
            this.progress.dismiss();
        }
    }

    @Override
    public Activity getAttachActivity() {
        SwordProxyResult proxy;
        // When the proxy handles the call, its result is cast to Activity and returned in place of
        // the field.
        if (SwordSwitches.switches1 != null && (proxy = SwordProxy.proxy0Arg(this, 39427800364555L)).isSupported) {
            return (Activity) proxy.result;
        }
        return this.activity;
    }

    public void login(DialogBindResultListener listener) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(listener, this, 39397735592972L).isSupported) {
            // A new WeixinLoginManager on the app context does the install check, and when WeChat
            // is missing, auth never starts and the listener is not stored.
            if (new WeixinLoginManager(AppState.getContext()).isWeixinInstalled()) {
                // Stored before startAuth so that a result delivered during auth reaches this
                // listener through onBindResult.
                this.listener = listener;
                this.presenter.startAuth();
                bindLifecycle();
            } else if (listener != null) {
                ToastUtil.show(AppState.getContext(), R.string.kg_weixin_login_toast);
                listener.onBindResult(false);
            }
        }
    }

    public void logout() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39402030560269L).isSupported) {
            WeChatBindPresenter weChatBindPresenter = this.presenter;
            if (weChatBindPresenter != null) {
                weChatBindPresenter.release();
            }
            // Runs even when presenter is null, so a registered observer is still removed.
            unbindLifecycle();
        }
    }

    @Override
    public void showError(int code, String message) {
        if (SwordSwitches.switches1 != null) {
            // Only this proxy call is made, and the view itself does not display the code or
            // message.
            SwordProxy.proxy2Arg(code, message, this, 39423505397258L);
        }
    }

    @Override
    public void showProgressDialog() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 39410620494863L).isSupported) {
            this.progress.show();
        }
    }
}

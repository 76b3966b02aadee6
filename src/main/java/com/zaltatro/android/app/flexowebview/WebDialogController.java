/*
 * Creates a full-screen web dialog delegate by reflection and forwards load, show, reload and
 * dismiss calls to it for one web fragment. The fragment is held weakly, so a collected fragment
 * turns loads into no-ops. Only loadUrlIfReady creates the delegate; the other forwarders do
 * nothing until a load has succeeded in making one. Delegate events reach whichever
 * IWebDialogCallBack is set at the moment they fire.
 */
package com.zaltatro.android.app.flexowebview;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.fanxing.base.IWebDialogCallBack;
import com.zaltatro.fanxing.base.IWebDialogDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

/**
 * WebView 弹窗委托封装类。
 * 将弹窗创建、显示、释放等逻辑委托给 IWebDialogDelegate 接口。
 */
public class WebDialogController {
    private IWebDialogDelegate dialogDelegate;
    private IWebDialogCallBack dialogCallBack;
    private WeakReference<KGFelxoWebFragment> fragmentRef;

    public WebDialogController(KGFelxoWebFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    private boolean initDelegate() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 75969382663183L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Created once. A failed class lookup or constructor leaves dialogDelegate null and prints
        // the stack trace; the next load tries again.
        if (this.dialogDelegate == null) {
            KGFelxoWebFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            AbsBaseActivity ct = fragment.getContext();
            if (ct == null) {
                return false;
            }
            try {
                // 通过反射创建全屏 Web 弹窗委托
                Class<?> delegateClass = Class.forName("com.zaltatro.fanxing.h5.FullScreenWebDialogDelegate");
                Constructor<?> constructor = delegateClass.getConstructor(Activity.class);
                this.dialogDelegate = (IWebDialogDelegate) constructor.newInstance(ct);
                // dialogCallBack is read when each event fires, so the callback may be set before
                // or after the delegate exists. A null callback drops the event.
                this.dialogDelegate.setCallBack(new IWebDialogCallBack() {
                    @Override
                    public void onLoginEnd() {
                        if (WebDialogController.this.dialogCallBack != null) {
                            WebDialogController.this.dialogCallBack.onLoginEnd();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (WebDialogController.this.dialogCallBack != null) {
                            WebDialogController.this.dialogCallBack.onDismiss();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.dialogDelegate != null;
    }

    private boolean isFragmentGone() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 75977972598281L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        KGFelxoWebFragment fragment = this.fragmentRef.get();
        // A hidden fragment counts as gone, as do a collected fragment and one whose activity is
        // missing or destroyed.
        return fragment == null || fragment.isHidden() || fragment.getContext() == null || fragment.getContext().isDestroyed();
    }

    private void loadUrlIfReady(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 75995152467469L).isSupported) {
            return;
        }
        if (isFragmentGone() || TextUtils.isEmpty(url)) {
            return;
        }
        if (initDelegate()) {
            this.dialogDelegate.loadUrl(url);
        }
    }

    public void loadUrlOnUi(final String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 75965087695886L).isSupported) {
            return;
        }
        final KGFelxoWebFragment fragment = this.fragmentRef.get();
        if (fragment != null) {
            // The readiness checks run inside the lambda passed to runOnUITread, so they see the
            // fragment's state at run time rather than at call time.
            fragment.runOnUITread(() -> loadUrlIfReady(url));
        }
    }

    public void dismissDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75986562532875L).isSupported) {
            return;
        }
        IWebDialogDelegate delegate = this.dialogDelegate;
        if (delegate != null) {
            // Forwards to the delegate's reload(); before a delegate exists, nothing happens.
            delegate.reload();
        }
    }

    public void dismissDialogOnStop() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75982267565578L).isSupported) {
            return;
        }
        IWebDialogDelegate delegate = this.dialogDelegate;
        if (delegate != null) {
            delegate.reload();
        }
    }

    public void showDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 75990857500172L).isSupported) {
            return;
        }
        IWebDialogDelegate delegate = this.dialogDelegate;
        if (delegate != null) {
            delegate.show();
        }
    }

    /**
     * Unlike the other forwarders, this one has no SwordProxy check. The delegate reference is
     * kept after dismiss, so a later load reuses the same delegate.
     */
    public void releaseDialog() {
        IWebDialogDelegate delegate = this.dialogDelegate;
        if (delegate != null) {
            delegate.dismiss();
        }
    }

    public void setDialogCallBack(IWebDialogCallBack callBack) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(callBack, this, 75973677630984L).isSupported) {
            return;
        }
        this.dialogCallBack = callBack;
    }
}

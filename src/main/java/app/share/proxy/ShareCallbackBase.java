/*
 * Adapts an auth callback to three abstract methods that subclasses implement: success goes to
 * onComplete, cancellation to onCancel and failure to onResult. Each forward, and getDelegate,
 * first lets the proxy take the call when the switch field is set, and skips the normal path when
 * the proxy reports support.
 */
package app.share.proxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import oauth.AuthError;
import app.share3.QqAuthCallback;
import app.sword.probe.SwordLoader;

// 把QQ回调转发给子类实现
public abstract class ShareCallbackBase {
    /**
     * One adapter per instance is created with the object, so getDelegate returns the same
     * callback each time unless the proxy supplies one.
     */
    private QqAuthCallback callback = new QqAuthCallback() {
        @Override
        public void onSucceeded(Object o) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(o, this, 465552980843050L).isSupported) {
                return;
            }
            ShareCallbackBase.this.onComplete(o);
        }

        @Override
        public void onCancelled() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465561570777644L).isSupported) {
                return;
            }
            ShareCallbackBase.this.onCancel();
        }

        @Override
        public void onFailed(AuthError authError) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(authError, this, 465557275810347L).isSupported) {
                return;
            }
            ShareCallbackBase.this.onResult(authError);
        }
    };

    static {
        // Runs once when the class is initialised, before any instance exists.
        SwordLoader.probeFeatureB();
    }

    public QqAuthCallback getDelegate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 465510031169576L);
            if (proxy.isSupported) {
                return (QqAuthCallback) proxy.result;
            }
        }
        return this.callback;
    }

    public abstract void onCancel();

    public abstract void onComplete(Object obj);

    public abstract void onResult(AuthError authError);
}

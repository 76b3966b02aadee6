/*
 * Adapts the QQ SDK's IUiListener callbacks to three abstract hooks, onSucceeded, onFailed and
 * onCancelled, which a subclass implements. One listener instance is built per object and handed
 * out by getListener, so every SDK call given that listener reports back to the same subclass.
 * Each method first checks SwordSwitches.switches5, and when it is non-null and the SwordProxy
 * call reports isSupported, the method returns at once and skips the normal path.
 */
package app.share3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import oauth.AuthError;

/**
 * QQ开放登录监听
 */
public abstract class QqAuthCallback {

    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(o, this, 465638880189998L).isSupported) {
                return;
            }
            QqAuthCallback.this.onSucceeded(o);
        }

        @Override
        public void onError(UiError uiError) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(uiError, this, 465643175157295L).isSupported) {
                return;
            }
            // A null UiError becomes a null AuthError, so onFailed implementations must accept
            // null; otherwise the code, message and detail are copied across in that order.
            final AuthError error;
            if (uiError != null) {
                error = new AuthError(uiError.errorCode, uiError.errorMessage, uiError.errorDetail);
            } else {
                error = null;
            }
            QqAuthCallback.this.onFailed(error);
        }

        @Override
        public void onCancel() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465647470125096L).isSupported) {
                return;
            }
            QqAuthCallback.this.onCancelled();
        }

        @Override
        public void onWarning(int i) {
            // Warnings are never forwarded to the subclass; only the proxy hook sees them.
            if (SwordSwitches.switches5 != null) {
                SwordProxy.proxy1Arg(i, this, 465651765092393L);
            }
        }
    };

    /**
     * Returns the same field instance on every call unless the proxy supplies a replacement.
     */
    public IUiListener getListener() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 465746254373935L);
            if (result.isSupported) {
                return (IUiListener) result.result;
            }
        }
        return listener;
    }

    public abstract void onSucceeded(Object o);

    public abstract void onFailed(AuthError error);

    public abstract void onCancelled();
}

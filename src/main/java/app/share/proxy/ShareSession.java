/*
 * Wraps a QqSessionManager built from str and a context, and forwards session calls to it. Methods
 * that take a ShareCallbackBase pass on its delegate, so results reach the subclass's onComplete,
 * onCancel or onResult. A set switch field combined with a supported proxy result short-circuits
 * each call.
 */
package app.share.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.share3.QqSessionManager;
import app.sword.probe.SwordLoader;

public class ShareSession {
    private QqSessionManager impl;

    static {
        SwordLoader.probeFeatureB();
    }

    public ShareSession(String str, Context context) {
        this.impl = new QqSessionManager(str, context);
    }

    public void shareTo(Context context, ShareCallbackBase shareCallbackBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, shareCallbackBase, this, 465621700320810L).isSupported) {
            return;
        }
        // Despite the method name, this calls getUserInfo2 with the delegate as its callback.
        this.impl.getUserInfo2(context, shareCallbackBase.getDelegate());
    }

    public void handleIntent(Intent intent, ShareCallbackBase shareCallbackBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(intent, shareCallbackBase, this, 465608815418415L).isSupported) {
            return;
        }
        this.impl.handleResult(intent, shareCallbackBase.getDelegate());
    }

    public boolean isReady() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 465613110386216L);
            if (proxy.isSupported) {
                // When the proxy supports the call, its Boolean replaces isSessionValid.
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.impl.isSessionValid();
    }

    public void shareWith(Activity activity, String str, ShareCallbackBase shareCallbackBase) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(activity, str, shareCallbackBase, this, 465617405353513L).isSupported) {
            return;
        }
        // Forwards the activity, str and the delegate to login.
        this.impl.login(activity, str, shareCallbackBase.getDelegate());
    }

    /**
     * Keeps the manager and calls refreshSession on it rather than clearing impl.
     */
    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465634585222701L).isSupported) {
            return;
        }
        QqSessionManager qqSessionManager = this.impl;
        if (qqSessionManager != null) {
            qqSessionManager.refreshSession();
        }
    }

    public void setUrl(String str, String str2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(str, str2, this, 465625995288107L).isSupported) {
            return;
        }
        // str and str2 go to setAccessToken in that order.
        this.impl.setAccessToken(str, str2);
    }

    public void setTitle(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 465630290255404L).isSupported) {
            return;
        }
        // str is passed on to setOpenId.
        this.impl.setOpenId(str);
    }
}

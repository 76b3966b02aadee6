/*
 * Wraps a QzoneShare instance and forwards setup, link sharing, action sharing and activity
 * results to it. Every public method first checks the switch field. When it is set and the proxy
 * reports the call as supported, the method returns without touching the wrapped object. Otherwise
 * it calls the matching wrapped method with its arguments unchanged.
 */
package app.share.proxy;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.share.model.IShareUiListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.share3.QzoneShare;
import app.sword.probe.SwordLoader;

public class ShareDispatcher {
    /**
     * Set in the constructor, so every forwarding call has a target.
     */
    private QzoneShare impl = null;

    static {
        // Runs once at class initialisation.
        SwordLoader.probeFeatureB();
    }

    public ShareDispatcher() {
        this.impl = new QzoneShare();
    }

    /**
     * Forwards to initTencent and reports nothing about the outcome.
     */
    public void start() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465514326136873L).isSupported) {
            return;
        }
        this.impl.initTencent();
    }

    /**
     * Whatever its name says, this only forwards str to initTencentWithExtra.
     */
    public void setImage(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 465518621104170L).isSupported) {
            return;
        }
        this.impl.initTencentWithExtra(str);
    }

    public void shareLink(Activity activity, IShareUiListener iShareUiListener, String str, String str2, String str3, String str4) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(activity, iShareUiListener, str, str2, str3, str4, this, 465522916071467L).isSupported) {
            return;
        }
        this.impl.shareToQzone(activity, iShareUiListener, str, str2, str3, str4);
    }

    /**
     * Goes through shareInternal with an empty last argument, so a proxy on either method can take
     * over the call.
     */
    public void share(Activity activity, String str, IShareUiListener iShareUiListener, String str2, String str3, String str4, String str5, int i) {
        // The int is boxed into the argument array that is passed to the proxy.
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{activity, str, iShareUiListener, str2, str3, str4, str5, i}, this, 465531506006061L).isSupported) {
            return;
        }
        shareInternal(activity, str, iShareUiListener, str2, str3, str4, str5, i, "");
    }

    public void shareInternal(Activity activity, String str, IShareUiListener iShareUiListener, String str2, String str3, String str4, String str5, int i, String str6) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{activity, str, iShareUiListener, str2, str3, str4, str5, i, str6}, this, 465535800973358L).isSupported) {
            return;
        }
        this.impl.shareToQzoneWithAction(activity, str, iShareUiListener, str2, str3, str4, str5, i, str6);
    }

    /**
     * Passes i, i2 and intent through unchanged.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(i, i2, intent, this, 465540095940655L).isSupported) {
            return;
        }
        this.impl.onActivityResult(i, i2, intent);
    }
}

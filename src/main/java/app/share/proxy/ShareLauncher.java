/*
 * Wraps a QqShareHelper and forwards its public calls to it, along with a static install check.
 * Each method first asks the proxy when the switch field is set. A supported result either ends a
 * void call or, for isInstalled, supplies the returned Boolean. Otherwise the wrapped helper runs
 * with the arguments unchanged. The names here differ from the helper calls: setEnabled sets
 * local-image use, shareWithImage calls shareMusicToQq and shareMusic calls shareAudioToQZone.
 */
package app.share.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.share.model.IShareUiListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.share3.QqShareHelper;
import app.sword.probe.SwordLoader;

public class ShareLauncher {
    /**
     * Only the constructor assigns this, so the forwarding methods always have a helper.
     */
    private QqShareHelper impl = null;

    static {
        // Runs once at class initialisation, before the constructor.
        SwordLoader.probeFeatureB();
    }

    public ShareLauncher() {
        this.impl = new QqShareHelper();
    }

    public static boolean isInstalled(Context context) {
        if (SwordSwitches.switches5 != null) {
            // The method is static, so the proxy receives null in place of an instance.
            SwordProxyResult proxy = SwordProxy.proxy1Arg(context, null, 465595930516524L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return QqShareHelper.isMobileQqInstalled(context);
    }

    /**
     * reset only calls initTencent on the existing helper; it does not create a new one.
     */
    public void reset() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 465565865744941L).isSupported) {
            return;
        }
        this.impl.initTencent();
    }

    public void setContent(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 465570160712238L).isSupported) {
            return;
        }
        // str is passed on as is to initTencentWithAuthority.
        this.impl.initTencentWithAuthority(str);
    }

    public void setEnabled(boolean z) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(z, this, 465604520451118L).isSupported) {
            return;
        }
        this.impl.setUseLocalImage(z);
    }

    public void share(Activity activity, IShareUiListener iShareUiListener, String str, String str2, String str3, String str4) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(activity, iShareUiListener, str, str2, str3, str4, this, 465574455679535L).isSupported) {
            return;
        }
        this.impl.shareTextToQq(activity, iShareUiListener, str, str2, str3, str4);
    }

    public void shareWithImage(Activity activity, String str, IShareUiListener iShareUiListener, String str2, String str3, String str4, String str5, String str6) {
        // The eight arguments go to the proxy as one Object array rather than through a
        // fixed-arity helper.
        if (SwordSwitches.switches5 != null && SwordProxy.proxyALotArgs(new Object[]{activity, str, iShareUiListener, str2, str3, str4, str5, str6}, this, 465583045614633L).isSupported) {
            return;
        }
        this.impl.shareMusicToQq(activity, str, iShareUiListener, str2, str3, str4, str5, str6);
    }

    public void shareMusic(Activity activity, IShareUiListener iShareUiListener, String str, String str2, String str3, String str4, String str5) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy7Arg(activity, iShareUiListener, str, str2, str3, str4, str5, this, 465587340581930L).isSupported) {
            return;
        }
        this.impl.shareAudioToQZone(activity, iShareUiListener, str, str2, str3, str4, str5);
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(i, i2, intent, this, 465591635549227L).isSupported) {
            return;
        }
        // Passes i, i2 and intent through unchanged.
        this.impl.onActivityResult(i, i2, intent);
    }
}

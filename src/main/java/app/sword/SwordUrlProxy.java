/*
 * Resolves a URL string through a PayTask built for the given activity, unless the SwordProxy hook
 * is active and reports support, in which case the hook's result is returned instead.
 */
package app.sword;

import android.app.Activity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.alipay.sdk.app.PayTask;

public class SwordUrlProxy {
    private PayTask resolver;

    static {
        // Runs once when the class loads, before any instance exists.
        app.sword.probe.SwordLoader.probeFeatureA();
    }

    public SwordUrlProxy(Activity activity) {
        resolver = new PayTask(activity);
    }

    public String resolve(String url) {
        // When switches5 is null the hook is skipped and PayTask always handles the URL.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 465883693329455L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resolver.pay(url, true);
    }
}

/*
 * Reports whether the web view is enabled by asking the static provider, and returns false while
 * no provider is set.
 */
package app.webview.config;

import com.zaltatro.fanxing.allinone.base.fawebview.widget.adapter.config.IFAWebViewConfigProvider;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WebViewSwitch {
    private static IFAWebViewConfigProvider provider;

    public static boolean isWebViewEnabled() {
        if (SwordSwitches.switches6 != null) {
            // The method is static, so null goes to the proxy as the receiver.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 614386483232823L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Copying the field to a local variable means the null check and the call use the same
        // reference.
        IFAWebViewConfigProvider provider = WebViewSwitch.provider;
        if (provider == null) {
            return false;
        }
        return provider.isWebViewEnabled();
    }
}

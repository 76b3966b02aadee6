/*
 * Runs a chain of checks on a WebView and URL, logs the outcome, and exposes config-backed
 * helpers. Every method first consults a SwordProxy switch field; when that field is non-null and
 * the proxy result reports isSupported, the method returns at once, using the proxy result as its
 * own value where it returns one. trySetServiceWorkerClient requires a DataCollectWebViewClient
 * and an active Unicom card, then tests the URL host through isHostWhitelisted. isHostWhitelisted
 * parses the URL with parseUri and compares the host with a comma-separated list read from
 * ConfigManager2.
 */
package web.guard;

public class ServiceWorkerGuard {

    public static void trySetServiceWorkerClient(android.webkit.WebView webView, String url) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(webView, url, null, 404877978484259L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null view or any other client type ends the method silently; instanceof is also false
        // for a null client.
        if (webView == null || !(webView.getWebViewClient() instanceof com.zaltatro.common.datacollect.view.web.DataCollectWebViewClient)) {
            return;
        }
        // Without an active Unicom card the method returns on both paths; the message is logged
        // only when logging is enabled.
        if (!com.zaltatro.common.business.unicom.UnicomProxyManager.isUnicomCardActive(false)) {
            if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
                com.zaltatro.common.utils.DebugLog.logInfoWithStack("swdev", "trySetServiceWorkerClient: canUseJalmeRexProxy false");
                return;
            }
            return;
        }
        // isHostWhitelisted is the left operand, so the host check runs every time this line is
        // reached; only the log depends on anyLogEnabled.
        if (!isHostWhitelisted(url) && com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
            com.zaltatro.common.utils.DebugLog.logInfoWithStack("swdev", "isServiceWorkerClientEnable false, url: " + url);
        }
    }

    public static String combineParams(String str, boolean isDebug, boolean needCheck) {
        com.tencent.qqmusic.sword.SwordProxyResult proxyResult;
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null
                && (proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(str, isDebug, needCheck, null, 404869388549665L)).isSupported) {
            return (String) proxyResult.result;
        }
        // The default path concatenates the text forms, so ("a", true, false) gives "atruefalse"
        // and a null str yields "nulltruefalse".
        return str + isDebug + needCheck;
    }

    public static boolean isProxyEnabled() {
        com.tencent.qqmusic.sword.SwordProxyResult proxyResult;
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null
                && (proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 404873683516962L)).isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // True only when the config value is exactly 1; 0, 2 or any other number gives false.
        return app.realtime.ConfigManager2.getInstance().getInt(com.zaltatro.common.config.CommonConfigKeys.proxyEnableSwitch) == 1;
    }

    private static boolean isHostWhitelisted(String url) {
        com.tencent.qqmusic.sword.SwordProxyResult proxyResult;
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null
                && (proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(url, null, 404882273451556L)).isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // A null or empty URL never matches.
        if (android.text.TextUtils.isEmpty(url)) {
            return false;
        }

        java.net.URI uri = parseUri(url);
        // URLs that fail to parse, and ones without a host such as a bare relative path, are
        // rejected.
        if (uri == null || android.text.TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        String configData = app.realtime.ConfigManager2.getInstance().getString(com.zaltatro.android.app.config.KGConfigKeysBase.WEBVIEW_SW_CLIENT_DOMAIN);

        // An empty domain list rejects every URL.
        if (android.text.TextUtils.isEmpty(configData)) {
            return false;
        }
        String[] hosts = configData.split(",");

        for (String host : hosts) {
            if (android.text.TextUtils.equals(uri.getHost(), host)) {
                return true;
            }
        }
        return false;
    }

    public static java.net.URI parseUri(String url) {
        com.tencent.qqmusic.sword.SwordProxyResult proxyResult;
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null
                && (proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(url, null, 404865093582368L)).isSupported) {
            return (java.net.URI) proxyResult.result;
        }
        // Any exception from the constructor, whether from a malformed string or a null url,
        // becomes null, which callers must check.
        try {
            return new java.net.URI(url);
        } catch (Exception e) {
            return null;
        }
    }

}

/*
 * Prepares WebViews: it sets the rendering layer from a url parameter, applies fixed WebSettings,
 * and writes login cookies into the shared CookieManager. The extra cookie hosts are read from
 * configuration once, at class initialization, and kept in a static set. syncCookies picks the
 * target url and checks its host against three fixed suffixes and that set. It then writes one
 * cookie per entry.
 */
package com.zaltatro.android.app.flexowebview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import reflect.AccessibilityCompatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * WebView Cookie 同步和配置工具类。
 */
class WebCookieHelper {

    /**
     * Holds one cookie's attributes; syncCookies formats each entry into a cookie string.
     */
    public static class CookieEntry {
        String domain;
        String expires;
        String name;
        String path;
        boolean secure;
        String value;

        public CookieEntry(String name, String value, String domain, String path, boolean secure, String expires) {
            this.name = name;
            this.value = value;
            this.domain = domain;
            this.path = path;
            this.secure = secure;
            this.expires = expires;
        }
    }

    private static final ConfigKey authCookieHostKey = new ConfigKey("listen.params.auth_cookie_host");
    /**
     * Filled once at class load, so syncCookies does not see configuration changes made later.
     */
    private static Set<String> cookieHosts = loadCookieHosts();

    /**
     * 根据 URL 中 lyt 参数设置 WebView 层级类型。
     */
    static void applyLayerType(WebView webView, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webView, url, null, 71399537392143L).isSupported) {
            return;
        }
        if (webView != null && !TextUtils.isEmpty(url)) {
            try {
                // A missing or empty lyt resets the view to LAYER_TYPE_NONE. Any failure is only
                // printed.
                String layerType = Uri.parse(url).getQueryParameter("lyt");
                if (!TextUtils.isEmpty(layerType)) {
                    // 's' (hash 115) gives software (1), 'n' (110) gives none (0), and 'h' (104)
                    // gives hardware (2). Any other value leaves c at 65535, matches no case, and
                    // keeps the current layer. Example: '?lyt=h' leads to a hardware layer.
                    char c = 65535;
                    switch (layerType.hashCode()) {
                        case 104:
                            if (layerType.equals("h")) {
                                c = 2;
                                break;
                            }
                            break;
                        case 110:
                            if (layerType.equals("n")) {
                                c = 1;
                                break;
                            }
                            break;
                        case 115:
                            if (layerType.equals("s")) {
                                c = 0;
                                break;
                            }
                            break;
                    }
                    switch (c) {
                        case 0:
                            webView.setLayerType(1, null);
                            break;
                        case 1:
                            webView.setLayerType(0, null);
                            break;
                        case 2:
                            webView.setLayerType(2, null);
                            break;
                    }
                } else {
                    webView.setLayerType(0, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 配置 WebSettings。
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    static void configureWebSettings(WebView webView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(webView, null, 71403832359944L).isSupported) {
            return;
        }
        // webView must be non-null. setAllowFileAccess is invoked by name through
        // AccessibilityCompatUtils rather than directly.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        AccessibilityCompatUtils.on(webView.getSettings()).call("setAllowFileAccess", Boolean.TRUE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, so http resources load inside https pages.
        webView.getSettings().setMixedContentMode(0);
    }

    /**
     * A null array from configuration gives an empty set rather than null.
     */
    private static Set<String> loadCookieHosts() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 71408127327241L);
            if (proxyResult.isSupported) {
                return (Set) proxyResult.result;
            }
        }
        Set<String> hosts = new HashSet<>();
        String[] configHosts = ConfigManager2.getInstance().getStringArray(authCookieHostKey);
        if (configHosts != null) {
            hosts.addAll(Arrays.asList(configHosts));
        }
        return hosts;
    }

    /**
     * 同步 Cookie 到 WebView。
     *
     * @param webView WebView 实例
     * @param url     要同步 Cookie 的目标 URL
     */
    public static void syncCookies(WebView webView, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(webView, url, null, 71412422294538L).isSupported) {
            return;
        }
        if (webView == null) {
            return;
        }
        try {
            String syncTarget = url;
            // An empty url falls back to the WebView's current url. Only targets starting with
            // 'http', which includes https, get cookies.
            if (TextUtils.isEmpty(syncTarget)) {
                syncTarget = webView.getUrl();
            }
            if (!TextUtils.isEmpty(syncTarget) && syncTarget.startsWith("http")) {
                String host = Uri.parse(syncTarget).getHost();
                if (TextUtils.isEmpty(host)) {
                    return;
                }
                // Hosts under the first suffix are collapsed to that suffix as the cookie Domain,
                // so one cookie covers its subdomains; for example, 'a.b.<suffix>' gets Domain
                // '<suffix>'. All other hosts keep their exact name.
                if (host.endsWith("qq.com") || host.endsWith("norratra.com") || host.endsWith("voo.zaltatro.com") || cookieHosts.contains(host)) {
                    List<CookieEntry> cookieList = new ArrayList<>();
                    if (host.endsWith("qq.com")) {
                        host = "qq.com";
                    }
                    // appid is written on every sync. The user id, VIP time and token cookies are
                    // added only while CommonEnvManager reports a login. A logged-out sync does
                    // not remove cookies written by an earlier sync.
                    cookieList.add(new CookieEntry("appid", "" + DeviceInfoUtils.getAvailableMemory(), host, "/", false, null));
                    if (CommonEnvManager.isLoggedIn()) {
                        cookieList.add(new CookieEntry("kugouID", "" + CommonEnvManager.getUserId(), host, "/", false, null));
                        cookieList.add(new CookieEntry("venusId", "" + CommonEnvManager.getCachedVipTime(), host, "/", false, null));
                        cookieList.add(new CookieEntry("token", CommonEnvManager.getUnicomAccountTokenOrName(), host, "/", false, null));
                    }
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    for (CookieEntry cookie : cookieList) {
                        // Each entry becomes a string such as 'kugouID=123; Domain=h; Path=/'.
                        // Every entry built here has secure false and no expiry, so both optional
                        // appends are skipped and the cookies are session cookies.
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.format("%s=%s", cookie.name, cookie.value));
                        sb.append(String.format("; Domain=%s", cookie.domain));
                        sb.append(String.format("; Path=%s", cookie.path));
                        if (cookie.secure) {
                            sb.append("; Secure");
                        }
                        if (cookie.expires != null) {
                            sb.append(String.format("; Expires=%s", cookie.expires));
                        }
                        cookieManager.setCookie(syncTarget, sb.toString(), null);
                    }
                    // flush writes the cookie store to persistent storage.
                    cookieManager.flush();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}

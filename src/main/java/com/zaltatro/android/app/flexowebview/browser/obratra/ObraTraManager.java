/*
 * Entry point that decides, for each WebView resource request, whether bundle interception runs
 * and with which configuration. interceptRequest checks the config's switch and hands the URL to a
 * single lazily created session. recordBundleQuery stores a tbundle query value into that same
 * session for later requests. The config starts as a built-in default whose getters answer null or
 * false unless the proxy supports them, so interception stays off until setConfig supplies a real
 * one.
 */
package com.zaltatro.android.app.flexowebview.browser.obratra;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.browser.obratra.interceptor.Interceptor;
import com.zaltatro.android.app.flexowebview.browser.obratra.utils.LogUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import webresource.WebResourceHttpError;
import bundleevent.BundleLoadEvent;

import java.util.List;

public class ObraTraManager {

    private final String tag = "H5BundleManager";

    /**
     * Only one session exists per manager; it is bound to the first WebView passed to getSession.
     */
    private BundleWebSession session;

    public ObraTraManager() {
        // Field initializers run before this body, so defaultConfig is already built here.
        config = defaultConfig;
    }

    private BundleWebSession getSession(IH5BundleWebView webVIew) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(webVIew, this, 68659348216841L);
            if (result.isSupported) {
                return (BundleWebSession) result.result;
            }
        }
        // Later calls return the same session even for a different WebView, so all state in it is
        // shared.
        if (session == null) {
            session = new BundleWebSession(webVIew);
        }
        return session;
    }

    /**
     * H5Bundle功能Config
     */
    private final IBundleConfig defaultConfig = new IBundleConfig() {
        @Override
        public void downloadBundle(String bundleName, int flags,
                                   IBundleDownloadListener downloadListener) {
            // When the switch is unset nothing is downloaded and the listener is never called.
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy3Arg(bundleName, flags, downloadListener, this, 68672233118732L);
            }
        }

        @Override
        public void reportLoadStatus(BundleLoadEvent loadEvent) {
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy1Arg(loadEvent, this, 68685118020623L);
            }
        }

        @Override
        public String getBundleRoot(String bundleName) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(bundleName, this, 68693707955721L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // A null root reaches OfflineFileInterceptor, which turns it into the text "null" as a
            // path prefix.
            return null;
        }

        @Override
        public String getLoadingPagePath() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 68680823053326L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // A null path makes LoadingPageInterceptor answer with a response that has no stream.
            return null;
        }

        @Override
        public boolean isEnabled() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 68667938151435L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // false here makes interceptRequest return null for every URL.
            return false;
        }

        @Override
        public boolean shouldUseQueryBundle() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 68698002923018L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // false keeps recordBundleQuery and DownloadInterceptor from using the tbundle query.
            return false;
        }

        @Override
        public List<Interceptor> getInterceptors() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 68689412988424L);
                if (result.isSupported) {
                    return (List<Interceptor>) result.result;
                }
            }
            // null is accepted: runChain then uses only the built-in interceptors.
            return null;
        }
    };

    /**
     * h5bundle功能的配置项
     */
    private IBundleConfig config;

    public IBundleConfig getConfig() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68642168347149L);
            if (result.isSupported) {
                return (IBundleConfig) result.result;
            }
        }
        // interceptRequest and recordBundleQuery call methods on this result directly, so the
        // config set here must be non-null.
        return config;
    }

    /**
     * 离线功能的核心逻辑
     *
     * @return WebResourceHttpError 不为null：相应web资源请求，为null：返回给业务方，责任链模式，拦截器各司其职
     */
    public WebResourceHttpError interceptRequest(IH5BundleWebView webView, String strUrl) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(webView, strUrl, this, 68650758281743L);
            if (result.isSupported) {
                return (WebResourceHttpError) result.result;
            }
        }
        // Null means no interception, and the WebView loads the resource itself.
        if (!getConfig().isEnabled() || webView == null) {
            if (DebugLog.getReportLogEnabled()) {
                LogUtil.debug(tag, "disable ObraTra");
            }
            return null;
        }

        return getSession(webView).shouldInterceptRequest(getConfig(), webView, strUrl);
    }

    /**
     * 匹配url中是否开启tbundle参数，如果开启，优先处理
     */
    public void recordBundleQuery(IH5BundleWebView webView, String strUrl) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(webView, strUrl, this, 68655053249544L).isSupported) {
            return;
        }
        // The query is read only for http and https URLs, and only when the config allows the
        // query bundle.
        if (getConfig().shouldUseQueryBundle()
                && !TextUtils.isEmpty(strUrl)
                && webView != null
                && (strUrl.startsWith("http://") || strUrl.startsWith("https://"))) {
            BundleWebSession session = getSession(webView);
            Uri url = Uri.parse(strUrl);

            // getQueryParameter returns null when tbundle is absent, so a URL without it clears
            // any earlier value; tbundle=abc stores abc.
            String bundleName = url.getQueryParameter("tbundle");
            session.bundleQuery = bundleName;
        }
    }

    public void setConfig(IBundleConfig config) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(config, this, 68637873379852L).isSupported) {
            return;
        }
        // Replaces the default config for all later calls, including the switch read by
        // interceptRequest.
        this.config = config;
    }
}

/*
 * Holds one offline-package request parsed from a URI: the constructor reads the tbundle,
 * local_only and disable_download query parameters and the full URL string once, and the getters
 * derive flags and keys from those stored values. Each getter first asks SwordProxy for a result
 * and returns it when the proxy reports it supported, falling back to the local computation
 * otherwise. The class itself never reads or changes downloadStarted or downloadListener; callers
 * own that state.
 */
package app.obratra;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.browser.obratra.IBundleConfig;
import com.zaltatro.android.app.flexowebview.browser.obratra.IH5BundleWebView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * H5离线包的请求
 */
public class ObraTraRequest {
    public IH5BundleWebView webView;
    //包名，对应tbundle字段
    public String bundleName;
    //本地包标识，对应local_only字段
    public String localOnly;
    //对应disable_download字段
    public String disableDownload;
    /**
     * url is captured from uri at construction, so reassigning uri later changes getHostPath but
     * not isHtmlPage or isHttpUrl.
     */
    public Uri uri;
    public String url;
    /**
     * 下载回调
     */
    public IBundleConfig.IBundleDownloadListener downloadListener;

    /**
     * 是否已触发下载
     */
    public boolean downloadStarted = false;

    public ObraTraRequest(IH5BundleWebView webView, Uri uri, IBundleConfig.IBundleDownloadListener listener) {
        this.webView = webView;
        this.uri = uri;
        this.downloadListener = listener;

        // getQueryParameter yields null when a parameter is absent, so these fields may stay null.
        bundleName = uri.getQueryParameter("tbundle");
        localOnly = uri.getQueryParameter("local_only");
        disableDownload = uri.getQueryParameter("disable_download");
        url = uri.toString();
    }

    /**
     * Only presence is tested, not the value: "local_only=0" still gives 1, and an absent or empty
     * parameter gives 0.
     */
    public int getLocalOnlyFlag() {
        if (SwordSwitches.switches1 != null) {
            // When the proxy hook is active and reports itself supported, its boxed result
            // replaces the local computation.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68603513640972L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return TextUtils.isEmpty(localOnly) ? 0 : 1;
    }

    public String getHostPath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68599218673675L);
            if (result.isSupported)
                return (String) result.result;
        }
        // Scheme, query and fragment are dropped, so URIs differing only in parameters share one
        // host-path key.
        return uri.getHost() + uri.getPath();
    }

    /**
     * @return 是否网页请求
     */
    public boolean isHtmlPage() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68594923706378L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Substring match anywhere in the URL, including the query; ".htm" alone already covers
        // ".html".
        return url.contains(".html") || url.contains(".htm");
    }

    public boolean isHttpUrl() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 68590628739081L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        return url.contains("https://") || url.contains("http://");
    }
}

package bwc;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** The offline H5 page controller a web fragment holds while it shows an offline H5 link. */
public interface H5Bwc {
    /** True when the controller handled the URL itself (ResourceWebClient then stops there). */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

    /** The offline copy of the requested resource, or null to load it normally. */
    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);

    /** The offline copy of the resource at url, or null to load it normally. */
    WebResourceResponse shouldInterceptRequest(WebView webView, String url);
}

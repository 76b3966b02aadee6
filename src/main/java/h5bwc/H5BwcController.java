package h5bwc;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import bwc.H5Bwc;

/**
 * Created by the web fragment for offline H5 links (next to the resource preload). No offline
 * copy is mapped to page URLs here, so every URL and resource loads normally.
 */
public class H5BwcController implements H5Bwc {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return null;
    }
}

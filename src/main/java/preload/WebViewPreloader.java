package preload;

import android.content.Context;
import android.webkit.WebView;

/**
 * Hands out a WebView created ahead of time for a page's web container. Nothing in this app
 * creates one ahead of time, so there is never one to hand out: obtain answers null and the caller
 * builds its own WebView (and reports the miss).
 */
public final class WebViewPreloader {
    public static final WebViewPreloader INSTANCE = new WebViewPreloader();

    private WebViewPreloader() {
    }

    /** The WebView prepared for this context, or null when none is ready. */
    public WebView obtain(Context context) {
        return null;
    }
}

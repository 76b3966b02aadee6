// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TangramJSInterface: the object the app adds to a web view for the ad SDK's script calls; it exposes no call,
// so the script callback and web view it is given are only held.
package com.qq.e.tg.jsbridge;

import android.view.View;

import java.lang.ref.WeakReference;

public class TangramJSInterface {
    /** Runs a script the SDK wants evaluated in the page. */
    public interface JsCallback {
        void onJsCallback(String js);
    }

    private JsCallback jsCallback;
    private WeakReference<View> webView;

    public TangramJSInterface setJsCallback(JsCallback callback) {
        this.jsCallback = callback;
        return this;
    }

    public TangramJSInterface setWebView(WeakReference<View> webView) {
        this.webView = webView;
        return this;
    }

    public static String getJSInterfaceServiceName() {
        return "TangramJSInterface";
    }
}

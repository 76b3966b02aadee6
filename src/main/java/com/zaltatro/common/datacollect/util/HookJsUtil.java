package com.zaltatro.common.datacollect.util;

import android.text.TextUtils;
import android.webkit.WebView;

import com.zaltatro.common.config.CommonConfigKeys;

import app.realtime.ConfigManager2;

/**
 * Injects the data-collection hook script into a web page as it starts loading: a script element
 * with the configured collect script url (the https one for https pages), the same script that
 * DataCollectWebViewClient.insertHookJs puts into intercepted html.
 */
public class HookJsUtil {

    public void injectHookJs(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        String jsUrl = ConfigManager2.getInstance().getString(
                url.startsWith("https") ? CommonConfigKeys.kgCollectHttpsJs : CommonConfigKeys.kgCollectJs);
        if (TextUtils.isEmpty(jsUrl)) {
            return;
        }
        String src = jsUrl.replace("\\", "\\\\").replace("'", "\\'");
        webView.loadUrl("javascript:try{var s=document.createElement('script');s.src='" + src
                + "';(document.head||document.documentElement).appendChild(s);}catch(e){}");
    }
}

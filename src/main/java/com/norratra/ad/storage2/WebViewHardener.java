/*
 * Applies a fixed set of restrictions to a WebView. It removes three named JavaScript interfaces
 * and turns off password saving, file and content access, geolocation and mixed content in its
 * WebSettings. A null WebView is ignored.
 */
package com.norratra.ad.storage2;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.jetbrains.annotations.Nullable;

/**
 * WebView 加固
 * <p>移除系统注入的 JavaScript 接口并收紧 WebSettings</p>
 */
public final class WebViewHardener {

    /**
     * 对webview进行加固
     */
    public static void harden(@Nullable WebView webview) {
        if (webview != null) {
            // Removing a name that was never added has no effect, so each removal does nothing
            // where that interface is absent.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");

            // 禁止密码保存
            webview.getSettings().setSavePassword(false);

            // 禁止 file:// 页面访问其他文件
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

            // 禁止密码保存
            webview.getSettings().setSavePassword(false);

            // 禁用 地理位置功能
            webview.getSettings().setGeolocationEnabled(false);

            // 禁用 混合内容，即强制使用https协议
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            // 禁用 content:// 访问
            webview.getSettings().setAllowContentAccess(false);
        }
    }

}

package com.lordaren.lib_webcontain_core.debug;

import android.webkit.WebView;

import com.lordaren.lib_webcontain_base.base.Global;

/**
 * The debug mode of the container's WebViews: when on, and the app is a debuggable build
 * (Global.isDebug), their contents can be inspected from a desktop browser.
 */
public class WebViewDebugManager {

    public static void setIsDebug(boolean isDebug) {
        WebView.setWebContentsDebuggingEnabled(isDebug && Global.isDebug());
    }
}

package com.lordaren.lib_webcontain_base.bridge.webview;

/** The old webview bridge's answer channel: hands one result string back to the page. */
public interface IOldWebViewBridgeCallBack {
    void callback(String result);
}

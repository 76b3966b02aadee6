package com.lordaren.lib_webcontain_core.bridge;

import com.lordaren.lib_webbridge.LibWebBridge;
import com.lordaren.lib_webbridge.core.BridgeProxyBase;

/**
 * A container's bridge to its page (WebBridgeCenter), as the container and its entries use it:
 * events and callbacks to the web, bridge proxies, the underlying LibWebBridge, and the handler
 * of the app's own web bridge.
 */
public interface IWebBridgeCenter {

    /** Sends an event (cmd and its message) to the page. */
    void callbackToWeb(String cmd, String msg);

    void callbackToWeb(String url);

    void addBridgeProxy(BridgeProxyBase bridgeProxy);

    LibWebBridge getLibWebBridge();

    void setIWebBridgeHandler(IWebBridgeHandler bridgeHandler);
}

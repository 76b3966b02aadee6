package com.lordaren.lib_webcontain_core.bridge;

import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_webbridge.LibWebBridge;
import com.lordaren.lib_webcontain_core.engine.IWebEngineLifecycle;

/**
 * The app's own web bridge as a container's WebBridgeCenter hands work to it (set through
 * IWebBridgeCenter.setIWebBridgeHandler): engine requests from the web view, web-to-native calls
 * that carry a result, and its end with the container.
 */
public interface IWebBridgeHandler {

    /** Answers a request from the web view engine; null counts as an empty answer. */
    ResponseModel handleWebViewAction(MethodAction action, IWebEngineLifecycle iWebEngineLifecycle);

    /** A call from the page (action and its data) to be answered through the given bridge. */
    void fromJsBridge(String cmd, String action, String data, LibWebBridge libWebBridge);

    void destroy();
}

package com.lordaren.lib_webcontain_core.contain;

import androidx.annotation.Nullable;

import com.lordaren.karaoke.lib_remoteview.model.MethodAction;
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;
import com.lordaren.lib_webbridge.core.BridgeProxyBase;
import com.lordaren.lib_webcontain_core.engine.IWebContain;
import com.lordaren.lib_webcontain_core.ui.interfaces.IWebContainUiCenter;

import java.util.List;

/**
 * The container wrapper as its bridge center and entries reach it (WebContainWrapper): window and
 * close requests from the web side, back handling, requests and callbacks to the web, bridge
 * proxies, the picture chooser, and the container's parts.
 */
public interface IWebContainBridgeWrapper {

    void setWindow(String width, String height, String color);

    void closeWeb();

    /** True when the web side keeps the back press. */
    boolean dealOnBackPressedReal();

    ResponseModel requestWeb(MethodAction action);

    void callbackToWeb(String url);

    /** The proxies every container's bridge gets (from LibWebContainEnv); may be null. */
    @Nullable
    List<BridgeProxyBase> getGlobalProxy();

    void addBridgeProxy(BridgeProxyBase bridgeProxy);

    void openPicChooseDialog(Object uploadMsg, Object uploadMsgAboveLevelL, String acceptType);

    @Nullable
    IWebContain getIWebContain();

    @Nullable
    IWebContainUiCenter getWebContainUiCenter();
}

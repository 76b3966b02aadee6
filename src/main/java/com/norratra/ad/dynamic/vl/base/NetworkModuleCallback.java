/*
 * Void script callback bound to one TMENetworkModuleImpl, kept in a final public field set by the
 * constructor.
 */
package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.JavaVoidCallback;

public final class NetworkModuleCallback implements JavaVoidCallback {

    public final TMENetworkModuleImpl networkModule;

    public NetworkModuleCallback(TMENetworkModuleImpl networkModule) {
        this.networkModule = networkModule;
    }

}

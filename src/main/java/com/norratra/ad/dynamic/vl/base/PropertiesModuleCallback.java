/*
 * Script callback bound to one TMEPropertiesModuleImpl, stored once at construction in a final
 * public field.
 */
package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.JavaCallback;

public final class PropertiesModuleCallback implements JavaCallback {

    public final TMEPropertiesModuleImpl propertiesModule;

    public PropertiesModuleCallback(TMEPropertiesModuleImpl propertiesModule) {
        this.propertiesModule = propertiesModule;
    }
}

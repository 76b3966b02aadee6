/*
 * Void script callback bound to one TMESensorModuleImpl, which it stores at construction in a
 * final field.
 */
package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.JavaVoidCallback;

public final class SensorModuleCallback implements JavaVoidCallback {

    public final TMESensorModuleImpl sensorModule;

    public SensorModuleCallback(TMESensorModuleImpl sensorModule) {
        this.sensorModule = sensorModule;
    }
}

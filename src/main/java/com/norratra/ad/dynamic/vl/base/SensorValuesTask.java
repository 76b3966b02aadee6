package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.ScriptContext;

/**
 * Task that carries one batch of sensor readings to the sensor module. The array is kept by
 * reference, not copied.
 */
public final class SensorValuesTask implements ScriptContext.Task {
    public final TMESensorModuleImpl sensorModule;
    public final double[] values;

    public SensorValuesTask(TMESensorModuleImpl sensorModule, double[] values) {
        this.sensorModule = sensorModule;
        this.values = values;
    }
}

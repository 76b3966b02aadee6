package com.norratra.ad.dynamic.vl.base;

import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.norratra.ad.log3.CoreLog;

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

    @Override
    public void run(ScriptContext context) {
        try {
            // Checked on the script context, so a release made after scheduling is seen.
            if (sensorModule.currentScriptValue().isReleased()) {
                return;
            }
            ScriptValue target = sensorModule.currentScriptValue();
            if (target != null) {
                // The nine values in the detector's array order: gravity, accelerometer, then gyroscope angles.
                target.executeVoidFunction("update",
                        values[0], values[1], values[2],
                        values[3], values[4], values[5],
                        values[6], values[7], values[8]);
            }
        } catch (Throwable e) {
            CoreLog.logError("TMESensorModuleImpl", String.valueOf(e.getMessage()));
        }
    }
}

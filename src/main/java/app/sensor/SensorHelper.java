/*
 * Wraps the system SensorManager as a lazily created single instance. The constructor fetches the
 * manager from the application context and, when report logging is on, logs every available
 * sensor's name and type. Callers then attach and detach SensorEventListeners through the
 * instance. Each public method first defers to SwordProxy when SwordSwitches.switches1 is set and
 * the proxy's result is supported.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.context2.AppState;

public class SensorHelper {
    private SensorManager sensorManager;
    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor asks it for the sensor service.
     */
    private Context context = AppState.getContext();

    private SensorHelper() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // TYPE_ALL lists every sensor on the device, and the list is used only for the debug log
        // below.
        List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : allSensors) {
            if (DebugLog.getReportLogEnabled()) {
                Log.e("SensorOperater", sensor.getName());
                Log.e("SensorOperater", sensor.getType() + "");
            }
        }
    }

    private static volatile SensorHelper instance;

    public static SensorHelper getInstance() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(null, 78181290853898L);
            if (result.isSupported) {
                return (SensorHelper) result.result;
            }
        }
        if (instance == null) {
            instance = new SensorHelper();
        }
        return instance;
    }

    public boolean registerSensorListener(SensorEventListener listener, int sensorType) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult result = SwordProxy.proxy2Arg(listener, Integer.valueOf(sensorType), this, 78185585821195L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        List<Sensor> sensorList = sensorManager.getSensorList(sensorType);

        // Only the first sensor of the type is used. If the device has none of that type, nothing
        // is registered and false is returned; for example, Sensor.TYPE_GYROSCOPE on a device
        // without a gyroscope.
        if (sensorList != null && sensorList.size() > 0) {
            Sensor sensor = sensorList.get(0);
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            return true;
        } else {
            return false;
        }
    }

    public void unregisterSensorListener(SensorEventListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 78189880788492L).isSupported) {
            return;
        }
        // This form removes the listener from every sensor it was registered on.
        sensorManager.unregisterListener(listener);
    }
}

package storage;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The camera's motion check: registers the accelerometer for a listener, remembers whether it is
 * registered, and tells whether a reading moved the phone (any axis changed by more than 1.5 m/s²
 * since the last reading). The first reading after registering counts as no movement.
 */
public class BatchPhase {

    private static final float MOVE_THRESHOLD = 1.5f;

    private static volatile boolean registered;
    private static boolean hasLast;
    private static float lastX;
    private static float lastY;
    private static float lastZ;

    public static boolean isRegistered() {
        return registered;
    }

    public static void setRegistered(boolean registered) {
        BatchPhase.registered = registered;
    }

    /** Registers the listener for the accelerometer; registered only if the device has one. */
    public static void register(SensorManager sensorManager, SensorEventListener listener) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        synchronized (BatchPhase.class) {
            hasLast = false;
        }
        registered = sensor != null && sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public static synchronized boolean hasMoved(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return false;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        boolean moved = hasLast && (Math.abs(x - lastX) > MOVE_THRESHOLD || Math.abs(y - lastY) > MOVE_THRESHOLD
                || Math.abs(z - lastZ) > MOVE_THRESHOLD);
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
        return moved;
    }
}

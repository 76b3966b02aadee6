/*
 * Captures readings from up to ten Android motion and environment sensors. For each sensor it
 * keeps two whole reading vectors: the one with the lowest first component and the one with the
 * highest. startCollect registers one shared listener at the fastest rate for each available
 * sensor whose registered flag is clear. On an event, the listener folds the reading into that
 * sensor's two-row array through updateRange, then unregisters the sensor and clears its flag, so
 * the next startCollect can register it again. The AtomicBoolean flags are the state shared
 * between startCollect and the listener, and the get...Json methods format the stored arrays
 * through valuesToJson.
 */
package com.tencent.tme.security.finerprint.handle;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sensor Collection .
 */
public class SensorCollector implements AndroidSensorInterface {


    /**
     * One flag per sensor type, true from registration in startCollect until the listener has
     * unregistered that sensor after an event; startCollect skips any sensor whose flag is true.
     * All ten stay null when the constructor received a null context.
     */
    private AtomicBoolean accelRegistered;
    private AtomicBoolean ambientRegistered;
    private AtomicBoolean gravityRegistered;
    private AtomicBoolean gyroscopeRegistered;

    private AtomicBoolean lightRegistered;
    private AtomicBoolean linearAccelRegistered;
    private AtomicBoolean magneticRegistered;
    private AtomicBoolean orientationRegistered;
    private AtomicBoolean pressureRegistered;
    private AtomicBoolean rotationRegistered;

    private SensorManager sensorManager;
    private SensorListener listener;
    /**
     * Counts startCollect calls that got past the sensorManager check, whether or not any sensor
     * ended up registered; read through getStartCount.
     */
    private int startCount = 0;
    /**
     * Per-sensor range arrays, null until that sensor's first event. Row 0 is the whole reading
     * whose first component was lowest so far, and row 1 the one whose first component was highest
     * (see updateRange). They are public and written from the listener.
     */
    public float[][] accelerometerValues;
    public float[][] magneticValues;
    public float[][] orientationValues;
    public float[][] gyroscopeValues;
    public float[][] lightValues;
    public float[][] pressureValues;
    public float[][] gravityValues;
    public float[][] linearAccelValues;
    public float[][] rotationValues;
    public float[][] ambientValues;

    /**
     * Keys used by valuesToJson: row 0 names the first three components of the low row, row 1
     * those of the high row; components past the third have no key and are left out of the JSON.
     */
    private static String[][] axisNames = new String[][]{
            {"ix", "iy", "iz"},
            {"ax", "ay", "az"}};

    /**
     * Process-wide instance created by getInstance; only the context given to the first call is
     * ever used.
     */
    private static SensorCollector instance;


    /**
     * Private so instances come only from getInstance. With a null context, or when the system
     * returns no sensor service, sensorManager stays null and startCollect returns at once. The
     * catch turns any failure here into an inert collector instead of an exception.
     */
    private SensorCollector(Context context) {
        if (null == context) {
            return;
        }
        try {
            accelRegistered = new AtomicBoolean(false);
            ambientRegistered = new AtomicBoolean(false);
            gravityRegistered = new AtomicBoolean(false);
            gyroscopeRegistered = new AtomicBoolean(false);
            lightRegistered = new AtomicBoolean(false);
            pressureRegistered = new AtomicBoolean(false);
            rotationRegistered = new AtomicBoolean(false);
            orientationRegistered = new AtomicBoolean(false);
            linearAccelRegistered = new AtomicBoolean(false);
            magneticRegistered = new AtomicBoolean(false);

            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (null == sensorManager) {
                return;
            }
            // The listener exists only once a SensorManager exists; unregisterSensor also checks
            // it for null.
            this.listener = new SensorListener();
        } catch (Throwable th) {
        }
    }


    /**
     * Merges one event's values into a two-row range array and returns it; callers must store the
     * result, since a new array is made when paramArray is null. Only index 0 is compared, and a
     * whole row is replaced by a copy of the new vector. Example: null then [1,2,3] gives rows
     * [1,2,3] and [1,2,3]; then [5,0,0] replaces row 1 only; then [-2,4,4] replaces row 0. The
     * low-row test sits in the else branch, so a vector that sets a new high is not compared with
     * row 0.
     */
    private float[][] updateRange(float[][] paramArray, float[] paramArray1) {
        // Stays 0 throughout, so only the first component decides which row changes.
        int diffcount = 0;
        if (paramArray == null) {
            paramArray = new float[2][];
            // Copies are stored so that later writes to the passed array do not alter the saved
            // range.
            paramArray[0] = ((float[]) paramArray1.clone());
            paramArray[1] = ((float[]) paramArray1.clone());
        } else {
            // 最大值
            if (paramArray[1][diffcount] < paramArray1[diffcount]) {
                paramArray[1] = ((float[]) paramArray1.clone());
            } else {
                // 最小值
                if (paramArray[0][diffcount] > paramArray1[diffcount]) {
                    paramArray[0] = ((float[]) paramArray1.clone());
                }
            }
        }

        return paramArray;
    }


    /**
     * Double-checked creation: only the first caller's context reaches the constructor, and a null
     * context there yields an instance that never collects.
     */
    public static SensorCollector getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorCollector.class) {
                if (instance == null) {
                    instance = new SensorCollector(context);
                }
            }
        }
        return instance;
    }


    /**
     * Synchronized so two overlapping start calls cannot both see a clear flag and register the
     * same sensor twice; the listener clears flags without taking this lock.
     */
    @Override
    synchronized public void startCollect() {

        if (null == sensorManager) {
            return;
        }

        try {
            // Incremented before any sensor is looked up, so a call that registers nothing still
            // counts.
            startCount++;
            List<Sensor> sensors = new ArrayList<>();
            // getDefaultSensor returns null for a type the device lacks; such types are skipped by
            // the null checks below.
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Sensor pressure = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            Sensor linearAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor ambient = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);


            // A sensor whose flag is still set has not yet delivered an event since its last
            // registration, so it is not added again.
            if (accelerometer != null && !accelRegistered.get()) {
                sensors.add(accelerometer);
            }
            if (magnetic != null && !magneticRegistered.get()) {
                sensors.add(magnetic);
            }
            if (orientation != null && !orientationRegistered.get()) {
                sensors.add(orientation);
            }
            if (gyroscope != null && !gyroscopeRegistered.get()) {
                sensors.add(gyroscope);
            }
            if (light != null && !lightRegistered.get()) {
                sensors.add(light);
            }
            if (pressure != null && !pressureRegistered.get()) {
                sensors.add(pressure);
            }
            if (gravity != null && !gravityRegistered.get()) {
                sensors.add(gravity);
            }
            if (linearAccelerometer != null && !linearAccelRegistered.get()) {
                sensors.add(linearAccelerometer);
            }
            if (rotation != null && !rotationRegistered.get()) {
                sensors.add(rotation);
            }
            if (ambient != null && !ambientRegistered.get()) {
                sensors.add(ambient);
            }

            // Each branch registers the shared listener for one sensor at SENSOR_DELAY_FASTEST and
            // sets that type's flag, so later calls skip it until its event arrives.
            if (sensors.size() > 0) {
                for (Sensor item : sensors) {
                    if (item.getType() == Sensor.TYPE_ACCELEROMETER) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!accelRegistered.get()) {
                            accelRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!magneticRegistered.get()) {
                            magneticRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_ORIENTATION) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!orientationRegistered.get()) {
                            orientationRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_GYROSCOPE) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!gyroscopeRegistered.get()) {
                            gyroscopeRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_LIGHT) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!lightRegistered.get()) {
                            lightRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_PRESSURE) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!pressureRegistered.get()) {
                            pressureRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_GRAVITY) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!gravityRegistered.get()) {
                            gravityRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!linearAccelRegistered.get()) {
                            linearAccelRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!rotationRegistered.get()) {
                            rotationRegistered.set(true);
                        }
                    } else if (item.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
                        sensorManager.registerListener(listener, item, SensorManager.SENSOR_DELAY_FASTEST);
                        if (!ambientRegistered.get()) {
                            ambientRegistered.set(true);
                        }
                    }
                }
            }
        } catch (Throwable th2) {
        }
    }


    /**
     * Detaches the shared listener from this one sensor only. Returns true when the call ran
     * without throwing, and false when there is no manager or listener or when the call threw. The
     * listener clears a registered flag only on true.
     */
    private boolean unregisterSensor(Sensor paramSensor) {
        boolean bool = false;
        if ((this.sensorManager != null) && (this.listener != null)) {
            try {
                this.sensorManager.unregisterListener(this.listener, paramSensor);
                bool = true;
            } catch (Throwable localThrowable) {
                return false;
            }
        }
        return bool;
    }


    @Override
    public int getStartCount() {
        return startCount;
    }

    /**
     * Single listener shared by every registration; accuracy changes are ignored.
     */
    private final class SensorListener implements SensorEventListener {

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /**
         * Handles one event per registration: stores the reading in the matching range array, then
         * unregisters that sensor and, if that worked, clears its flag so the next startCollect
         * re-registers it. Sensor types not listed in the switch are left untouched.
         */
        public void onSensorChanged(SensorEvent event) {
            boolean unregistered = false;
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = updateRange(accelerometerValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        accelRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticValues = updateRange(magneticValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        magneticRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_ORIENTATION:
                    orientationValues = updateRange(orientationValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        orientationRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    gyroscopeValues = updateRange(gyroscopeValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        gyroscopeRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_LIGHT:
                    lightValues = updateRange(lightValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        lightRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_PRESSURE:
                    pressureValues = updateRange(pressureValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        pressureRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_GRAVITY:
                    gravityValues = updateRange(gravityValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        gravityRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    linearAccelValues = updateRange(linearAccelValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        linearAccelRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    rotationValues = updateRange(rotationValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        rotationRegistered.set(false);
                    }
                    break;
                case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    ambientValues = updateRange(ambientValues, event.values);
                    unregistered = unregisterSensor(event.sensor);
                    if (unregistered) {
                        ambientRegistered.set(false);
                    }
                    break;
            }
        }
    }

    /**
     * Builds a flat JSON object from a range array. Keys come from axisNames by row and column,
     * values are the floats as Java prints them, and rows or columns beyond the key table are
     * skipped. A null array yields an empty string. Example: rows [1,2,3] and [5,0,0] give
     * {"ix":1.0,"iy":2.0,"iz":3.0,"ax":5.0,"ay":0.0,"az":0.0}.
     */
    public String valuesToJson(float[][] values) {
        StringBuilder sb = new StringBuilder();

        if (null == values) {
            return "";
        }

        sb.append("{");
        for (int d1 = 0; d1 < values.length; ++d1) {
            if (d1 >= axisNames.length) {
                continue;
            }

            for (int d2 = 0; d2 < values[d1].length; ++d2) {
                if (d2 >= axisNames[d1].length) {
                    continue;
                }

                sb.append("\"");
                sb.append(axisNames[d1][d2]);
                sb.append("\"");
                sb.append(":");
                sb.append(values[d1][d2]);
                sb.append(",");
            }
        }

        // Removes the comma that follows the last appended pair.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("}");
        return sb.toString();
    }


    /**
     * Each getter formats the current state of one range array and returns an empty string until
     * that sensor has reported at least once.
     */
    public String getAccelerometerJson() {
        return valuesToJson(accelerometerValues);
    }

    public String getGravityJson() {
        return valuesToJson(gravityValues);
    }

    public String getGyroscopeJson() {
        return valuesToJson(gyroscopeValues);
    }

    public String getLightJson() {
        return valuesToJson(lightValues);
    }

    public String getMagneticJson() {
        return valuesToJson(magneticValues);
    }

    public String getOrientationJson() {
        return valuesToJson(orientationValues);
    }

    public String getPressureJson() {
        return valuesToJson(pressureValues);
    }

    public String getAmbientJson() {
        return valuesToJson(ambientValues);
    }

}

/*
 * Records a short burst of motion-sensor readings and device orientation, plus the latest battery
 * level and status. collectOrientation sets the collecting flag, registers this listener on
 * linear-acceleration, gravity, gyroscope and magnetometer sensors, then blocks for up to 3.5 s on
 * a lock; a delayed Rx task 3 s later clears the flag, unregisters the listener and notifies the
 * lock. onSensorChanged appends copies of readings while collecting and turns the latest gravity
 * and magnetic vectors into whole-degree angles. Callers read the public fields once the call
 * returns.
 */
package sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SensorRecorder implements SensorEventListener {

    public int batteryLevel;
    public int batteryStatus;

    public boolean hasGravity;
    public boolean hasGyroscope;
    public boolean hasLinearAccel;
    public boolean hasMagnetometer;
    public boolean hasStepCounter;
    public boolean hasLight;

    /**
     * volatile because it is set on the calling thread, cleared on the main thread, and read in
     * sensor callbacks.
     */
    private volatile boolean collecting;
    private final Object lock = new Object();

    public String info;
    public String label;
    public String tag;

    /**
     * Each entry is a clone of one event's values, since the platform may reuse the event's array.
     */
    public List<float[]> gravitySamples = new ArrayList<>();
    public List<float[]> gyroSamples = new ArrayList<>();
    public List<float[]> lightSamples = new ArrayList<>();
    public List<float[]> magnetSamples = new ArrayList<>();
    public List<float[]> extraSamples = new ArrayList<>();
    public List<float[]> linearAccelSamples = new ArrayList<>();
    /**
     * Each entry holds azimuth, pitch and roll in whole degrees, shifted so each starts at 0.
     */
    public List<int[]> orientations = new ArrayList<>();
    public float stepCount;

    /**
     * Registers the battery receiver on construction; it stays registered until
     * unregisterBatteryReceiver is called.
     */
    public SensorRecorder() {
        registerBatteryReceiver();
    }

    /**
     * Returns the same list it was given, so the callers' reassignment keeps the field unchanged;
     * readings are dropped once collecting is false.
     */
    private List<float[]> appendSample(List<float[]> samples, @FloatRange(
            from = -Float.MAX_VALUE,
            to = Float.MAX_VALUE) float[] values) {
        if (collecting) {
            samples.add(values.clone());
        }
        return samples;
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Missing extras give level 0 and status -1.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            }
        }
    };

    private void registerBatteryReceiver() {
        BroadcastUtils.registerGlobalReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void release() {
    }

    private void startSensors() {
        final SensorManager sensorManager = (SensorManager) AppState.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        // Every sensor of a registered type gets the listener, so two gyroscopes would both feed
        // gyroSamples.
        List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : allSensors) {
            int type = sensor.getType();
            // only these sensor types get a listener; step counter and light are flagged unavailable
            switch (type) {
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    hasLinearAccel = true;
                    break;
                case Sensor.TYPE_GRAVITY:
                    hasGravity = true;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    hasGyroscope = true;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    hasMagnetometer = true;
                    break;
                case Sensor.TYPE_STEP_COUNTER:
                    hasStepCounter = false;
                    continue;
                case Sensor.TYPE_LIGHT:
                    hasLight = false;
                    continue;
                default:
                    continue;
            }
            // A period of 87500 microseconds asks for about 11 events per second; the system may
            // deliver faster.
            sensorManager.registerListener(this, sensor, 87500);
        }
        // stop collecting after a fixed delay and wake the waiting caller
        Observable.just(this)
                .delay(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SensorEventListener>() {
                    @Override
                    public void call(SensorEventListener listener) {
                        // Clearing the flag first stops samples being stored even if an event is
                        // already queued.
                        collecting = false;
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(listener);
                        }
                        try {
                            synchronized (lock) {
                                // Wakes the thread waiting in collectOrientation so it returns
                                // before its 3.5 s timeout.
                                lock.notify();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The lock is notified here as well, so the caller is not held for the
                        // full timeout.
                        try {
                            synchronized (lock) {
                                lock.notify();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    public boolean isGravityAvailable() {
        return hasGravity;
    }

    public boolean isGyroscopeAvailable() {
        return hasGyroscope;
    }

    public boolean isLightAvailable() {
        return hasLight;
    }

    public boolean isMagnetometerAvailable() {
        return hasMagnetometer;
    }

    public boolean isStepCounterAvailable() {
        return hasStepCounter;
    }

    public void unregisterBatteryReceiver() {
        BroadcastUtils.unregisterGlobalReceiver(batteryReceiver);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, @IntRange(
            from = Integer.MIN_VALUE,
            to = Integer.MAX_VALUE) int i) {
    }

    /**
     * Latest gravity and magnetic vectors used for orientation; both start as zero vectors until
     * their sensors report.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];
    /**
     * Last computed orientation in radians; a new angle entry is added only when the new result
     * differs from it.
     */
    private float[] lastOrientation = new float[3];

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Orientation is recomputed after an event of any type, using whichever gravity and
        // magnetic vectors arrived last.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
                linearAccelSamples = appendSample(linearAccelSamples, event.values);
                break;
            case Sensor.TYPE_GRAVITY:
                gravitySamples = appendSample(gravitySamples, event.values);
                gravity = event.values.clone();
                break;
            case Sensor.TYPE_GYROSCOPE:
                gyroSamples = appendSample(gyroSamples, event.values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetSamples = appendSample(magnetSamples, event.values);
                geomagnetic = event.values.clone();
                break;
            case Sensor.TYPE_LIGHT:
                lightSamples = appendSample(lightSamples, event.values);
                break;
            case Sensor.TYPE_STEP_COUNTER:
                stepCount = event.values[0];
                break;
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);
        if (!Arrays.equals(lastOrientation, orientation)) {
            if (orientation.length >= 3) {
                //角度刻度
                int[] angles = new int[3];
                angles[0] = (int) Math.toDegrees(orientation[0]);
                angles[1] = (int) Math.toDegrees(orientation[1]);
                angles[2] = (int) Math.toDegrees(orientation[2]);
                // Shifts azimuth and roll from -180..180 to 0..360 and pitch from -90..90 to
                // 0..180. Example: azimuth -1.5708 rad gives -90.0002 degrees, truncated to -90,
                // then shifted to 90.
                angles[0] += 180;
                angles[1] += 90;
                angles[2] += 180;

                // Each shifted angle is at least 0, so the sum is 0 only when all three are 0, and
                // only that reading is skipped.
                if (angles[0] + angles[1] + angles[2] != 0) {
                    orientations.add(angles);
                }

                // Stored whether or not the entry was added, so an unchanged result is not
                // recorded twice.
                lastOrientation[0] = orientation[0];
                lastOrientation[1] = orientation[1];
                lastOrientation[2] = orientation[2];
            }

        }
    }

    /**
     * Call this off the main thread: the stop task is delivered on the main thread, and blocking
     * it here would hold that task back until the 3.5 s timeout.
     */
    public void collectOrientation() {
        // Set before the sensors start so the first events are kept.
        collecting = true;
        startSensors();
        synchronized (lock) {
            try {
                // The 500 ms margin over the 3000 ms delay normally lets the notify end the wait
                // first; an interrupt ends the wait early.
                lock.wait(3500);
            } catch (InterruptedException e) {
            }
        }
    }
}

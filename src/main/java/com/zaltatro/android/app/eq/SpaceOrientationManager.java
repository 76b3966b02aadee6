/*
 * Turns device sensor readings into a horizontal facing angle in degrees and passes it, in
 * radians, to EqManager.setSpaceSpeakers and also to registered OrientationListeners. In auto
 * mode, start registers one listener for the rotation vector, accelerometer and magnetic sensors;
 * each event copies values into shared arrays under the class lock and posts updateTask, which
 * runs updateOrientation to derive yaw, smooth it in adjustAngle and offset it by a base compass
 * angle. Manual mode instead uses a value given to setSpaceOrientation. readSavedState and
 * saveState pack the mode flag and manual angle into one preference int. Apart from the
 * constructor, getHolderInstance and updateTask.run, each method first defers to SwordProxy when
 * SwordSwitches.switches3 is non-null and returns early if the proxy reports isSupported.
 */
package com.zaltatro.android.app.eq;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.MainThread;

import app.context2.AppState;

import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.worker.WorkScheduler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class SpaceOrientationManager {
    private static final String TAG = "SpaceOrientationMgr";

    /**
     * Compass angle treated as orientation 0; start and stop set it to -1, meaning not chosen yet,
     * so the next update picks a new base.
     */
    private float baseCompassAngle;
    /**
     * Smoothed heading in [0, 360) kept by adjustAngle; -1 means no reading yet, and the next
     * angle is then taken unchanged.
     */
    private float currentAngle;
    /**
     * Read by onSensorChanged without taking any lock; written by setAutoMode, readSavedState and
     * the constructor.
     */
    private volatile boolean autoMode;

    private boolean supported;
    private boolean started;
    /**
     * Set when auto mode is switched on, so the first update chooses a base that keeps the present
     * spaceOrientation instead of restarting at 0.
     */
    private boolean baseAngleReset;
    /**
     * supported is computed before readSavedState, and a saved auto flag is cleared afterwards
     * when the hardware can't run auto mode, so autoMode is not left true here on unsupported
     * devices.
     */
    private SpaceOrientationManager() {
        supported = supportsAutoMode(AppState.getContext());
        readSavedState();

        if (!supported) {
            autoMode = false;
        }
    }

    /**
     * Construction is deferred until the first getInstance call; JVM class initialization runs it
     * once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final SpaceOrientationManager INSTANCE = new SpaceOrientationManager();
        static SpaceOrientationManager getHolderInstance() {
            return INSTANCE;
        }
    }

    public static SpaceOrientationManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy0Arg(null, 242133076814879L);
            if (spoDelegateResult.isSupported) {
                return (SpaceOrientationManager) spoDelegateResult.result;
            }
        }
        return SingletonHolder.getHolderInstance();
    }

    private Sensor rotationSensor;
    private Sensor magnetometer;
    private Sensor accelerometer;
    private SensorManager sensorManager;

    /**
     * Latest raw samples, overwritten in place by onSensorChanged and read by updateOrientation,
     * both inside the SpaceOrientationManager.class lock; the rotation vector keeps four values.
     */
    private final float[] rotationVector = new float[4];
    private final float[] accelerometerValues = new float[3];
    private final float[] geomagneticValues = new float[3];

    /**
     * Row-major 3x3 scratch matrices and azimuth, pitch and roll in radians filled by
     * SensorManager; rotationMatrixFromVector is used only when a rotation vector sensor was
     * found.
     */
    private final float[] rotationMatrixFromVector = new float[9];
    private final float[] rotationMatrix = new float[9];
    private final float[] inclinationMatrix = new float[9];
    private final float[] orientationAngles = new float[3];

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy2Arg(sensor, accuracy, this, 241707875046428L).isSupported) {
                    return;
                }
            }
            // Accuracy changes are only logged in debug builds; they do not affect the computed
            // angle.
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (DebugLog.isDebug) {
                    DebugLog.e(TAG, "onAccuracyChanged: accelerometer=" + accuracy);
                }
            } else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                if (DebugLog.isDebug) {
                    DebugLog.e(TAG, "onAccuracyChanged: magnetic=" + accuracy);
                }
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(event, this, 241703580079131L).isSupported) {
                    return;
                }
            }
            // Events arriving while auto mode is off are dropped without touching the arrays or
            // the scheduler.
            if (!autoMode) {
                return;
            }
            // Each event, whatever its sensor type, asks the scheduler to run updateTask 30 ms
            // later after its values are copied.
            synchronized (SpaceOrientationManager.class) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    System.arraycopy(event.values, 0, accelerometerValues, 0,
                            accelerometerValues.length);
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    System.arraycopy(event.values, 0, geomagneticValues, 0,
                            geomagneticValues.length);
                } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                    System.arraycopy(event.values, 0, rotationVector, 0,
                            rotationVector.length);
                }

                // workScheduler is null after stop, so an event delivered late posts nothing.
                if (workScheduler != null) {
                    workScheduler.postDelayed(updateTask, 30);
                }
            }
        }
    };
    private WorkScheduler workScheduler;
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updateOrientation();
        }
    };

    private float smoothingFactor = 0.5f; // 低通滤波系数，可调节（0~1之间，越小越慢）
    private float angleThreshold = 30f; // 角度变化阈值，超过此值立即更新
    private float minStep = 1f; // 最小步进值，避免微小变化也触发
    /**
     * Derives the facing angle from the latest samples. Pitch and roll only serve to correct yaw
     * when the device lies face down; the result then passes through adjustAngle smoothing and the
     * base offset, and is published only if it moved by at least 1 degree.
     */
    private void updateOrientation() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 242171731521560L).isSupported) {
                return;
            }
        }
        synchronized (SpaceOrientationManager.class) {
            // Asks the scheduler to remove updateTask while this run is in progress.
            if (workScheduler != null) {
                workScheduler.removeCallbacks(updateTask);
            }

            // With a rotation vector sensor, azimuth, pitch and roll come from its vector; without
            // one they come from the accelerometer and magnetometer matrix built below.
            if (rotationSensor != null) {
                SensorManager.getRotationMatrixFromVector(rotationMatrixFromVector, rotationVector);
                SensorManager.getOrientation(rotationMatrixFromVector, orientationAngles);
            }

            // Runs on both paths because rotationMatrix and inclinationMatrix feed magnitude; if
            // SensorManager cannot build a matrix from the current samples, the whole update is
            // abandoned, even with a rotation vector sensor.
            if (!SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    accelerometerValues, geomagneticValues)) {
                return;
            }

            if (rotationSensor == null) {
                SensorManager.getOrientation(rotationMatrix, orientationAngles);
            }
        }
        // Equals row 1 of inclinationMatrix times (rotationMatrix times geomagneticValues): for
        // each k, geomagnetic component k is weighted by column k of the rotation matrix dotted
        // with that row. It reaches listeners unchanged.
        double magnitude = (rotationMatrix[0] * inclinationMatrix[3] +
                rotationMatrix[3] * inclinationMatrix[4] +
                rotationMatrix[6] * inclinationMatrix[5]) * geomagneticValues[0] +
                (rotationMatrix[1] * inclinationMatrix[3] +
                rotationMatrix[4] * inclinationMatrix[4] +
                rotationMatrix[7] * inclinationMatrix[5]) * geomagneticValues[1] +
                (rotationMatrix[2] * inclinationMatrix[3] +
                rotationMatrix[5] * inclinationMatrix[4] +
                rotationMatrix[8] * inclinationMatrix[5]) * geomagneticValues[2];

        if (DebugLog.isDebug) {
            DebugLog.e(TAG, "setARRoomAngle: magnetometer=" + geomagneticValues[0] + ", " + geomagneticValues[1] + ", " + geomagneticValues[2] + ", magnitude=" + magnitude);
        }

        // Each angle in radians is turned into degrees and mapped into [0, 360), e.g. -1.5708 rad
        // becomes -90 degrees and then 270.
        float angleZ = normalizeAngle((float) Math.toDegrees(orientationAngles[0]));
        float angleX = normalizeAngle((float) Math.toDegrees(orientationAngles[1]));
        float angleY = normalizeAngle((float) Math.toDegrees(orientationAngles[2]));

        if (DebugLog.isDebug) {
            DebugLog.e(TAG, "setARRoomAngle: angleZ=" + angleZ + ", angleX=" + angleX + ", angleY=" + angleY + ", raw value=[" + orientationAngles[0] +
                    ", " + orientationAngles[1] + ", " + orientationAngles[2] + ", RotationVectorSensor=" + (rotationSensor != null));
        }

        // Face down means roll in [90, 270]; near horizon means pitch within 30 degrees of 0. When
        // face down and not near level, roll is subtracted from yaw, e.g. yaw 100 and roll 180
        // give -80, normalized to 280.
        boolean isScreenDown = isScreenDown(angleY);
        boolean screenNearHorizon = isScreenNearHorizon(angleX);

        if (isScreenDown && !screenNearHorizon) {
            angleZ -= angleY;
        }
        angleZ = normalizeAngle(angleZ);

        // Only currentAngle, as updated by adjustAngle, feeds the steps below; angleZ is used
        // afterwards just for logging.
        adjustAngle(angleZ);
        DebugLog.e(TAG, "setARRoomAngle: after angleZ=" + angleZ + ", isScreenDown=" + isScreenDown + ", screenNearHorizon=" + screenNearHorizon);
        // Chooses the base so that currentAngle minus base equals the present spaceOrientation,
        // e.g. currentAngle 100 and spaceOrientation 30 give base normalize(430) = 70, and 100 -
        // 70 = 30.
        if (baseAngleReset) {
            baseCompassAngle = normalizeAngle(currentAngle - (spaceOrientation - 360f));
            baseAngleReset = false;
        } else {
            // After start or stop the base is -1, so the first reading becomes the base and
            // orientation starts at 0.
            if (baseCompassAngle < 0) {
                baseCompassAngle = currentAngle;
            }
        }
        float spaceOrientation2 = normalizeAngle(currentAngle - baseCompassAngle);
        // A change under 1 degree returns before EqManager and the listeners are called; the test
        // is a plain difference, so 359.5 to 0.2 counts as 359.3.
        if (Math.abs(spaceOrientation2 - spaceOrientation) < 1f) {
            return;
        }
        spaceOrientation = spaceOrientation2;

        if (DebugLog.isDebug) {
            DebugLog.e(TAG, "setARRoomAngle: currentAngle=" + currentAngle + ", baseAngleCompass="
                    + baseCompassAngle + ", spaceOrientation=" + spaceOrientation);
        }
        // EqManager receives radians, e.g. 90 degrees becomes π/2.
        EqManager.setSpaceSpeakers(spaceOrientation * Math.PI / 180.0);
        notifyListeners(spaceOrientation, magnitude);
    }

    /**
     * Moves currentAngle toward newAngle: a jump when the gap exceeds angleThreshold, otherwise a
     * step of smoothingFactor times the gap, committed only if the gap exceeds minStep. With the
     * defaults, 10 to 20 gives 15, 10 to 50 jumps to 50, and 10 to 10.5 leaves 10.
     */
    private void adjustAngle(float newAngle) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(newAngle, this, 242193206358045L).isSupported) {
                return;
            }
        }
        float oldAngle = currentAngle;
        float diff = Math.abs(newAngle - oldAngle);
        float adjustedAngle;

        /**
         * diff >= 180f, 表示跨越0度的情况
         */
        if (currentAngle < 0) {
            currentAngle = newAngle;
            adjustedAngle = newAngle;
        } else if (diff < 180f) {
            if (diff > angleThreshold) {
                // 正常情况，直接跳变
                currentAngle = newAngle;
                adjustedAngle = newAngle;
            } else {
                // 平滑处理
                float smoothedAngle = currentAngle + smoothingFactor * (newAngle - currentAngle);
                // 设置最小步进阈值，避免微小变化频繁更新
                if (diff > minStep) {
                    currentAngle = smoothedAngle;
                }
                adjustedAngle = smoothedAngle;
            }
        } else {
            // 处理跨0度的情况
            float delta = 360f - Math.abs(newAngle - currentAngle); // 计算环形差值
            if (delta > angleThreshold) {
                // 跨越0度，角度变化幅度大，直接更新
                currentAngle = newAngle;
                adjustedAngle = newAngle;
            } else {
                // 跨越0度，进行平滑处理
                if (currentAngle > newAngle) {
                    float error = ((newAngle + 360f) - currentAngle) % 360f;
                    float smoothedAngle = normalizeAngle(currentAngle + smoothingFactor * error);
                    if (error > minStep) {
                        currentAngle = smoothedAngle;
                    }
                    adjustedAngle = smoothedAngle;
                } else {
                    float error = ((360f - newAngle) + currentAngle) % 360f;
                    float smoothedAngle = normalizeAngle(currentAngle - smoothingFactor * error);
                    if (error > minStep) {
                        currentAngle = smoothedAngle;
                    }
                    adjustedAngle = smoothedAngle;
                }
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.e(TAG, "adjustAngle: oldAngle=" + oldAngle + ", newAngle=" + newAngle + ", after adjust Angle=" + adjustedAngle +
                    ", currentAngle=" + currentAngle);
        }
    }

    /**
     * Maps angles above -360 into [0, 360): -90 gives 270, 400 gives 40, 360 gives 0. Java's %
     * keeps the dividend's sign, so inputs at or below -360 stay negative.
     */
    public static float normalizeAngle(float angle) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy1Arg(angle, null, 242210386227737L);
            if (spoDelegateResult.isSupported) {
                return (float) spoDelegateResult.result;
            }
        }
        return (angle + 360) % 360;
    }

    /**
     * Exact case-insensitive brand and model match; supportsAutoMode uses it to reject this device
     * whatever sensors it has.
     */
    private static boolean isOppoR9m(String brand, String model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy2Arg(brand, model, null, 242218976162331L);
            if (spoDelegateResult.isSupported) {
                return (boolean) spoDelegateResult.result;
            }
        }
        if ("OPPO".equalsIgnoreCase(brand)) {
            return "OPPO R9m".equalsIgnoreCase(model);
        }
        return false;
    }

    /**
     * Same matching; start uses it to skip the rotation vector sensor on this model, so updates
     * there take the accelerometer and magnetometer path.
     */
    private static boolean isHuaweiMt7(String brand, String model) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy2Arg(brand, model, null, 242214681195034L);
            if (spoDelegateResult.isSupported) {
                return (boolean) spoDelegateResult.result;
            }
        }
        if ("HUAWEI".equalsIgnoreCase(brand)) {
            return "HUAWEI MT7-TL00".equalsIgnoreCase(model);
        }
        return false;
    }

    /**
     * 检查是否硬件支持天然方向
     */
    public boolean isSupported() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy0Arg(this, 242154551651868L);
            if (spoDelegateResult.isSupported) {
                return (boolean) spoDelegateResult.result;
            }
        }
        return supported;
    }

    /**
     * 确认是否启用自动模式
     * 组合操作，需要在主线程执行
     */
    @MainThread
    public boolean isAutoEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy0Arg(this, 242150256684571L);
            if (spoDelegateResult.isSupported) {
                return (boolean) spoDelegateResult.result;
            }
        }
        return autoMode;
    }

    @MainThread
    public void setAutoMode(boolean autoMode) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(autoMode, this, 242145961717274L).isSupported) {
                return;
            }
        }
        if (!supported) {
            return;
        }
        if (this.autoMode == autoMode) {
            return;
        }
        if (autoMode) {
            baseAngleReset = true;
            this.autoMode = true;
            start(AppState.getContext());
        } else {
            // stop() 只在自动模式下生效，需先停止再关闭
            stop();
            this.autoMode = false;
        }
    }

    private float spaceOrientation;

    /**
     * Stores degrees and pushes radians to EqManager directly; nothing is persisted until
     * saveState, and in auto mode the next sensor update can overwrite the value.
     */
    public void setSpaceOrientation(float spaceOrientation) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(spaceOrientation, this, 242167436553759L).isSupported) {
                return;
            }
        }
        this.spaceOrientation = spaceOrientation;
        EqManager.setSpaceSpeakers(spaceOrientation * Math.PI / 180.0);
    }

    public float getSpaceOrientation() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy0Arg(this, 242188911390748L);
            if (spoDelegateResult.isSupported) {
                return (float) spoDelegateResult.result;
            }
        }
        return spaceOrientation;
    }

    @MainThread
    public void start(Context context) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(context, this, 242158846619165L).isSupported) {
                return;
            }
        }
        if (!supported) {
            if (DebugLog.isDebug) {
                DebugLog.e(TAG, "start: not support auto mode");
            }
            return;
        }
        if (started || !autoMode) {
            return;
        }

        if (DebugLog.isDebug) {
            DebugLog.e(TAG, "start");
        }

        started = true;
        baseCompassAngle = -1;
        currentAngle = -1;
        synchronized (SpaceOrientationManager.class) {
            workScheduler = new WorkScheduler();
            workScheduler.setPriority(-2);
        }

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 该机型不使用旋转矢量传感器
        if (!isHuaweiMt7(Build.BRAND, Build.MODEL)) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (rotationSensor != null) {
            sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        // Registered without a null check; supported requires supportsAutoMode to have found a
        // magnetometer at construction.
        sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @MainThread
    public void stop() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 242163141586462L).isSupported) {
                return;
            }
        }
        if (!started || !autoMode) {
            return;
        }

        if (DebugLog.isDebug) {
            DebugLog.e(TAG, "stop");
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        started = false;
        baseCompassAngle = -1;
        currentAngle = -1;
        sensorManager = null;
        rotationSensor = null;
        accelerometer = null;
        magnetometer = null;

        synchronized (SpaceOrientationManager.class) {
            if (workScheduler != null) {
                workScheduler.removeCallbacks(updateTask);
                workScheduler = null;
            }
        }
    }


    /**
     * Requires a magnetometer plus either a rotation vector sensor or an accelerometer; the device
     * matched by isOppoR9m is rejected regardless.
     */
    public static boolean supportsAutoMode(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy1Arg(context, null, 242206091260440L);
            if (spoDelegateResult.isSupported) {
                return (boolean) spoDelegateResult.result;
            }
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        boolean hasRotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
        boolean hasMagnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
        boolean hasAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;

        if (isOppoR9m(Build.BRAND, Build.MODEL)) {
            return false;
        }
        return hasMagnetometer && (hasRotationSensor || hasAccelerometer);
    }


    /**
     * updateOrientation passes the roll angle here; true for 90 to 270, both ends included.
     */
    private boolean isScreenDown(double angleZ) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy1Arg(angleZ, this, 242180321456154L);
            if (spoDelegateResult.isSupported) {
                return (boolean) spoDelegateResult.result;
            }
        }
        return angleZ >= 90 && angleZ <= 270;
    }

    /**
     * True within 30 degrees of level on either side of 0, ends included.
     */
    private boolean isScreenNearHorizon(double angleX) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult spoDelegateResult = SwordProxy.proxy1Arg(angleX, this, 242184616423451L);
            if (spoDelegateResult.isSupported) {
                return (boolean) spoDelegateResult.result;
            }
        }
        return (angleX >= 0 && angleX <= 30) || (angleX >= 330 && angleX <= 360);
    }

    /**
     * Keyed by each listener's asBinder(), so adding a listener with an already present binder
     * replaces the earlier one. Guarded by this instance's monitor, not the class lock that guards
     * sensor data.
     */
    private Map<IBinder, OrientationListener> listeners;

    public synchronized void addListener(OrientationListener listener) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 242137371782680L).isSupported) {
                return;
            }
        }
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(listener.asBinder(), listener);
    }

    public synchronized void removeListener(OrientationListener listener) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 242141666749977L).isSupported) {
                return;
            }
        }
        if (listeners == null) {
            return;
        }
        listeners.remove(listener.asBinder());
        // The map is set back to null once empty, matching the null check in notifyListeners.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    private synchronized void notifyListeners(float angle, double magnitude) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(angle, magnitude, this, 242176026488857L).isSupported) {
                return;
            }
        }
        if (listeners == null) {
            return;
        }

        // A RemoteException from one listener is printed and the loop carries on with the others.
        for (Map.Entry<IBinder, OrientationListener> entry : listeners.entrySet()) {
            try {
                entry.getValue().onOrientationChanged(angle, magnitude);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bit 0x1000 clear means auto mode with orientation starting at 0; set means manual with the
     * low 12 bits as degrees, e.g. 0x1000 | 90 restores manual mode at 90 degrees.
     */
    private void readSavedState() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 242197501325342L).isSupported) {
                return;
            }
        }
        int value = DefaultPrefs.getInstance().getViperSpaceValue();
        autoMode = (value & 0x1000) == 0;
        spaceOrientation = autoMode ? 0 : value & 0x0FFF;
    }

    /**
     * Inverse of readSavedState: the angle is truncated (45.7 becomes 45), and bit 0x1000 marks
     * manual mode. In auto mode the angle is written without the flag, and readSavedState discards
     * it, restarting at 0.
     */
    public void saveState() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 242201796292639L).isSupported) {
                return;
            }
        }
        int value = (int) spaceOrientation;
        if (!autoMode) {
            value |= 0x1000;
        }

        DefaultPrefs.getInstance().setViperSpaceValue(value);
    }
}

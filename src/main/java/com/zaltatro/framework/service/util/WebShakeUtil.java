/*
 * Detects device shakes from the accelerometer for web pages and calls a callback on each shake.
 * sShakers maps each BaseWebLogic to one ShakeListener: startShaker creates and starts it,
 * stopShaker unregisters and removes it, and isShaking is true while any entry remains.
 * ShakeListener compares each reading with the last shake-like reading and fires onShake only when
 * more than 500 ms have passed since the previous detection.
 */
package com.zaltatro.framework.service.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.BaseWebLogic;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.ConcurrentHashMap;

public class WebShakeUtil {
    /**
     * A ConcurrentHashMap lets start, stop and isShaking run from different threads without
     * corrupting the map.
     */
    private static ConcurrentHashMap<BaseWebLogic, ShakeListener> sShakers = new ConcurrentHashMap<>();

    public static boolean isShaking() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy0Arg(null, 342704030980647L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        return (sShakers.size() > 0);
    }

    public static void startShaker(Context context, BaseWebLogic webLogic, OnShakeCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(context, webLogic, callback, null, 342695441046053L).isSupported) {
            return;
        }
        // An existing listener for the same webLogic is reused with its first callback, so the new
        // callback is ignored. start still registers it with the sensor manager again.
        ShakeListener shaker = sShakers.get(webLogic);
        if (shaker == null) {
            shaker = new ShakeListener(context);
            shaker.setCallback(callback);
            sShakers.put(webLogic, shaker);
        }
        shaker.start();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WebShakeUtil", "startShaker");
        }
    }

    public static void stopShaker(BaseWebLogic webLogic) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(webLogic, null, 342699736013350L).isSupported) {
            return;
        }
        ShakeListener shaker = sShakers.get(webLogic);
        if (shaker != null) {
            // The listener is unregistered before removal so that none stays registered with the
            // sensor manager once its key is gone.
            shaker.stop();
            sShakers.remove(webLogic);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WebShakeUtil", "stopShaker");
            }
        }
    }

    public static class ShakeListener implements SensorEventListener {

        private final int mShakeInterval = 500;
        private float mLastX = 0;
        private float mLastY = 0;
        private float mLastZ = 0;
        /**
         * Per-axis threshold in accelerometer units, compared against the change since the last
         * shake-like reading.
         */
        private int mThreshold = 15;
        private long mLastShakeTime = 0;
        private Context mContext;
        private SensorManager mSensorManager;
        private Sensor mAccelerometer;
        private OnShakeCallback mCallback;

        public ShakeListener(Context context) {
            mContext = context;
        }

        public void start() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342596656796710L).isSupported) {
                return;
            }
            // Without a sensor manager or an accelerometer, nothing is registered and no shake is
            // ever reported.
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {
                mAccelerometer = mSensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);
            }
            if (mAccelerometer != null) {
                mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }

        public void stop() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 342600951764007L).isSupported) {
                return;
            }
            // start must have run and found a sensor manager, since mSensorManager is used here
            // without a null check.
            mSensorManager.unregisterListener(this);
        }

        public void setCallback(OnShakeCallback callback) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, this, 342605246731808L).isSupported) {
                return;
            }
            mCallback = callback;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Accuracy changes are only offered to SwordProxy and have no other effect.
            if (SwordSwitches.switches4 != null) {
                boolean isSwordSupport = SwordProxy.proxy2Arg(sensor, accuracy, this, 342613836666402L).isSupported;
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(event, this, 342609541699105L).isSupported) {
                return;
            }
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // The three clauses together mean at least two of the three axes changed by more than
            // mThreshold. Deltas of 20, 18 and 2 qualify, while 30, 5 and 5 do not.
            if ((Math.abs(x - mLastX) > mThreshold && (Math.abs(y - mLastY) > mThreshold || Math.abs(z - mLastZ) > mThreshold))
                    || (Math.abs(y - mLastY) > mThreshold && (Math.abs(x - mLastX) > mThreshold || Math.abs(z - mLastZ) > mThreshold))
                    || (Math.abs(z - mLastZ) > mThreshold && (Math.abs(x - mLastX) > mThreshold || Math.abs(y - mLastY) > mThreshold))) {
                // The stored values move only on a qualifying reading, so slow drift below the
                // threshold builds up until it crosses it.
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                long cur = System.currentTimeMillis();
                // 两次检测的时间间隔
                long diffTime = cur - mLastShakeTime;
                // 判断是否达到了检测时间间隔
                if (diffTime > mShakeInterval) {
                    if (mCallback != null) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("WebShakeUtil", "shake occur!!");
                        }
                        mCallback.onShake();
                    }
                }
                // mLastShakeTime is updated even when the callback is suppressed. Shakes detected
                // at 1000, 1300 and 1700 ms therefore fire only the first, since each later gap is
                // under 500 ms.
                mLastShakeTime = cur;
            }
        }
    }

    public interface OnShakeCallback {
        public void onShake();
    }
}

/*
 * Skips to the next song when the device is shaken. startListening registers an accelerometer
 * listener once and loads the shake threshold from DefaultPrefs; stopListening unregisters it and
 * clears the threshold to -1, and the listener reloads the threshold on its next event. A reading
 * counts as a shake when two axes have moved past the threshold since the last shake. A shake
 * calls playNext only if more than 1500 ms have passed since the previous shake and none of the
 * listener's checks blocks it.
 */
package app.misc2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import ads.FeatureSwitch;

import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.WebShakeUtil;

import java.util.List;

//摇一摇切换到下一首歌曲
public class ShakeSongSwitcher {
    private Context context = null;
    private boolean registered = false;
    /**
     * Accelerometer values at the last detected shake, not at the last reading; they start at
     * zero.
     */
    private float lastX = 0.0F;
    private float lastY = 0.0F;
    private float lastZ = 0.0F;
    private final int minShakeInterval = 1500;
    /**
     * Time of the last detected shake, in milliseconds since the epoch.
     */
    private long lastHitTime = 0;
    /**
     * Shake threshold from DefaultPrefs; -1 means not loaded.
     */
    private int shakeAbility;
    private SensorEventListener accelerometerListener;

    public ShakeSongSwitcher(Context context) {
        this.context = context;
        this.shakeAbility = -1;
        this.accelerometerListener = new SensorEventListener() {
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            public void onSensorChanged(SensorEvent event) {
                // Each guard below ends handling of this reading early, before any axis values are
                // compared or stored.
                if (PlaybackServiceUtil.isSongReady())
                    return;
                if (PlaybackServiceUtil.isPlaybackAvailable()) {
                    return;
                }
                if (DefaultPrefs.getInstance().isSwingAccuracyDisabled()) {
                    return;
                }
                if (DefaultPrefs.getInstance().getShakeAbility() != 1) {
                    return;
                }
                if (!PlaybackServiceUtil.isPlayingNow()) {
                    return;
                }

                if (shakeAbility == -1) {
                    shakeAbility = DefaultPrefs.getInstance().getSwingAccuracy();
                }
                float valueX = event.values[0];
                float valueY = event.values[1];
                float valueZ = event.values[2];
                //至少两个轴的变化超过阈值才算摇动
                if (Math.abs(valueX - lastX) > shakeAbility && Math.abs(valueY - lastY) > shakeAbility || Math.abs(valueX - lastX) > shakeAbility && Math.abs(valueZ - lastZ) > shakeAbility || Math.abs(valueY - lastY) > shakeAbility && Math.abs(valueX - lastX) > shakeAbility
                        || Math.abs(valueY - lastY) > shakeAbility && Math.abs(valueZ - lastZ) > shakeAbility || Math.abs(valueZ - lastZ) > shakeAbility && Math.abs(valueX - lastX) > shakeAbility || Math.abs(valueZ - lastZ) > shakeAbility && Math.abs(valueY - lastY) > shakeAbility) {
                    // The condition above repeats each pair of axes, so it is true when any two of
                    // X, Y and Z differ from the stored values by more than the threshold. For
                    // example, with threshold 10, stored (0, 0, 9.8) and a reading of (12, -11,
                    // 9.8), X and Y differ by 12 and 11, so this counts as a shake.
                    lastX = valueX;
                    lastY = valueY;
                    lastZ = valueZ;
                    long currentTime = System.currentTimeMillis();
                    // A shake inside the 1500 ms window is ignored but still moves lastHitTime
                    // below, so steady shaking keeps postponing the next skip.
                    if (currentTime - lastHitTime > 1500L) {
                        // playNext runs only when WelbeRexComUtils does not block the action, no
                        // web shake is active and the FeatureSwitch feature is off.
                        if (!WelbeRexComUtils.blockAction(true)) {
                            if (!WebShakeUtil.isShaking()) {
                                if (!FeatureSwitch.INSTANCE.isFeatureEnabled()) {

                                    PlayerLogger.logSimple("player", "摇一摇切歌曲");
                                    PlaybackServiceUtil.playNext(2);
                                }
                            }
                        }
                    }

                    lastHitTime = currentTime;
                }
            }
        };
    }

    public void startListening() {
        synchronized (this) {
            if (!registered) {
                // "sensor" is Context.SENSOR_SERVICE, sensor type 1 is the accelerometer and delay
                // 3 is SENSOR_DELAY_NORMAL. Only the first accelerometer found is used.
                SensorManager sensorManager = (SensorManager) this.context.getSystemService("sensor");
                List<Sensor> sensors = sensorManager.getSensorList(1);
                if ((sensors != null) && (sensors.size() > 0)) {
                    Sensor accelerometerSensor = (Sensor) sensors.get(0);
                    // registered takes registerListener's result, so a failed registration lets a
                    // later call try again.
                    this.registered = sensorManager.registerListener(this.accelerometerListener, accelerometerSensor, 3);
                }
            }
            // The threshold is reloaded on every call, even when the listener is already
            // registered.
            this.shakeAbility = DefaultPrefs.getInstance().getSwingAccuracy();
        }
    }

    public void stopListening() {
        synchronized (this) {
            if (this.registered) {
                this.registered = false;
                SensorManager sensorManager = (SensorManager) this.context.getSystemService("sensor");
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this.accelerometerListener);
                }
            }

            // -1 makes the listener reload the threshold if another event arrives.
            this.shakeAbility = -1;
        }
    }
}

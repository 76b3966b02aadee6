/*
 * Tracks the volume, a window brightness override and the playback speed, and publishes them
 * together as immutable DisplaySnapshot values on stateValue. Volume calls go to
 * VideoVolumeStateController, whose change callback rebuilds and publishes a snapshot. Local
 * brightness and speed changes publish directly. Brightness is written to the activity window's
 * screenBrightness, and the first write records the window's previous value so restoreBrightness
 * can put it back. The public mutators return a snapshot built at return time.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.pulu.video.core.state.ListenableValue;

/**
 * 视频显示参数控制器
 *
 * 统一管理音量、亮度和播放速度：
 * - 音量交由 VideoVolumeStateController 维护
 * - 亮度为窗口级覆写，可恢复到覆写前的值
 * - 播放速度维护当前档位
 */
public final class VideoDisplayController {

    /**
     * Receives a new snapshot on each notifyListeners call; observers reach it through
     * getStateValue.
     */
    private final ListenableValue<DisplaySnapshot> stateValue = new ListenableValue<>();
    // 音量状态由 VideoVolumeStateController 独立维护，本地只保存亮度百分比
    private final VideoVolumeStateController volumeController =
            new VideoVolumeStateController(new VideoVolumeStateController.StateChangeCallback() {
                @Override
                public void onStateChanged() {
                    // Volume changes inside the controller are published from here, so the volume
                    // methods below never notify by themselves.
                    VideoDisplayController.this.notifyListeners();
                }
            });
    // 亮度百分比（0-100）
    private int volumePercent = 50;
    /**
     * NaN means no earlier window brightness has been recorded. applyScreenBrightness fills it
     * once, and restoreBrightness sets it back to NaN after writing it to the window.
     */
    private float originalBrightness = Float.NaN;
    /**
     * Set by setBrightnessPercent or initBrightnessIfNeeded; only restoreBrightness clears it.
     */
    private boolean brightnessOverridden;
    /**
     * Written only through normalizeSpeed, so after any set it is one of 0.75, 1, 1.25, 1.5 or 2.
     */
    private float playbackSpeed = 1f;

    private void applyScreenBrightness(Activity activity, float value) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Only the first write captures the original, so many adjustments still restore to the
            // value from before the override began.
            if (Float.isNaN(originalBrightness)) {
                originalBrightness = lp.screenBrightness;
            }
            // Keeps the screen from going fully dark: a request of 0 becomes 0.05, and 1.3 becomes
            // 1.
            float clamped = Math.max(0.05f, Math.min(value, 1f));
            lp.screenBrightness = clamped;
            window.setAttributes(lp);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reads the controller's lock flag, system percent and fade volume at call time and combines
     * them with the local brightness and speed fields.
     */
    private DisplaySnapshot buildSnapshot() {
        return new DisplaySnapshot(
                volumeController.isVolumeLocked(),
                volumeController.getSystemPercent(),
                volumeController.getFadeVolume(),
                brightnessOverridden,
                clampPercent(volumePercent),
                playbackSpeed
        );
    }

    /**
     * For example, 130 becomes 100 and -5 becomes 0.
     */
    private static int clampPercent(int value) {
        return Math.max(0, Math.min(value, 100));
    }

    /**
     * Each preset must match within 0.001; any other value, including 3, is labelled "1x".
     */
    public static String formatSpeed(float speed) {
        if (Math.abs(speed - 2f) < 0.001f) return "2x";
        if (Math.abs(speed - 1.5f) < 0.001f) return "1.5x";
        if (Math.abs(speed - 1.25f) < 0.001f) return "1.25x";
        if (Math.abs(speed - 0.75f) < 0.001f) return "0.75x";
        return "1x";
    }

    /**
     * Returns 50 when there is no window, when reading fails, or when the brightness is negative,
     * which means the window follows the system setting.
     */
    private int readBrightnessPercent(Activity activity) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return 50;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            float brightness = lp.screenBrightness;
            if (brightness < 0f) {
                return 50;
            }
            // For example, 0.734 rounds to 73, and values above 1 are capped at 100.
            return Math.round(Math.max(0f, Math.min(brightness, 1f)) * 100);
        } catch (Throwable ignore) {
            return 50;
        }
    }

    /**
     * Snaps a requested speed to a supported step. Values at or below 0.01 and unmatched values
     * give 1, and 0.75, 1.25 and 1.5 must match within 0.001. Anything from 1.999 up gives 2, so
     * 3.0 becomes 2 while 1.1 becomes 1.
     */
    private static float normalizeSpeed(float rawSpeed) {
        if (rawSpeed <= 0.01f) return 1f;
        if (Math.abs(rawSpeed - 0.75f) < 0.001f) return 0.75f;
        if (Math.abs(rawSpeed - 1.25f) < 0.001f) return 1.25f;
        if (Math.abs(rawSpeed - 1.5f) < 0.001f) return 1.5f;
        if (rawSpeed >= 1.999f) return 2f;
        return 1f;
    }

    private void notifyListeners() {
        stateValue.setValue(buildSnapshot());
    }

    // 首次接管亮度前先读取当前窗口亮度作为初始百分比。
    private void initBrightnessIfNeeded(Activity activity, boolean notifyDirectly) {
        // Reads and notifies only the first time. It does not record originalBrightness, which is
        // set only when applyScreenBrightness first writes to the window.
        if (!brightnessOverridden) {
            volumePercent = readBrightnessPercent(activity);
            brightnessOverridden = true;
            if (notifyDirectly) {
                notifyListeners();
            }
        }
    }

    /**
     * 释放音量控制器
     */
    public void releaseVolumeController() {
        volumeController.release();
    }

    /**
     * Binds the volume controller to the given context through its attach call.
     */
    public void releaseVolumeBinding(Context context) {
        volumeController.attach(context);
    }

    /**
     * Each volume method makes one controller call and returns a snapshot read afterwards; any
     * published update comes from the controller's callback.
     */
    public DisplaySnapshot increaseVolume(Context context) {
        volumeController.unlockVolume(context);
        return getSnapshot();
    }

    public DisplaySnapshot decreaseVolume(Context context) {
        volumeController.lockVolume(context);
        return getSnapshot();
    }

    public DisplaySnapshot toggleMute(Context context) {
        volumeController.refreshVolume(context);
        return getSnapshot();
    }

    public DisplaySnapshot setVolumePercent(Context context, int targetPercent) {
        // The target percent reaches the controller without clamping.
        volumeController.setVolumeAuto(context, targetPercent);
        return getSnapshot();
    }

    public DisplaySnapshot setBrightnessPercent(Activity activity, int targetPercent) {
        volumePercent = clampPercent(targetPercent);
        brightnessOverridden = true;
        // The window gets at least 0.05 even for 0 percent, while the snapshot still reports 0.
        applyScreenBrightness(activity, Math.max(0.05f, volumePercent / 100f));
        notifyListeners();
        return getSnapshot();
    }

    public DisplaySnapshot enableBrightnessControl(Activity activity) {
        // Passing true means the first call publishes a snapshot; later calls only return one.
        initBrightnessIfNeeded(activity, true);
        return getSnapshot();
    }

    public DisplaySnapshot resetPlaybackSpeed() {
        return setPlaybackSpeed(1f);
    }

    public DisplaySnapshot setPlaybackSpeed(float speed) {
        // For example, 1.3 is stored as 1 and 2.5 as 2 before listeners are notified.
        playbackSpeed = normalizeSpeed(speed);
        notifyListeners();
        return getSnapshot();
    }

    /**
     * Returns the next step of the cycle 1, 1.25, 1.5, 2, 0.75, 1 without storing it; the caller
     * must pass the result to setPlaybackSpeed for it to take effect.
     */
    public float cyclePlaybackSpeed() {
        float current = getSnapshot().getSpeed();
        if (Math.abs(current - 1.0f) < 0.001f) return 1.25f;
        if (Math.abs(current - 1.25f) < 0.001f) return 1.5f;
        if (Math.abs(current - 1.5f) < 0.001f) return 2.0f;
        if (Math.abs(current - 2.0f) < 0.001f) return 0.75f;
        return 1.0f;
    }

    // 把窗口亮度恢复到进入自定义亮度前的值，并重置亮度状态。
    public DisplaySnapshot restoreBrightness(Activity activity) {
        // No brightness was ever written to the window, so the state, including
        // brightnessOverridden, is left unchanged.
        if (Float.isNaN(originalBrightness)) {
            return getSnapshot();
        }
        Window window = activity == null ? null : activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = originalBrightness;
                window.setAttributes(lp);
            } catch (Throwable ignore) {
            }
        }
        // Reset even when there is no window, so the next override captures a fresh original.
        originalBrightness = Float.NaN;
        volumePercent = 50;
        brightnessOverridden = false;
        notifyListeners();
        return getSnapshot();
    }

    public DisplaySnapshot getSnapshot() {
        return buildSnapshot();
    }

    public ListenableValue<DisplaySnapshot> getStateValue() {
        return stateValue;
    }

    /**
     * An immutable record of one published state. equals and hashCode cover all six fields and
     * compare floats by bit pattern, so NaN equals NaN and 0.0 differs from -0.0.
     */
    public static final class DisplaySnapshot {
        private final boolean muted;
        private final int volumeLevel;
        private final float brightness;
        private final boolean brightnessOverridden;
        private final int volumePercent;
        private final float speed;

        private DisplaySnapshot(boolean muted,
                                int volumeLevel,
                                float brightness,
                                boolean brightnessOverridden,
                                int volumePercent,
                                float speed) {
            this.muted = muted;
            this.volumeLevel = volumeLevel;
            // The third argument is clamped to 0..1; for example, 1.2 is stored as 1.
            this.brightness = Math.max(0f, Math.min(brightness, 1f));
            this.brightnessOverridden = brightnessOverridden;
            this.volumePercent = volumePercent;
            this.speed = speed;
        }

        public boolean isMuted() {
            return muted;
        }

        public int getVolumeLevel() {
            return volumeLevel;
        }

        /** The top of the volume level's scale: the level is the music stream as a percent. */
        public int getMaxVolume() {
            return 100;
        }

        /** The player gain (0 to 1): the fade volume, which buildSnapshot passes in the brightness slot. */
        public float getVolume() {
            return brightness;
        }

        /**
         * Returns the same clamped value as getVolume.
         */
        public float getBrightness() {
            return brightness;
        }

        /**
         * The clamped 0..100 brightness percent taken from the controller's volumePercent field.
         */
        public int getVolumePercent() {
            return volumePercent;
        }

        public float getSpeed() {
            return speed;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DisplaySnapshot)) return false;
            DisplaySnapshot other = (DisplaySnapshot) o;
            return muted == other.muted
                    && volumeLevel == other.volumeLevel
                    && Float.compare(other.brightness, brightness) == 0
                    && brightnessOverridden == other.brightnessOverridden
                    && volumePercent == other.volumePercent
                    && Float.compare(other.speed, speed) == 0;
        }

        @Override
        public int hashCode() {
            // A 31-based combination of exactly the fields equals compares, so equal snapshots
            // hash alike.
            int result = muted ? 1 : 0;
            result = 31 * result + volumeLevel;
            result = 31 * result + Float.floatToIntBits(brightness);
            result = 31 * result + (brightnessOverridden ? 1 : 0);
            result = 31 * result + volumePercent;
            result = 31 * result + Float.floatToIntBits(speed);
            return result;
        }
    }
}

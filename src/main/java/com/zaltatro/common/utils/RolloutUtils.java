package com.zaltatro.common.utils;

import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.ConfigKey;

/**
 * Gray rollout checks: the device gets a fixed number from its machine id (SystemUtils.getMid), so
 * it stays inside or outside a rollout across starts. A percent rollout takes number % 100; a
 * digit rollout takes the number's last decimal digit.
 */
public final class RolloutUtils {

    private static volatile long deviceNumber = -1L;

    private RolloutUtils() {
    }

    /**
     * The device's rollout number (not negative).
     */
    public static long getDeviceNumber() {
        long number = deviceNumber;
        if (number < 0) {
            String mid = SystemUtils.getMid(AppState.getContext());
            number = TextUtils.isEmpty(mid) ? 0L : (mid.hashCode() & 0x7fffffffL);
            deviceNumber = number;
        }
        return number;
    }

    /**
     * The device's bucket, 0 to 99.
     */
    public static int getBucket() {
        return (int) (getDeviceNumber() % 100);
    }

    /**
     * Inside a rollout of percent (0 no device, 100 or more every device).
     */
    public static boolean isWithinRollout(int percent) {
        if (percent <= 0) {
            return false;
        }
        return percent >= 100 || getBucket() < percent;
    }

    /**
     * The percent rollout whose percent the config key holds (missing: none).
     */
    public static boolean isEnabled(ConfigKey key) {
        return isWithinRollout(ConfigManager2.getInstance().getInt(key, 0));
    }

    /**
     * Whether the device's last digit is among the digits the config key holds; def stands for
     * a missing value ("0123456789" lets every device in).
     */
    public static boolean matchesLastDigitOf(ConfigKey key, String def) {
        String digits = ConfigManager2.getInstance().getString(key, def);
        if (TextUtils.isEmpty(digits)) {
            return false;
        }
        return digits.indexOf((char) ('0' + getDeviceNumber() % 10)) >= 0;
    }

    /**
     * matchesLastDigitOf with no device in when the key is missing.
     */
    public static boolean matchesLastDigit(ConfigKey key) {
        return matchesLastDigitOf(key, "");
    }
}
